/*
 * Shows a short exit screen and then closes every activity in the app's task. A main-thread
 * handler calls finishAffinity after 1000 ms, and onPause does the same, so leaving the screen
 * before the delay also ends the task.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R

class ExitScreenActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exit_screen_layout)
        setDelay()

    }

    private fun setDelay() {
        // Posting on the main looper keeps finishAffinity on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({
            finishAffinity()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        },1000)
    }


    override fun initActions() {

    }

    override fun initData() {

    }

    override fun getContext(): Activity {
        return this@ExitScreenActivity
    }

    /**
     * Back presses are swallowed, so the screen ends only through the delay or by being paused.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    override fun onPause() {
        super.onPause()
        finishAffinity()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

}
