/*
 * Builds the AlertDialog once in the constructor, with the version number in its message, and
 * shows that same dialog on each show call. The positive button has no listener, so tapping it
 * only closes the dialog.
 */
package com.example.funrunpassenger.weight.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.response.VersionBean;

/**
 * Tells the passenger that a newer version of the app is out.
 */
public class UpgradeDialog {
    private final AlertDialog dialog;

    public UpgradeDialog(Context context, VersionBean version) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("新版本（版本号 " + version.getVersion() + "）已发布，请及时更新。")
                .setPositiveButton(R.string.enter, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
