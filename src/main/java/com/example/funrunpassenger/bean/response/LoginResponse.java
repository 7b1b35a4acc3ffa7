/*
 * Carries the logged-in UserBean; AppTest.login reads it with getData and saves it through
 * UserStorage, and toString embeds the user's own toString.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 登录响应，data为登录的用户
 */
public class LoginResponse extends BaseResponse {

    private UserBean data;

    public UserBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }
}
