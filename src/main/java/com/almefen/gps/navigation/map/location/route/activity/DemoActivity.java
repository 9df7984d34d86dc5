/*
 * Minimal activity that only inflates the categories layout when created and keeps no state or
 * listeners.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.almefen.gps.navigation.map.location.route.R;

public class DemoActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
    }
}
