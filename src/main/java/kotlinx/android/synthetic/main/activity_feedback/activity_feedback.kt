/*
 * The views of layout activity_feedback that the code reads, as the removed kotlin-android-extensions plugin made them:
 * one extension property per id, looked up in the activity.
 */
package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R

val Activity.edt_details: EditText get() = findViewById(R.id.edt_details)
val Activity.edt_email: EditText get() = findViewById(R.id.edt_email)
val Activity.tv_current_image: TextView get() = findViewById(R.id.tv_current_image)
val Activity.rv_media: RecyclerView get() = findViewById(R.id.rv_media)
val Activity.relative_img_1: View get() = findViewById(R.id.relative_img_1)
val Activity.iv_add: ImageView get() = findViewById(R.id.iv_add)
val Activity.btn_submit: Button get() = findViewById(R.id.btn_submit)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tv_current_length: TextView get() = findViewById(R.id.tv_current_length)
