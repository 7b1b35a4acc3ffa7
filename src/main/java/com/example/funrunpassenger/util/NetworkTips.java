/*
 * Shows the check-network string resource as a centered toast through Toaster.
 */
package com.example.funrunpassenger.util;

import android.content.Context;

import com.example.funrunpassenger.R;

public class NetworkTips {
    public static void showNetError(Context context) {
        Toaster.showCenteredToast(context, R.string.check_net);
    }
}
