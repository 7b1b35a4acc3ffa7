/*
 * Mirrors the four profile fields that UpdateInfoRequest sends, with sex kept as the same int
 * code; fields come from JSON by name.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 修改后的个人资料
 */
public class UserInfo {

    private String name;
    private int sex;
    private String birthday;
    private String person_sign;

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPerson_sign() {
        return person_sign;
    }
}
