/*
 * Opens the activity's time picker on click, writes the chosen hour and minute into the Calendar
 * held by the shared Ref, and shows that time in the TextView.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.view.View
import android.widget.TextView

import com.example.appcenter.utilities.OnSingleClickListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.jvm.internal.Ref

class ArriveAndTimeClickListener(
    private val calRef: Ref.ObjectRef<Calendar?>,
    private val activity: CreateEditRoutePlanActivity,
    private val view: TextView,
):OnSingleClickListener() {

    override fun onSingleClick(v: View?) {
        // The Calendar is created lazily at the current time, and later clicks reuse the same
        // instance.
        if (calRef.element == null) {
            calRef.element = Calendar.getInstance()
        }
        activity.showTimePicker(calRef.element!!) { _, hourOfDay, minute ->
            calRef.element!!.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calRef.element!!.set(Calendar.MINUTE, minute)
            // Date and seconds stay as they were, so picking 9 and 5 shows 09:05.
            val sdf = SimpleDateFormat("HH:mm", Locale.US)
            val selectedTime = sdf.format(calRef.element!!.time)
            view.text = selectedTime
        }
    }
}
