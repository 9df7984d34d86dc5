/*
 * Click handler that opens the activity's time picker on a shared Calendar reference and, once a
 * time is picked, stores hour and minute in that Calendar and displays it in 24-hour HH:mm form.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.fragment

import android.app.TimePickerDialog
import android.view.View
import android.widget.TextView
import com.example.appcenter.utilities.OnSingleClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

class StopEditArriveBetweenListener(
    private val calArriveBetween: Ref.ObjectRef<Calendar>,
    private val fragment: MapRoutePlannerFragment,
    private val timeText: TextView
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        // The Calendar is filled lazily with the current time, so a first click starts at now and
        // later clicks start from the previously chosen time.
        if (calArriveBetween.element == null)
            calArriveBetween.element = Calendar.getInstance()
        val listener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            calArriveBetween.element!!.set(Calendar.HOUR_OF_DAY, hourOfDay)
            // The date, seconds and milliseconds are left untouched, so only the time of day
            // reflects the pick.
            calArriveBetween.element!!.set(Calendar.MINUTE, minute)
            val simpleDateFormat =
                SimpleDateFormat("HH:mm", Locale.US)
            // For example, hour 7 and minute 0 are shown as 07:00.
            timeText.text = simpleDateFormat.format(calArriveBetween.element!!.time)
        }
        fragment.mActivity.showTimePicker(calArriveBetween.element!!, listener)
    }
}
