/*
 * Wraps the password change in a nested Params class. Params adds the old password, the new one
 * and its repetition to the inherited login credentials.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 修改密码请求
 */
public class ChangePWRequest {

    public static class Params extends BaseParams {

        private String old_password;
        private String new_password;
        private String confirm_password;

        public Params(String auth_time, String auth, int id, String old_password, String new_password, String confirm_password) {
            super(auth_time, auth, id);
            this.old_password = old_password;
            this.new_password = new_password;
            this.confirm_password = confirm_password;
        }
    }
}
