/*
 * Shows the settings screen with feedback, about-us, version and log-out rows, and puts the app's
 * version name on the version row. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy. Logging out asks for confirmation first. It then unbinds the push
 * alias for the stored user's mobile number and saves an empty UserBean in place of the stored
 * user. Finally it posts that empty bean on EventBus and closes the screen.
 */
package com.example.funrunpassenger.view.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.system.VersionChecker;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.BaseBackActivity;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseBackActivity {

    private TextView feedbackView;//问题反馈
    private TextView aboutUsView;//关于我们
    private TextView versionView;
    private TextView logOutView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews(){
        feedbackView = (TextView) findViewById(R.id.tv_feedback);
        aboutUsView = (TextView) findViewById(R.id.tv_about_us);
        versionView = (TextView) findViewById(R.id.tv_version);
        logOutView = (TextView) findViewById(R.id.tv_log_out);

        feedbackView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        logOutView.setOnClickListener(this);
        // The base toolbar's right-hand text is hidden on this screen.
        toolbar.hideRightText();
        versionView.setText(VersionChecker.getVersionName(context)+"");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the feedback row sets an intent; about-us and version clicks leave it null, so
        // nothing is started for them.
        Intent intent = null;
        switch (v.getId()){
            case R.id.tv_feedback:
                intent = new Intent(context, FeedbackActivity.class);
                break;
            case R.id.tv_log_out:
                new AlertDialog.Builder(context)
                        .setMessage(R.string.enter_log_out)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond the dialog closing itself.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The alias is unbound with the mobile of the user loaded before
                                // it is overwritten, so this call must stay ahead of saveUser.
                                PushManager.getInstance().unBindAlias(getApplicationContext(), UserStorage.loadUser(context).getMobile(), true);
                                // A fresh UserBean replaces the stored user, and posting it tells
                                // EventBus subscribers the session has ended.
                                UserBean userBean = new UserBean();
                                UserStorage.saveUser(context, userBean);
                                EventBus.getDefault().post(userBean);
                                finish();
                            }
                        })
                        .create().show();
                break;
        }

        if (intent != null){
            startActivity(intent);
        }
    }

    /**
     * Receives UserBean events on the main thread, including the one this screen posts at logout.
     * The body is empty, so they change nothing here.
     */
    public void onEventMainThread(UserBean userBean){

    }

    @Override
    protected void onDestroy() {
        // Unregistering before destruction stops EventBus from holding and calling into this
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
