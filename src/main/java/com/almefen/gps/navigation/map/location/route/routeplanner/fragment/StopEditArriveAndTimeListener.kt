/*
 * Click handler that opens the activity's time picker seeded from a shared Calendar reference;
 * when a time is chosen it writes hour and minute into that Calendar and shows it as HH:mm in the
 * text view.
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

class StopEditArriveAndTimeListener(
    private val calArriveAnd: Ref.ObjectRef<Calendar>,
    private val fragment: MapRoutePlannerFragment,
    private val timeText: TextView
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        // On the first click the Calendar is created with the current date and time, so the picker
        // opens at now; later clicks reuse it and reopen at the last pick.
        if (calArriveAnd.element == null)
            calArriveAnd.element = Calendar.getInstance()
        val listener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            calArriveAnd.element!!.set(Calendar.HOUR_OF_DAY, hourOfDay)
            // Only hour and minute change; the date, seconds and milliseconds keep whatever the
            // Calendar already held.
            calArriveAnd.element!!.set(Calendar.MINUTE, minute)
            val simpleDateFormat =
                SimpleDateFormat("HH:mm", Locale.US)
            // For example, picking 9:05 shows 09:05 and 21:30 shows 21:30.
            timeText.text = simpleDateFormat.format(calArriveAnd.element!!.time)
        }
        fragment.mActivity.showTimePicker(calArriveAnd.element!!, listener)
    }
}
