package com.almefen.gps.navigation.map.location.route.speedometer.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R

/** Explains the floating window mode of the speedometer. */
class FloatingViewIntroActivity : BaseActivity() {

    override fun getContext(): Activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_floating_view_intro)
    }

    override fun initData() {
        findViewById<View>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.floating_window)
    }

    override fun initActions() {
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }
}
