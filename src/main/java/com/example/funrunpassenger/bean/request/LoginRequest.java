/*
 * Nests a Params class holding the mobile number and password; unlike most requests, it carries no
 * login credentials.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 密码登录请求
 */
public class LoginRequest {

    public static class Params {

        private String mobile;
        private String password;

        public Params(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }
    }
}
