/*
 * Base for the app's activities. It applies the saved locale before the framework creates the
 * activity and fixes mContext once from the subclass. Whenever a layout is set, it runs the
 * subclass setup hooks in a fixed order: initViews, initData, initActions. It also supplies a fade
 * transition on back and a click debounce.
 */
package com.example.appcenter

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.example.appcenter.multilang.LocaleManager

abstract class BaseActivity : FragmentActivity(), View.OnClickListener {

    var mMinDuration = 1200
    var mLastClickTime: Long = 0
    lateinit var mContext: Activity

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of any layout inflation.
        LocaleManager.setLocale(this)
        super.onCreate(savedInstanceState)
        mContext = getContext()
    }

    override fun setContentView(layout: Int) {
        super.setContentView(layout)
        // Views exist only after the layout is inflated, so initViews must come first for the
        // later hooks to use them.
        initViews()
        initData()
        initActions()
    }

    abstract fun initViews()

    abstract fun initData()

    abstract fun initActions()

    abstract fun getContext(): Activity

    // Ignores clicks that follow the previous one within mMinDuration milliseconds
    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
    }
}
