/*
 * Returns the saved profile as a UserInfo in data.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 修改个人资料响应
 */
public class UpdateInfoResponse extends BaseResponse {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
