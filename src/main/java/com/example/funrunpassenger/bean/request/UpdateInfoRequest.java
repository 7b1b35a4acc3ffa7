/*
 * Nests UpdataInfoParam, which adds name, sex code, birthday and signature to the login
 * credentials. These are the same four fields that UserInfo returns after the update.
 */
package com.example.funrunpassenger.bean.request;

/**
 * 修改个人资料请求
 */
public class UpdateInfoRequest {

    public static class UpdataInfoParam extends BaseParams {

        private String name;
        private int sex;
        private String birthday;
        private String person_sign;

        public UpdataInfoParam(String auth_time, String auth, int id, String name, int sex, String birthday, String person_sign) {
            super(auth_time, auth, id);
            this.name = name;
            this.sex = sex;
            this.birthday = birthday;
            this.person_sign = person_sign;
        }
    }
}
