/*
 * Thin wrapper around a ProgressDialog that is built in the constructor with a message and does
 * not cancel on outside touch; show and dismiss pass straight through to it.
 */
package com.example.funrunpassenger.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对ProgressDialog进行了封装
 */
public class LoadingDialog {

    private ProgressDialog dialog;

    /**
     * Uses the default loading text when no message is given.
     */
    public LoadingDialog(Context context) {
        this(context, "正在加载...");
    }

    public LoadingDialog(Context context, String msg) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
