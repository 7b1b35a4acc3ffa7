/*
 * Shows toasts through one shared static Toast, so a new message replaces the one on screen
 * instead of queuing behind it. The first call creates the toast with that call's context, and
 * later calls only change its text and duration. The enabled flag silences most of the methods.
 * Centered variants set gravity on the shared toast, and that gravity stays for later calls.
 * showLongCenteredToast builds a fresh toast each time instead of reusing the shared one.
 */
package com.example.funrunpassenger.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast管理类
 *
 */
public class Toaster {
	/**
	 * Null until the first show. It is shared by every method except showLongCenteredToast.
	 */
	public static Toast currentToast;
    public static boolean enabled = true;

	public static void showToast(Context context,CharSequence msg){
		if(enabled){
			if(currentToast==null){
				currentToast = Toast.makeText(context,  msg, Toast.LENGTH_SHORT);
			}else{
				currentToast.setText(msg);
				// Duration is reset on every call because showLongToast may have left the shared
				// toast set to long.
				currentToast.setDuration(Toast.LENGTH_SHORT);
			}
			currentToast.show();
		}
	}
	
	public static void showToast(Context context,int msgId){
        if(enabled) {
            if (currentToast == null) {
                currentToast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
            } else {
                currentToast.setText(msgId);
                currentToast.setDuration(Toast.LENGTH_SHORT);
            }
            currentToast.show();
        }
	}


    public static void showCenteredToast(Context context,CharSequence msg) {
        if(enabled) {
            if (currentToast == null) {
                currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                currentToast.setText(msg);
                currentToast.setDuration(Toast.LENGTH_SHORT);
            }
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        }
    }

    public static void showCenteredToast(Context context,int msgId){
        if(enabled) {
            if (currentToast == null) {
                currentToast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
            } else {
                currentToast.setText(msgId);
                currentToast.setDuration(Toast.LENGTH_SHORT);
            }
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        }
    }
	
	public static void showLongToast(Context context,CharSequence msg){
		if(currentToast==null){
			currentToast = Toast.makeText(context,  msg, Toast.LENGTH_LONG);
		}else{
			// Switches the shared toast to long duration. The next short-toast call switches it
			// back.
			currentToast.setText(msg);
			currentToast.setDuration(Toast.LENGTH_LONG);
		}
		currentToast.show();
	}


    /**
     * Builds its own toast and leaves currentToast untouched, so it neither replaces nor changes
     * the shared one.
     */
    public static void showLongCenteredToast(Context context,int msgId){
        if(enabled) {
            Toast toast = Toast.makeText(context, msgId, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
