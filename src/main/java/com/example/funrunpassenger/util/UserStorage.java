/*
 * Persists the user profile in the userInformation SharedPreferences file and the last order
 * number in the lastOrderNum file. saveUser writes each profile field under its own key. loadUser
 * reads the fields back into a new UserBean, using 0 or an empty string for missing keys, so a
 * never-saved profile fails Validator.isLoggedIn. saveAvatarUrl overwrites only the avatar key,
 * which loadUser then returns along with the other stored fields.
 */
package com.example.funrunpassenger.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.funrunpassenger.bean.response.UserBean;

public class UserStorage {
    /**
     * 保存用户信息
     * */
    public static void saveUser(Context context, UserBean user) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userInformation",
                Context.MODE_APPEND).edit();
        // Each put is committed on its own, giving one synchronous write per field. If a later
        // commit fails, the fields committed before it stay saved.
        editor.putInt("id", user.getId()).commit();
        editor.putString("mobile", user.getMobile()).commit();
        // getName returns the default nickname for an empty name, so the saved name is never
        // empty.
        editor.putString("name", user.getName()).commit();
        editor.putInt("sex", user.getSex()).commit();
        editor.putString("auth", user.getAuth()).commit();
        editor.putInt("auth_time", user.getAuth_time()).commit();
        editor.putString("avatar_url", user.getAvatar_url()).commit();
        editor.putString("birthday", user.getBirthday()).commit();
        editor.putString("person_sign", user.getPerson_sign()).commit();
    }

    /**
     * 加载用户信息
     */
    public static UserBean loadUser(Context context) {
        UserBean user = new UserBean();
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInformation",
                Context.MODE_APPEND);
        user.setId(sharedPreferences.getInt("id", 0));
        user.setMobile(sharedPreferences.getString("mobile", ""));
        user.setName(sharedPreferences.getString("name", ""));
        user.setSex(sharedPreferences.getInt("sex", 0));
        user.setAuth(sharedPreferences.getString("auth", ""));
        user.setAuth_time(sharedPreferences.getInt("auth_time", 0));
        user.setAvatar_url(sharedPreferences.getString("avatar_url", ""));
        user.setBirthday(sharedPreferences.getString("birthday", ""));
        user.setPerson_sign(sharedPreferences.getString("person_sign", ""));
        return user;
    }

    /**
     * 保存用户头像
     */
    public static void saveAvatarUrl(Context context, String avatar_url) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userInformation",
                Context.MODE_APPEND).edit();
        editor.putString("avatar_url", avatar_url).commit();
    }

    /**
     * 获取本地存储最后一个订单号
     */
    public static String getLastOrderNum(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("lastOrderNum", Context.MODE_APPEND);
        // Returns an empty string when no order number has been saved.
        String orderNum = preferences.getString("last_order", "");
        return orderNum;
    }

    /**
     * 存储最后一个订单号
     */
    public static boolean saveLastOrderNum(Context context, String orderNum) {
        SharedPreferences preferences = context
                .getSharedPreferences("lastOrderNum", Context.MODE_APPEND);
        // Returns the result of commit, which is true when the value was written to storage.
        return preferences.edit().putString("last_order", orderNum).commit();
    }
}
