/*
 * On click, sets the shared boolean flag to false and restyles both buttons: the first gets the
 * filled background with white text, the second the bordered background with primary-colored text.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.R
import kotlin.jvm.internal.Ref

// 编辑站点：将标志设为 false 并高亮第一个按钮
class StopEditSelectOffListener(
    private val flag: Ref.BooleanRef,
    private val firstButton: TextView,
    private val activity: RouteDetailActivity,
    private val secondButton: TextView
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        // Being a Ref, the flag's change is seen by every other holder of the same reference.
        flag.element = false
        firstButton.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
        firstButton.setTextColor(ContextCompat.getColor(activity.mContext, R.color.white))
        secondButton.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
        secondButton.setTextColor(ContextCompat.getColor(activity.mContext, R.color.colorPrimary))
    }
}
