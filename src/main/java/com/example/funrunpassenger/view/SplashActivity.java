package com.example.funrunpassenger.view;

import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
}
