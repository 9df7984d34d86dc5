/*
 * Click handler for a two-option toggle that sets the shared boolean flag to true and restyles the
 * two TextViews: firstOption gets the filled primary background with white text, secondOption the
 * bordered background with primary-colored text.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.fragment

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.R
import kotlin.jvm.internal.Ref

class StopEditSetTrueListener(
    private val flag: Ref.BooleanRef,
    private val firstOption: TextView,
    private val fragment: MapRoutePlannerFragment,
    private val secondOption: TextView
) :
    OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        // The flag is a Ref, so every holder of the same Ref sees true after the click.
        flag.element = true
        firstOption.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
        firstOption.setTextColor(ContextCompat.getColor(fragment.mContext, R.color.white))
        // Which on-screen option appears selected depends on the order the caller passed the two
        // views.
        secondOption.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
        secondOption.setTextColor(
            ContextCompat.getColor(
                fragment.mContext,
                R.color.colorPrimary
            )
        )
    }
}
