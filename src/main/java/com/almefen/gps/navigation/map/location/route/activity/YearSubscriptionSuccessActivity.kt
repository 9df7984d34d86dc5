/*
 * Confirmation screen shown after a yearly subscription succeeds. Its only control, a Get Started
 * button, goes through the same exit as the back key. Where that exit leads depends on how the
 * screen was opened: from a notification it restarts at HomeActivity, otherwise it returns a
 * result to whatever launched it.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.example.appcenter.utilities.OnSingleClickListener

class YearSubscriptionSuccessActivity : BaseActivity() {

    override fun getContext(): Activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monthly_subscription_success)
    }

    override fun initActions() {

    }

    override fun initData() {
        findViewById<Button>(R.id.btnGetStarted).setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                onBackPressed()
            }
        })
    }

    override fun onBackPressed() {
        if (intent.hasExtra("SubscriptionActivityFromNotification")) {
            startActivity(Intent(this, HomeActivity::class.java))
            finishAffinity()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            // -1 is Activity.RESULT_OK, so the launching screen is told the purchase went through
            // before this one closes.
            setResult(-1)
            super.onBackPressed()
        }
    }
}
