/*
 * Carries only the mobile number, with no login credentials.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 获取短信验证码请求
 */
public class GetCodeRequest extends BaseRequest {

    private String mobile;

    public GetCodeRequest(String mobile) {
        this.mobile = mobile;
    }
}
