package com.almefen.gps.navigation.map.location.route.rateandfeedback.library_feedback

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.almefen.gps.navigation.map.location.route.feedback.FeedbackActivity

/** A low rating leads to the feedback form, which sends that rating with the user's text. */
fun feedbackDialog(activity: AppCompatActivity, rate: Int) {
    activity.startActivity(Intent(activity, FeedbackActivity::class.java).putExtra("Rating", rate))
}
