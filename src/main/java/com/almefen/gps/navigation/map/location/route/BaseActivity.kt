/*
 * Provides a shared base for the app's activities. On creation it applies the stored locale,
 * starts a coroutine Job, sets mContext from the subclass's getContext() and reports the
 * subclass's simple class name to analytics services. setContentView then runs the subclass hooks
 * in a fixed order: initViews, initAds, initData, initActions. Network calls are wrapped by
 * observeWithLoader, which fails at once when offline and otherwise subscribes on the io scheduler
 * and delivers on the main thread; failures go to handleResponseFailure, which turns HTTP error
 * bodies into alert dialogs. onResume recreates the activity when the language preference changed
 * since onCreate, and onDestroy disposes Rx work and cancels the Job.
 */
package com.almefen.gps.navigation.map.location.route

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity

import com.example.appcenter.multilang.LocaleManager
import com.example.appcenter.utilities.getBaseUrlApps
import com.example.appcenter.utilities.getTestBaseUrl
import com.example.appcenter.utilities.isOnline
import com.google.firebase.analytics.FirebaseAnalytics
import com.lzf.easyfloat.EasyFloat
import com.onesignal.OneSignal
import com.almefen.gps.navigation.map.location.route.appupdateapi.RequestInterface
import com.almefen.gps.navigation.map.location.route.appupdateapi.ResponseCode
import com.almefen.gps.navigation.map.location.route.helpers.isMarshmallowDown
import com.almefen.gps.navigation.map.location.route.measurement.multilang.Locales
import com.almefen.gps.navigation.map.location.route.measurement.statusbar.StatusBarCompat
import com.almefen.gps.navigation.map.location.route.sneaker.Sneaker
import com.almefen.gps.navigation.map.location.route.utils.AppGlobal
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.utils.decode
import com.almefen.gps.navigation.map.location.route.utils.hideKeyboard
import com.yandex.metrica.YandexMetrica

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.HttpException

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, CoroutineScope {

    /**
     * TAG is the canonical name of the concrete subclass, falling back to the binary name when
     * canonicalName is null, as it is for anonymous or local classes.
     */
    val TAG = this.javaClass.canonicalName ?: this.javaClass.name
    /** TAG, as the subclasses read it: `tag` or `getTag()`. */
    val tag: String @JvmName("tag") get() = TAG
    fun getTag(): String = TAG
    private lateinit var job: Job
    private lateinit var disposable: Disposable
    /**
     * Holds the language key read in onCreate; restartIfRequires compares the current preference
     * against it to detect a change made while this activity was not in front.
     */
    var mPreviousSelectedLanguageKey = Locales.English.toString()
    /**
     * Each RequestInterface is built lazily on first access, so its base URL is resolved only
     * then; this one takes its base URL from decode() applied to a string constant.
     */
    val requestInterfaceAppUpdate: RequestInterface by lazy {
        RequestInterface.create(true, "aHR0cDovLzE2MS4zNS4xMTkuMjI3L2FydHdvcmtfY2FjaGUvYXBpLw==".decode())
    }
    val requestInterfaceTest: RequestInterface by lazy {
        RequestInterface.create(true, getTestBaseUrl(this))
    }
    val requestInterface: RequestInterface by lazy {
        RequestInterface.create(true, getBaseUrlApps(this))
    }
    val requestInterfaceFont: RequestInterface by lazy {
        RequestInterface.create(true, "https://fonts.example/api/")
    }
    /**
     * Receives the HTTP status code when errorHandling meets an Unauthenticated response; while it
     * is null that case does nothing.
     */
    private var onFailure: OnFailure? = null
    /**
     * Incremented by observeWithLoader when the loader flag is true and decremented by onResponse,
     * which clamps it so it never stays below zero.
     */
    private var noOfApiCall: Int = 0
    /**
     * The single progress dialog shared by the show methods; while it is non-null further show
     * calls do nothing, and hideProgressDialog sets it back to null.
     */
    var dialog: ProgressDialog? = null
    /** Also read as `getMContext()`, the Java-style call of its subclasses. */
    @get:JvmName("mContext") lateinit var mContext: Activity
    fun getMContext(): Activity = mContext
    private var mBackground: ColorDrawable? = null

    /**
     * Coroutines launched in this scope run on the main thread and are cancelled with job in
     * onDestroy; job is lateinit and set in onCreate, so reading this earlier throws.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; with mMinDuration at 1000,
     * a click 400 ms after the previous accepted one is ignored.
     */
    var mLastClickTime: Long = 0
    /**
     * Subclasses add their Rx subscriptions here; onDestroy clears it, which disposes every one of
     * them.
     */
    protected val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    var mMinDuration = 1000
    private var mAppColorAnimator: ValueAnimator? = null
    private val mAppColorAnimationListener =
        AppColorAnimationListener()

    /**
     * The returned Activity is stored in mContext during onCreate and also supplies the Looper for
     * handler.
     */
    abstract fun getContext(): Activity
    var handler: Handler? = null



    /**
     * The fade transition is applied only when isMarshmallowDown() returns false; otherwise the
     * default back animation stays.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!isMarshmallowDown()) {
            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        Log.e(
            TAG,
            "onActivityResult: $requestCode"
        )
        // Only results with request code 1111 get the fade transition; other results keep the
        // default animation.
        if (requestCode == 1111) {
            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

    private fun errorDialog(
        activity: Activity,
        message: String,
        vararg title: String
    ) {
        AppGlobal.alertDialog(
            activity,
            message,
            *title
        )
    }

    /**
     * Reads the error body once, trimmed, and picks a reaction by status code: most branches show
     * the body's "message" field (empty when absent) in an alert, InValidateData lists the entries
     * under "errors", Unauthenticated forwards the code to onFailure and ServerError is only
     * logged. A null or blank body shows nothing. JSON parse errors outside the NotFound branch
     * propagate to the catch in handleResponseFailure.
     */
    private fun errorHandling(throwable: HttpException) {
        val response = throwable.response()!!
        val responseBody = response.errorBody()?.string()?.trim()

        if (responseBody.isNullOrEmpty()) return

        when (throwable.code()) {
            ResponseCode.BadRequest.code -> {
                val jsonObj = JSONObject(responseBody)
                val msg =
                    jsonObj.optString(
                        "message",
                        ""
                    )
                errorDialog(
                    this,
                    msg
                )
            }
            ResponseCode.InValidateData.code -> {
                val jsonObj = JSONObject(responseBody)
                val jsonObject = jsonObj.optJSONObject("errors")
                // When the body has no "errors" object, nothing is shown for this status.
                if (jsonObject != null) {
                    // Example: {"errors":{"email":["Required","Invalid"],"name":"Too short"}}
                    // builds "- Required\n- Invalid\n- Too short\n" in key iteration order and
                    // shows it with the title "Alert"; values that are neither String nor
                    // JSONArray are skipped.
                    val it = jsonObject.keys()
                    if (it.hasNext()) {
                        val builder = StringBuilder()
                        do {
                            val k = it.next()
                            val value = jsonObject.get(k)
                            if (value is String) {
                                builder.append(
                                    "- " + value + "\n"
                                )
                            } else if (value is JSONArray) {
                                for (i in 0 until value.length()) {
                                    builder.append(
                                        "- " + value.optString(i) + "\n"
                                    )
                                }
                            }
                        } while (it.hasNext())
                        errorDialog(
                            this,
                            builder.toString(),
                            "Alert"
                        )
                    } else {
                        // Reached when "errors" exists but is empty, so the top-level "message" is
                        // shown instead.
                        val msg =
                            jsonObj.optString(
                                "message",
                                ""
                            )
                        errorDialog(
                            this,
                            msg
                        )
                    }
                }
            }
            ResponseCode.Unauthenticated.code -> {
                onFailure?.onFailure(
                    throwable.code()
                )
            }
            ResponseCode.OK.code -> {
                // Success
            }
            ResponseCode.ServerError.code -> Log.e(
                TAG,
                ResponseCode.ServerError.toString()
            )
            ResponseCode.Unauthorized.code -> {
                val jsonObj = JSONObject(responseBody)
                val msg =
                    jsonObj.optString(
                        "message",
                        ""
                    )
                errorDialog(
                    this,
                    msg
                )
            }

            ResponseCode.NotFound.code -> {
                // This branch catches its own parse failure, so a 404 body that is not JSON is
                // only printed and shows no dialog.
                try {
                    val jsonObj = JSONObject(responseBody)
                    val msg =
                        jsonObj.optString(
                            "message",
                            ""
                        )
                    errorDialog(
                        this,
                        msg
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            ResponseCode.Conflict.code -> {
                val jsonObj = JSONObject(responseBody)
                val msg =
                    jsonObj.optString(
                        "message",
                        ""
                    )
                errorDialog(
                    this,
                    msg
                )
            }
            ResponseCode.Blocked.code -> {
                val jsonObj = JSONObject(responseBody)
                val msg =
                    jsonObj.optString(
                        "message",
                        ""
                    )
                errorDialog(
                    this,
                    msg
                )
            }
            ResponseCode.ForceUpdate.code -> {
                val jsonObj = JSONObject(responseBody)
                val msg =
                    jsonObj.optString(
                        "message",
                        ""
                    )
                errorDialog(
                    this,
                    msg
                )
            }
        }
    }

    /**
     * When offline, returns an Observable that errors immediately with the localized no-internet
     * message and never subscribes to the source; otherwise returns the source subscribed on io
     * with results on the main thread. Every path returns a non-null value despite the nullable
     * type.
     */
    protected fun <T> observeWithLoader(
        observable: Observable<T>,
        vararg doSawLoader: Boolean
    ): Observable<T>? {
        if (!isOnline(this)) {
            return Observable.create { emitter ->
                emitter.tryOnError(
                    Exception(
                        resources.getString(
                            R.string.msg_no_internet
                        )
                    )
                )
            }
        }

        // Callers may omit the flag; only the first element is read, so passing (true, false)
        // still counts the call.
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall++
        }

        return observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Example: with noOfApiCall at 0 the decrement yields -1, which is reset to 0.
     */
    private fun onResponse() {
        if (--noOfApiCall <= 0) {
            noOfApiCall = 0
        }
    }

    interface OnFailure {
        fun onFailure(responseCode: Int)
    }

    /**
     * Lays content out under the status and navigation bars and hides both; with the IMMERSIVE
     * flag they reappear when the user swipes from an edge.
     */
    fun hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE
            )
    }

    /**
     * When the language differs from the one recorded in onCreate, stores is_refresh_home as true
     * and recreates, so onCreate runs again, reapplies the locale and records the new key;
     * otherwise resets is_refresh_home to false on each resume.
     */
    private fun restartIfRequires() {
        if (mPreviousSelectedLanguageKey !=
            LocaleManager.getLanguagePref(
                this
            )
        ) {
            SharedPrefs.savePref(
                this,
                "is_refresh_home",
                true
            )
            Log.e(
                TAG,
                "restartIfRequires: "
            )
            recreate()
            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        } else {
            SharedPrefs.savePref(
                this,
                "is_refresh_home",
                false
            )
        }
    }

    /**
     * Runs on every return to the foreground: hides the keyboard, checks for a language change,
     * then stores the speedometer window as not shown and dismisses the EasyFloat window tagged
     * "Speedometer" while this activity is visible.
     */
    override fun onResume() {
        super.onResume()
        hideKeyboard(this)
        restartIfRequires()
        SharedPrefs.savePref(
            this,
            "PRF_KEY_SPEEDOMETER_APP_WINDOW_SHOW",
            false
        )
        EasyFloat.dismiss(
            "Speedometer"
        )
    }

    private fun setAppColor(@ColorInt color: Int) {
        mBackground!!.color = color
    }

    /**
     * Sets the JVM default locale and updates the base context's resource configuration; nothing
     * in this class calls it.
     */
    private fun setLanguage(strLang: String) {
        val locale = Locale(strLang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources
                .displayMetrics
        )
    }

    abstract fun initActions()

    open fun initAds() {
    }

    abstract fun initData()

    open fun initViews() {}

    /**
     * Passing true as the first vararg calls onResponse to balance an observeWithLoader call made
     * with true. Only HttpException is passed to errorHandling; other throwables, including the
     * offline error from observeWithLoader, are only logged. Any exception thrown while parsing
     * the error body is caught and printed.
     */
    protected fun handleResponseFailure(
        throwable: Throwable,
        vararg doHideLoader: Boolean
    ) {
        if (doHideLoader.isNotEmpty() && doHideLoader[0]) {
            onResponse()
        }

        Log.e(
            "onResponseFailure",
            throwable.message ?: ""
        )

        if (throwable is HttpException) {
            Log.e(
                "response code",
                "${throwable.code()}"
            )
            try {
                errorHandling(
                    throwable
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The locale is applied and the language key recorded before super.onCreate. Each creation
     * logs a Firebase event named after the subclass's simple name with is_open set to true,
     * reports the same name to Yandex Metrica and sets a OneSignal tag using that name as both key
     * and value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarCompat.translucentStatusBar(this)

        LocaleManager.setLocale(this)
        mPreviousSelectedLanguageKey =
            LocaleManager.getLanguagePref(this)
        super.onCreate(savedInstanceState)
        job = Job()
        hideKeyboard(this)
        // mContext has to be set before handler, because the Handler is bound to mContext's main
        // looper.
        mContext = getContext()
        handler = Handler(mContext.mainLooper)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putBoolean("is_open", true)
        Log.e(TAG, "onCreate: firebase event =====> ${javaClass.simpleName}" )
        mFirebaseAnalytics.logEvent(javaClass.simpleName, bundle)
        YandexMetrica.reportEvent(javaClass.simpleName)
        OneSignal.sendTag(javaClass.simpleName, javaClass.simpleName)

    }

    /**
     * disposable is lateinit, so it is disposed only when something has assigned it; Rx work is
     * released before super.onDestroy and the coroutine Job is cancelled last.
     */
    override fun onDestroy() {
        if (this::disposable.isInitialized) {
            disposable.dispose()
        }
        mCompositeDisposable.clear()
        super.onDestroy()
        job.cancel()
    }

    /**
     * Every call with a layout resource runs the four hooks after inflation, so views exist when
     * initViews runs; calling it twice runs them twice, and the View-taking overloads run none of
     * them.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initViews()
        initAds()
        initData()
        initActions()
    }

    /**
     * Unlike showProgressDialog, cancelling with back finishes the given activity, and outside
     * touches do not cancel. Does nothing while a dialog is already held.
     */
    fun ShowProgressDialog(
        activity: Activity,
        message: String?,
        isCancelable: Boolean
    ) {
        try {
            if (dialog == null) {
                dialog = ProgressDialog(
                    activity
                ).apply {
                    this.setMessage(
                        message
                    )
                }
                dialog!!.setCanceledOnTouchOutside(
                    false
                )
                dialog!!.setCancelable(
                    true
                )
                dialog!!.setOnCancelListener {
                    activity.finish()
                }
                // Showing is skipped for a finishing activity, but dialog stays assigned, so later
                // show calls do nothing until hideProgressDialog clears it.
                if (!activity.isFinishing) {
                    dialog!!.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No cancel listener is set, so a cancel dismisses the dialog but leaves dialog non-null until
     * hideProgressDialog runs.
     */
    fun showProgressDialog(
        activity: Activity,
        message: String?
    ) {
        try {
            if (dialog == null) {
                dialog = ProgressDialog(
                    activity
                ).apply {
                    this.setMessage(
                        message
                    )
                }
                dialog!!.setCancelable(
                    true
                )
                if (!activity.isFinishing) {
                    dialog!!.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On cancel the dialog is dismissed and cancelDialog is invoked; the dialog field is not
     * cleared, so hideProgressDialog is still needed before another dialog can be shown.
     */
    fun showProgressDialogWithCancelListener(
        activity: Activity,
        message: String?,
        cancelDialog: () -> Unit
    ) {
        try {
            if (dialog == null) {
                dialog = ProgressDialog(
                    activity
                ).apply {
                    this.setMessage(
                        message
                    )
                }
                dialog!!.setCanceledOnTouchOutside(
                    false
                )
                dialog!!.setCancelable(
                    true
                )
                dialog!!.setOnCancelListener {
                    dialog!!.dismiss()
                    cancelDialog.invoke()
                }
                if (!activity.isFinishing) {
                    dialog!!.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Setting dialog back to null is what lets the next show call create a new dialog.
     */
    fun hideProgressDialog() {
        try {
            dialog?.let {
                it.dismiss()
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Only records the time of an accepted click. Example: with mLastClickTime at 5000 and the
     * clock at 5600, the gap of 600 is below 1000, so the method returns without updating the
     * time.
     */
    override fun onClick(view: View) {
        // Preventing multiple clicks within mMinDuration milliseconds

        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime =
            SystemClock.elapsedRealtime()
    }

    /**
     * cal supplies the starting date, and Calendar.MONTH is zero-based, as DatePickerDialog
     * expects; the minimum date is the current time, so days before today cannot be picked
     * whatever cal holds.
     */
    open fun showDatePicker(
        cal: Calendar,
        dateSetListener: DatePickerDialog.OnDateSetListener
    ) {

        val selectedDate =
            DatePickerDialog(
                this,
                dateSetListener,
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH]
            )

        selectedDate.datePicker
            .minDate = Calendar.getInstance()
            .timeInMillis

        selectedDate.show()
    }

    /**
     * Opens in 24-hour mode, starting at cal's hour of day and minute.
     */
    open fun showTimePicker(
        cal: Calendar,
        timeSetListener: TimePickerDialog.OnTimeSetListener
    ) {

        val hour =
            cal[Calendar.HOUR_OF_DAY]
        val min = cal[Calendar.MINUTE]

        TimePickerDialog(
            this,
            timeSetListener,
            hour,
            min,
            true
        ).show()
    }

    /**
     * Feeds each Int value of a ValueAnimator to setAppColor and, when an animation ends, clears
     * mAppColorAnimator if it still refers to that animation.
     */
    private inner class AppColorAnimationListener :
        AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val color =
                animation.animatedValue as Int
            setAppColor(
                color
            )
        }

        override fun onAnimationEnd(animation: Animator) {
            // The identity check keeps a previous animator that ends late from clearing a newer
            // one.
            if (mAppColorAnimator == animation) {
                mAppColorAnimator = null
            }
        }
    }

    /**
     * Shows a Sneaker banner on the given activity with a white success icon and white text on a
     * green background.
     */
    fun sneakerSuccess(activity: Activity, message: String) {

        Sneaker.with(activity)
            .setIcon(
                R.drawable.ic_success,
                R.color.white,
                false
            )
            .setMessage(
                message,
                R.color
                    .white
            )
            .sneak(
                R.color.green_500
            )
    }

    /**
     * Same banner layout as sneakerSuccess, with the warning icon on a yellow background.
     */
    fun sneakerWarning(activity: Activity, message: String) {

        Sneaker.with(activity)
            .setIcon(
                R.drawable.ic_warning,
                R.color.white,
                false
            )
            .setMessage(
                message,
                R.color
                    .white
            )
            .sneak(
                R.color.yellow_500
            )
    }

    /**
     * Same banner layout as sneakerSuccess, with the error icon on a red background.
     */
    fun sneakerError(activity: Activity, message: String) {

        Sneaker.with(activity)
            .setIcon(
                R.drawable.ic_error,
                R.color.white,
                false
            )
            .setMessage(
                message,
                R.color
                    .white
            )
            .sneak(
                R.color.red_500
            )
    }
}
