/*
 * Clears the shared BooleanRef on click and restyles two TextViews as a pair: the first gets the
 * filled primary background with white text, the second the bordered background with
 * primary-colored text.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.R

import kotlin.jvm.internal.Ref

class SetFlagFalseClickListener(
    private val flag : Ref.BooleanRef,
    private val btnTextView: TextView,
    private val activity: CreateEditRoutePlanActivity,
    private val btnTextView2: TextView,
    ):OnSingleClickListener() {

    override fun onSingleClick(v: View?) {
        // Callers holding the same Ref see false once this runs.
        flag.element = false
        btnTextView.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
        btnTextView.setTextColor(ContextCompat.getColor(activity.mContext, R.color.white))

        btnTextView2.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
        btnTextView2.setTextColor(ContextCompat.getColor(activity.mContext, R.color.colorPrimary))
    }
}
