/*
 * Checks user input and login state. The input checks show a centered toast with the reason and
 * return false when a check fails.
 */
package com.example.funrunpassenger.util;

import android.content.Context;

import com.example.funrunpassenger.bean.response.UserBean;

public class Validator {
    /**
     * Only null, empty and length are checked, so any 11-character string passes. A 10- or
     * 12-character string shows the format message.
     */
    public static  boolean validatePhone(Context context, String phoneNumber) {
        String errorMsg = "";
        if (phoneNumber == null || "".equals(phoneNumber)) {
            errorMsg = "手机号码不能为空";
        } else if (phoneNumber.length() != 11) {
            errorMsg = "手机号码格式不正确";
        }

        if ("".equals(errorMsg)) {
            return true;
        } else {
            Toaster.showCenteredToast(context, errorMsg);
            return false;
        }
    }


    /**
     * 检验前后密码
     *
     * @return 前后密码一致返回true, 否则返回false
     */
    public static boolean validatePassword(Context context, String password, String affirmPassword) {
        String errorMsg = "";
        // Length is compared first, so strings of different lengths get the length message rather
        // than the mismatch message.
        if (password.length() != affirmPassword.length()) {
            errorMsg = "密码长度不一致";
        } else if (!password.equals(affirmPassword)) {
            errorMsg = "前后密码不一致";
        }

        if (errorMsg.equals("")) {
            return true;
        } else {
            Toaster.showCenteredToast(context, errorMsg);
        }
        return false;
    }

    /**
     * 已登陆用户
     */
    public static boolean isLoggedIn(UserBean user) {
        // Mirrors the UserStorage.loadUser defaults: an unsaved profile has id 0 and an empty
        // mobile, so it counts as logged out.
        return user != null && user.getMobile() != null && !user.getMobile().equals("") && user.getId() != 0;
    }
}
