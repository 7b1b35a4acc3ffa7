/*
 * Base activity that gives subclasses a toolbar with a back button. Its setContentView override
 * first sets activity_base_back and then inflates the subclass layout into rl_base, filling that
 * container. After that it wires up the BackToolBar. Subclasses must call setContentView before
 * setTitle or showTitle, because the toolbar is null until then. A tap on the toolbar's left
 * button finishes the activity.
 */
package com.example.funrunpassenger.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.weight.BackToolBar;

/**
 * 有返回按钮的activity
 */
public class BaseBackActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Set to this in onCreate so subclasses can use it.
     */
    protected Context context;
    protected BackToolBar toolbar;

    protected RelativeLayout contentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.activity_base_back);
        // Inflating with a null parent drops the root's layout params, so the MATCH_PARENT params
        // below decide its size.
        View inflate = LayoutInflater.from(this).inflate(layoutResID, null);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_base);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(inflate, params);
        // The toolbar exists only after the base layout is set, so this call must come after
        // super.setContentView.
        initToolbar();

    }


    private void initToolbar(){
        toolbar  = (BackToolBar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The activity itself listens to the left button, and onClick routes that tap.
        toolbar.setLeftButtonOnClickLinster(this);
        toolbar.hideRightText();
    }

    /**
     * The string resource is sent to the custom toolbar title instead of the default activity
     * title.
     */
    @Override
    public void setTitle(int titleId) {
        String title = getResources().getString(titleId);
        showTitle(title);
    }

    public void showTitle(String title){
        toolbar.setMyTitle(title);
    }

    /**
     * Subclasses that override this must call super, or the back button stops closing the
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_leftbutton:
                finish();
                break;
        }
    }
}
