package com.almefen.gps.navigation.map.location.route

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the home tabs and the other fragments: inflates [getLayoutId], then runs [initData] and
 * [initActions] once the view exists; clicks within [mMinDuration] of the last one are dropped.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    @JvmField
    val TAG: String = javaClass.simpleName
    lateinit var mActivity: Activity
    lateinit var mContext: Activity
    var mLastClickTime: Long = 0
    var mMinDuration = 1000

    /** The log tag. */
    fun b(): String = TAG

    /** The log tag, as the tabs name it. */
    fun getClassName(): String = TAG

    /** The activity that hosts this fragment. */
    val lifecycleActivity: Activity
        get() = requireActivity()

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initActions()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initActions()
    }

    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
    }
}
