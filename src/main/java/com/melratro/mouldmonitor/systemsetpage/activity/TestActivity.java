package com.melratro.mouldmonitor.systemsetpage.activity;

import android.os.Bundle;

import c.b.c.f_2;

import com.melratro.moldmonitor.R;

/**
 * Only shows the activity_test layout; it does no other setup.
 */
public class TestActivity extends f_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
