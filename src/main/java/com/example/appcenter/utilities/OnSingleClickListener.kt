/*
 * Click listener base that forwards a click to onSingleClick only when more than one second of
 * uptime has passed since the previous click.
 */
package com.example.appcenter.utilities

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {

    companion object {
        private const val MIN_CLICK_INTERVAL: Long = 1000
    }

    private var mLastClickTime: Long = 0

    abstract fun onSingleClick(v: View?)

    override fun onClick(v: View) {
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = currentClickTime - mLastClickTime
        // The timestamp is updated even for ignored clicks, so taps at 5000, 5800 and 6600 ms all
        // after the first are dropped, because each gap is 800 ms.
        mLastClickTime = currentClickTime
        if (elapsedTime <= MIN_CLICK_INTERVAL) return
        onSingleClick(v)
    }
}
