/*
 * Displays the user agreement from the activity_user_agreement layout on top of BaseBackActivity,
 * and sets no title of its own.
 */
package com.example.funrunpassenger.view.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.view.BaseBackActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseBackActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
    }
}
