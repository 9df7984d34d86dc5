/*
 * Shows a subscription success screen whose button and back press share one exit path. When opened
 * with the SubscriptionActivityFromNotification extra, it replaces the whole task with
 * HomeActivity. Otherwise it returns RESULT_OK to the caller.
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

class WeekSubscriptionSuccessActivity : BaseActivity() {
    override fun getContext(): Activity = this
    override fun initData() {

        // Routes the button through onBackPressed so that both exits follow the same branch.
        findViewById<Button>(R.id.btnGetStarted).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun initActions() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monthly_subscription_success)
    }

    override fun onBackPressed() {
        if (intent.hasExtra("SubscriptionActivityFromNotification")) {
            startActivity(Intent(this, HomeActivity::class.java))
            // finishAffinity clears the rest of the task, so going back from HomeActivity does not
            // land on this screen.
            finishAffinity()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

}
