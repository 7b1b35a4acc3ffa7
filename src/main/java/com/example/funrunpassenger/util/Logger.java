/*
 * Sends debug and info messages to the Android log only when AppConfig.debugEnabled is true,
 * passing each message through truncate first.
 */
package com.example.funrunpassenger.util;

import android.text.TextUtils;
import android.util.Log;

import com.example.funrunpassenger.config.AppConfig;

public class Logger {

    public static void debug(String tag,String msg){
        if(AppConfig.debugEnabled){
            msg = truncate(msg);
            Log.d(tag, msg);
        }
    }


    public static void info(String tag,String msg){
        if(AppConfig.debugEnabled){
            msg = truncate(msg);
            Log.i(tag,msg);
        }
    }

    /**
     * Null or empty messages become an empty string, and longer messages keep their first 3000
     * characters, so Log never receives null.
     */
    private static String truncate(String msg){
        if(TextUtils.isEmpty(msg)){
            msg = "";
        }else if(msg.length() > 3000){
            msg = msg.substring(0,3000);
        }
        return msg;
    }
}
