/*
 * Subclasses add a typed data field, while code and msg live here for all of them.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 响应基类：code为1表示成功，msg为服务端提示
 */
public class BaseResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
