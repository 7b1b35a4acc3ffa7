/*
 * Base activity that wraps each subclass layout in activity_base_menu with a MenuToolbar. It
 * places the content the same way as the back-button base, inflating it into rl_base at full size.
 * The toolbar gets no click listener here, and onClick is empty. Subclasses therefore supply all
 * toolbar and click behaviour themselves.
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
import com.example.funrunpassenger.weight.MenuToolbar;

/**
 * 使用菜单标题栏的activity
 */
public class BaseMenuActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context context;
    protected MenuToolbar toolbar;

    protected RelativeLayout contentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID){
        super.setContentView(R.layout.activity_base_menu);
        // With a null parent, the root's own layout params are ignored; the params on the next
        // lines make the content fill rl_base.
        View inflate = LayoutInflater.from(this).inflate(layoutResID,null);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_base);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(inflate,params);
        // The toolbar is looked up only after the base layout has been set.
        initToolbar();
    }

    private void initToolbar() {
        toolbar = (MenuToolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void setTitle(int titleId){
        // The title goes to the MenuToolbar, so setContentView must already have run.
        showTitle(getResources().getString(titleId));
    }

    public void showTitle(String title){
        toolbar.setMyTitle(title);
    }


    /**
     * The activity never registers itself as a listener here; this no-op is for subclasses to
     * override.
     */
    @Override
    public void onClick(View v) {
    }
}
