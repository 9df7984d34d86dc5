/*
 * Collects a feedback report (free-text details, a contact entry, a rating from the launching
 * intent and up to four picked images) and uploads it. onCreate runs initViews, initData and
 * initActions in that order, so the coroutine job, progress dialog and broadcast filter exist
 * before any click or onResume uses them. Submitting validates the fields. callShareAPI then
 * builds one request model and sends it either through GetFeedbackResponseTask below SDK 21 or
 * through a Retrofit multipart call on the IO dispatcher. imageArrayList is the shared state: the
 * gallery result appends to it, and the picker limit, the media list and the upload all read it.
 */
package com.almefen.gps.navigation.map.location.route.feedback

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.example.appcenter.utilities.OnSingleClickListener
import com.example.appcenter.utilities.isOnline
import com.example.gallery.AGallery
import com.example.gallery.MimeType
import com.example.gallery.engine.impl.GlideEngine
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.checkForStoragePermission
import com.almefen.gps.navigation.map.location.route.helpers.isMarshmallowDown
import com.almefen.gps.navigation.map.location.route.measurement.libraries.upload_api.Utils

import java.io.File
import kotlinx.android.synthetic.main.activity_feedback.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

import kotlin.coroutines.CoroutineContext

/**
 * As a CoroutineScope its context is job plus the main dispatcher, so coroutines tied to it stop
 * when job is cancelled in onDestroy.
 */
class FeedbackActivity : AppCompatActivity(), View.OnClickListener, CoroutineScope {
    private var mFeedbackAdapter: FeedbackAdapter? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Falls back to the plain class name only when the canonical name is null.
     */
    private val TAG = FeedbackActivity::class.java.canonicalName ?: FeedbackActivity::class.java.name
    /**
     * Minimum gap in milliseconds between clicks that onClick acts on. mLastClickTime holds the
     * elapsedRealtime of the last accepted click.
     */
    var mMinDuration = 1000
    var mLastClickTime: Long = 0
    /**
     * Paths of picked images, in the order they were picked. choosePicture's limit and
     * updateMediaList hiding the add button keep it at four in normal use.
     */
    private var imageArrayList = arrayListOf<String>()
    /**
     * Set by initData to the device's Android version name, then passed into the request model.
     */
    var fieldName: String = ""

    /**
     * Rating sent with the feedback as text. initViews sets it from the Rating extra, with a
     * default of 1.
     */
    var mSmileRate = 1

    protected fun getTag(): String {
        return TAG
    }

    /**
     * Shows the progress dialog first, and every branch and both send paths later dismiss it. The
     * model is rebuilt from the current field contents on each call, so a retry picks up any
     * edits. The online check repeats the one in performSubmit because retryDialog calls this
     * method directly.
     */
    private fun callShareAPI() {
        progressDialog?.show()


        Log.e(TAG, "callShareAPI: " + packageName)

        val modelRequestFeedback = ModelRequestFeedback(
            packageName,
            edt_details.text.toString(),
            mSmileRate.toString(),
            imageArrayList,
            edt_email.text.toString(),
            fieldName,
            "8.2"
        )

        if (isOnline(this@FeedbackActivity)) {
            // Below SDK 21 the task-based path is used. Otherwise the launch has job as its
            // parent, so job.cancel() in onDestroy also cancels an upload still in flight.
            when {
                isSDKBelow21() -> {
                    callShareBelow21(modelRequestFeedback)
                }
                else -> GlobalScope.launch(job + Dispatchers.Main) { callShareRetrofitAPI(job, modelRequestFeedback) }
            }
        } else {
            progressDialog?.dismiss()
            Toast.makeText(this, "Check Your Internet Connection.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * GetFeedbackResponseTask performs the request and reports back through the callback. Success
     * shows thanks and finishes the activity. Failure shows the message and leaves the form open
     * for another try.
     */
    private fun callShareBelow21(modelRequestFeedback: ModelRequestFeedback) {
        val apiCall = object : JsonParserCallback {
            override fun onSuccess(response: String) {
                Log.i(getTag(), "onResponse: ${String}")
                progressDialog?.dismiss()
                Toast.makeText(
                    this@FeedbackActivity,
                    resources.getString(R.string.thank_you_for_your_feedback),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }

            override fun onFailure(exceptionMessage: String) {
                Log.e(getTag(), "onResponse Failed:" + exceptionMessage[0])
                Toast.makeText(this@FeedbackActivity, exceptionMessage, Toast.LENGTH_SHORT).show()
                progressDialog?.dismiss()
            }
        }
        val makeHttpCall = GetFeedbackResponseTask(this, modelRequestFeedback, apiCall)
        makeHttpCall.execute()
    }

    /**
     * Runs on the IO dispatcher under job. It builds one multipart part per stored path, skipping
     * entries equal to "null" ignoring case, each under the form name image[]. It then sends the
     * text fields as form parts and awaits the deferred result. Results return to the main thread
     * through runOnUiThread.
     */
    private suspend fun callShareRetrofitAPI(job: Job, modelRequestFeedback: ModelRequestFeedback) {
        withContext(job + Dispatchers.IO) {
            val getFeedback = FeedbackAPIService().getFeedbackClient(this@FeedbackActivity)

            val fileParts: ArrayList<MultipartBody.Part> = ArrayList()
            if (imageArrayList.size > 0) {
                for (element in imageArrayList.indices) {
                    if (!imageArrayList[element].equals("null", true)) {
                        val file = File(imageArrayList[element])
                        val mimeType = Utils.getMimeType(this@FeedbackActivity, Uri.fromFile(file)) ?: "*/*"
                        val requestFile = RequestBody.create(
                            MediaType.parse(mimeType),
                            file
                        )
                        fileParts.add(MultipartBody.Part.createFormData("image[]", file.name, requestFile))
                    }
                }
            }
            // Any exception from the call or from await other than cancellation, including a
            // network failure, dismisses the progress dialog and opens retryDialog.
            try {
                val response = getFeedback.getFeedbackAsync(
                    createPartFromString(modelRequestFeedback.package_name),
                    createPartFromString(modelRequestFeedback.review),
                    createPartFromString(modelRequestFeedback.ratings),
                    fileParts,
                    createPartFromString(modelRequestFeedback.contact_information),
                    createPartFromString(modelRequestFeedback.version_name),
                    createPartFromString(modelRequestFeedback.version_code)
                ).await()

                runOnUiThread {
                    progressDialog?.dismiss()
                    onRetrofitResponse(response)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(getTag(), e.toString())
                runOnUiThread {
                    progressDialog?.dismiss()
                    retryDialog(e)
                }
            }
        }
    }

    /**
     * Opens the image picker for up to 4 minus the images already held; with 1 stored, the user
     * may pick 3. The result arrives in onActivityResult under request code 101, so both places
     * must use the same value.
     */
    fun choosePicture() {
        AGallery.from(this)
            .choose(MimeType.ofImage()) // Image only.
            .countable(true)
            .showSingleMediaType(true)
            .capture(false)
            .maxSelectable(4 - imageArrayList.size) // Maximum number of selections.
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)              // Scale of thumbnails.
            .imageEngine(GlideEngine())
            .forResult(101)
    }

    /**
     * Wraps a plain string as a form-data request body for the multipart call.
     */
    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create(MultipartBody.FORM, descriptionString)
    }

    /**
     * Success needs three things: an HTTP success code, a non-null body, and responseCode equal to
     * 1. Only then does it thank the user and finish. A body with another code shows its
     * responseMessage, and an HTTP failure shows the error body's toString. In both of those cases
     * the activity stays open.
     */
    private fun onRetrofitResponse(resFeedback: Response<ModelResponseFeedback>) {
        if (resFeedback.isSuccessful && resFeedback.body() != null) {
            val modelResponseFeedback = resFeedback.body()
            if (modelResponseFeedback!!.responseCode != null && modelResponseFeedback.responseCode == 1) {
                //print response...
                Log.i(getTag(), "onResponse: " + modelResponseFeedback.responseMessage)
                Toast.makeText(
                    this@FeedbackActivity,
                    resources.getString(R.string.thank_you_for_your_feedback),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            } else {
                Log.e(getTag(), "onResponse: ${modelResponseFeedback.responseMessage}")
                Toast.makeText(this@FeedbackActivity, modelResponseFeedback.responseMessage.toString(), Toast.LENGTH_SHORT).show()
            }
        } else {
            Log.e(getTag(), "onResponse Failed:" + resFeedback.errorBody())
            Toast.makeText(
                this@FeedbackActivity,
                resFeedback.errorBody().toString(),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Checks in order that the details are not empty, the contact is not empty, and the contact
     * passes isValidContactInformation. The first failing check sets an error on its field and
     * stops. Errors are cleared only once all checks pass and the device is online.
     */
    private fun performSubmit() {
        if (edt_details.text.toString().isEmpty()) {
            edt_details.error = "Please enter your problem"
        } else if (edt_email.text.isEmpty()) {
            edt_email.error = "Please enter your contact detail"
        } else if (!isValidContactInformation(edt_email.text.toString())) {
            edt_email.error = "Please enter valid contact detail"
        } else {
            if (isOnline(this)) {
                edt_details.error = null
                edt_email.error = null
                callShareAPI()
            } else {
                Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Not cancelable, so the user must choose. Retry closes any visible progress dialog and calls
     * callShareAPI again. Cancel only dismisses the dialog.
     */
    private fun retryDialog(t: Throwable?) {
        val builder = AlertDialog.Builder(this@FeedbackActivity)
        builder.setCancelable(false)
        val mColor = ContextCompat.getColor(this, R.color.colorPrimary)
        val mColorSpan = ForegroundColorSpan(mColor)
        val mTitle = SpannableStringBuilder("Internet Connection")
        // 19 is the length of "Internet Connection", so the colour covers the whole title.
        mTitle.setSpan(mColorSpan, 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setTitle(mTitle)
        builder.setMessage("Check Your Internet Connection.")
        // The button lambdas capture alert, which is assigned before show, so it is set by the
        // time a button can be tapped.
        var alert: AlertDialog? = null
        builder.setPositiveButton("Retry") { dialog, which ->
            alert?.dismiss()
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            callShareAPI()
        }
        builder.setNegativeButton("Cancel") { dialog, which -> alert?.dismiss() }
        alert = builder.create()
        alert.show()
        // The message view is looked up after show because the dialog's views exist only once it
        // has been shown.
        val textView = alert.findViewById<View>(android.R.id.message) as TextView
        try {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        } catch (e: java.lang.Exception) {
            Log.e("showAlert", e.toString())
        }
    }

    /**
     * Built in initData and used by onResume to register the receiver.
     */
    private var intentFilter: IntentFilter? = null

    /**
     * While registered, between onResume and onStop, any broadcast with action FeedbackActivity
     * refreshes the image count and list.
     */
    private val feedbackStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateMediaList()
        }
    }

    /**
     * Shows the count and, only when there is at least one image, replaces the adapter with a new
     * one over the same list. The add container is hidden at four or more images: with 3 it is
     * shown, with 4 it is hidden.
     */
    private fun updateMediaList() {
        tv_current_image.setText("${imageArrayList.size}")
        if (imageArrayList.size > 0) {
            mFeedbackAdapter = FeedbackAdapter(this@FeedbackActivity, imageArrayList)
            rv_media.adapter = mFeedbackAdapter
        }
        relative_img_1.visibility = if (imageArrayList.size >= 4) View.GONE else View.VISIBLE
    }

    /**
     * The add icon asks for storage permission before opening the picker. Submit and back go
     * through onClick's debounce. The details watcher shows the live character count.
     */
    fun initActions() {
        iv_add.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                this@FeedbackActivity.checkForStoragePermission { choosePicture() }
            }
        })
        btn_submit.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        edt_details.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Updates the length counter from the new text on every change.
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                (tv_current_length).text = "${s.toString().length}"
                Log.e(getTag(), "onTextChanged: " + s.toString().length)

            }
        })
    }

    /**
     * Parent of every coroutine started here. It is created in initViews and cancelled in
     * onDestroy.
     */
    lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    fun initData() {
        ivBack.visibility = View.VISIBLE
        tvTitle.text = resources.getString(R.string.feedback)
        // On Done the field hides its cursor and clears its error. Returning false lets the
        // default editor action run as well.
        edt_details.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                edt_details.isFocusableInTouchMode = true
                edt_details.isCursorVisible = false
                edt_details.error = null
            }
            return@setOnEditorActionListener false
        }
        edt_details.setOnTouchListener(OnTouchListener { v, event ->
            // Keep parent scroll views from intercepting touches that start in this field
            if (v.id == R.id.edt_details) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Interception is allowed again on ACTION_UP. Returning false leaves normal touch
                // handling to the EditText.
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        })
        edt_email.setOnTouchListener(OnTouchListener { v, event ->
            // Keep parent scroll views from intercepting touches that start in this field
            if (v.id == R.id.edt_email) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        })
        // Same Done handling as the details field: hide the cursor and clear the error without
        // consuming the action.
        edt_email.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                edt_email.isFocusableInTouchMode = true
                edt_email.isCursorVisible = false
                edt_email.error = null
            }
            return@setOnEditorActionListener false
        }
        // One dialog reused by every send. It is not cancelable, so the user cannot dismiss it
        // while a request runs.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.please_wait))
        progressDialog!!.setCancelable(false)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.isIndeterminate = true
        progressDialog!!.progress = 0
        // fieldName becomes the name of the Build.VERSION_CODES field of this device's SDK level.
        val fields = Build.VERSION_CODES::class.java.fields
        for (field in fields) {
            if (field.type == Int::class.java && field.getInt(null) == Build.VERSION.SDK_INT) fieldName = field.name
        }
        // Matches broadcasts whose action is the string FeedbackActivity.
        intentFilter = IntentFilter("FeedbackActivity")
    }


    /**
     * Must run first in onCreate because job is lateinit and is read by coroutine launches and by
     * onDestroy.
     */
    fun initViews() {
        job = Job()
        // Without the Rating extra, the rating is 1.
        mSmileRate = if (intent.hasExtra("Rating")) intent.getIntExtra("Rating", 1) else 1


    }

    fun isSDKBelow21(): Boolean {
        return Build.VERSION.SDK_INT < 21
    }

    /**
     * Acts only on the picker's request code 101 with RESULT_OK. Selected paths are appended after
     * earlier picks rather than replacing them, then the list refreshes. An empty selection only
     * shows a toast with the count.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val mSelected: List<Uri?> = AGallery.obtainResult(data)

            if (!mSelected.isEmpty() && mSelected.size > 0) {
                val images = AGallery.obtainPathResult(data)
                for (i in images.indices) {
                    val mImagePath = images[i]
                    imageArrayList.add(mImagePath)
                }
                updateMediaList()
            } else {
                Toast.makeText(this, "You have selected ${mSelected.size}images", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The fade transition is applied only when isMarshmallowDown returns false.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!isMarshmallowDown()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Drops clicks that come within mMinDuration of the last accepted one. After an accepted click
     * at 4400 ms, a click at 5000 ms is 600 ms later and is ignored. A click at 5400 ms is
     * accepted and becomes the new reference.
     */
    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (v) {
            btn_submit -> performSubmit()
            ivBack -> onBackPressed()
        }
    }

    /**
     * The init order matters: initViews creates job, initData creates the dialog and filter, and
     * initActions wires the listeners that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        this.initViews()
        this.initData()
        this.initActions()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels job and every coroutine started under it, including a pending upload.
        job.cancel()
    }

    override fun onResume() {
        super.onResume()
        // intentFilter is already set by initData, which runs in onCreate before the first
        // onResume.
        this.registerReceiver(feedbackStateReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering throws when the receiver is not registered. The exception is swallowed so
        // onStop does not fail on that.
        try {
            this.unregisterReceiver(feedbackStateReceiver)
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Plain launch intent with no extras, so the rating falls back to 1.
         */
        fun newIntent(mContext: Context): Intent {
            return Intent(mContext, FeedbackActivity::class.java)
        }
    }
}
