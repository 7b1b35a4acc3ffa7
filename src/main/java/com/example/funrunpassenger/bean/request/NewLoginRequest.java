/*
 * Pairs a mobile number with its SMS code; AppTest.login sends one of these to create a passenger.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 验证码注册登录请求体
 */
public class NewLoginRequest {

    private String mobile;
    private String code;

    public NewLoginRequest(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
