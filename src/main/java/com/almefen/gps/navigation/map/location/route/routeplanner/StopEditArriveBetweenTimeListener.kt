/*
 * Shows the activity's time picker seeded from a shared Calendar holder; the chosen hour and
 * minute are stored back into that Calendar and displayed in the given text view.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.TimePickerDialog
import android.view.View
import android.widget.TextView
import com.example.appcenter.utilities.OnSingleClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

// 编辑站点到达两个时间的时间选择点击事件
class StopEditArriveBetweenTimeListener(
    private val calendar: Ref.ObjectRef<Calendar?>,
    private val activity: RouteDetailActivity,
    private val timeView: TextView
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        // Creates the Calendar at the current time only when none exists yet, so each later click
        // starts from the previously picked time.
        if (calendar.element == null) {
            calendar.element = Calendar.getInstance()
        }
        val listener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                (calendar.element)!!.set(Calendar.HOUR_OF_DAY, hourOfDay)
                (calendar.element)!!.set(Calendar.MINUTE, minute)
                // A pick of 14 and 30 shows as 14:30; only hour and minute are replaced, the date
                // is kept.
                val dateFormat = SimpleDateFormat("HH:mm", Locale.US)
                timeView.text = dateFormat.format((calendar.element)!!.time)
            }
        activity.showTimePicker((calendar.element)!!, listener)
    }
}
