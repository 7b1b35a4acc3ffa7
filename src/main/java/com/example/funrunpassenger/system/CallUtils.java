/*
 * Both named entry points forward to dial, which opens the dialer with the number filled in but
 * does not place the call. Because of that, no call permission is needed. If no app handles
 * ACTION_DIAL, startActivity throws.
 */
package com.example.funrunpassenger.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话：打开拨号界面并填入号码
 */
public class CallUtils {
    public static void dial(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * 呼叫司机
     */
    public static void callPhone(Context context, String number) {
        dial(context, number);
    }

    /**
     * 联系客服
     */
    public static void callUs(Context context, String number) {
        dial(context, number);
    }
}
