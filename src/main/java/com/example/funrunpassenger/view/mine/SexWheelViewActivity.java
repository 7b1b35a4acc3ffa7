/*
 * Lets the user pick a sex from a SexWheelView and returns the choice to the calling activity. The
 * option array is copied into a list for the wheel, and a select listener keeps selectedSex
 * current. The confirm button sends the choice back with result code 200 and finishes.
 */
package com.example.funrunpassenger.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.weight.SexWheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SexWheelViewActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView enterView;
    private SexWheelView wheelView;

    private String[] sexOptions = {"", "", ""};
    private List<String> sexList = new ArrayList<>();

    private String selectedSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_view_sex);
        // The wheel takes a List, so the fixed option array is copied into sexList before setData.
        Collections.addAll(sexList, sexOptions);

        enterView = (TextView) findViewById(R.id.tv_enter);
        wheelView = (SexWheelView) findViewById(R.id.wheelView);
        enterView.setOnClickListener(this);

        wheelView.setData(sexList);
        wheelView.setSelected("");
        // selectedSex starts out matching the wheel's initial selection, so confirming without
        // scrolling still returns a value.
        selectedSex = "";
        wheelView.setOnSelectListener(new SexWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(String item) {
                selectedSex = item;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_enter:
                Intent intent = new Intent();
                intent.putExtra("", selectedSex);
                // The caller must check for result code 200 in onActivityResult to read the
                // choice.
                setResult(200, intent);
                finish();
                break;
        }
    }
}
