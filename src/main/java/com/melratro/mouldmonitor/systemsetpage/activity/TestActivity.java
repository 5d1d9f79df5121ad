/*
 * An activity that only shows the activity_test layout when it is created.
 */
package com.melratro.mouldmonitor.systemsetpage.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melratro.moldmonitor.R;

public class TestActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
