/*
 * Reads code and msg through the inherited getters, so toString shows the whole response, with the
 * new avatar address in quotes.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 上传头像响应，data为新头像地址
 */
public class ChangeHeadResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ChangeHeadResponse{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
