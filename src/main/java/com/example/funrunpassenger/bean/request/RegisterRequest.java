/*
 * Nests Params with the mobile number, the SMS code and the new password entered twice. It extends
 * no base class, so it carries no login credentials.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 凭验证码设置密码请求（忘记密码）
 */
public class RegisterRequest {

    public static class Params {

        private String mobile;
        private String code;
        private String password;
        private String confirm_password;

        public Params(String mobile, String code, String password, String confirm_password) {
            this.mobile = mobile;
            this.code = code;
            this.password = password;
            this.confirm_password = confirm_password;
        }
    }
}
