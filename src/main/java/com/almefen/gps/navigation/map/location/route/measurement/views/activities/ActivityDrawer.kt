/*
 * Hosts the map screen and wires its toolbar buttons to the current map state in Data's map-state
 * controller. It then shows a map fragment through the same path that EventBus open-fragment
 * events use. Global flags in Share decide how the toolbar and the back button behave, and they
 * are reset when the user leaves with back or when the activity is destroyed. A location client is
 * created lazily on resume and stopped on destroy. Sync callbacks start a UI/database measurement
 * sync while the GUI is in the free-map state, and tutorial and subscription callbacks send
 * analytics events.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.Marker
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.Data
import com.almefen.gps.navigation.map.location.route.measurement.SavedActivity
import com.almefen.gps.navigation.map.location.route.measurement.analytics.GAnalytics
import com.almefen.gps.navigation.map.location.route.measurement.db.UiDbMeasuresSynchronizer
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.MeasuresDialogs
import com.almefen.gps.navigation.map.location.route.measurement.emailmining.EmailMining
import com.almefen.gps.navigation.map.location.route.measurement.events.AppEvents
import com.almefen.gps.navigation.map.location.route.measurement.fam_user.FamUser
import com.almefen.gps.navigation.map.location.route.measurement.fam_user.FamUserPrefs
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share
import com.almefen.gps.navigation.map.location.route.measurement.services.GoogleLocationApiClient
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.FreeMapState
import com.almefen.gps.navigation.map.location.route.measurement.synchro.synchronizer.OnSyncResultListener
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.measurement.utils.Preferences
import com.almefen.gps.navigation.map.location.route.measurement.utils.ScreenHelper
import com.almefen.gps.navigation.map.location.route.measurement.utils.clearStack
import com.almefen.gps.navigation.map.location.route.measurement.utils.showcase.core.flow.FlowControllerListener
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.FragmentMap
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.MeasureMultiSelectFragment
import kotlin.jvm.JvmOverloads
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the tutorial flow listener, the sync result listener and a click listener at once. Its
 * callbacks act mostly on the Data singleton and the Share statics rather than on fields of this
 * instance.
 */
class ActivityDrawer : BaseActivity(), FlowControllerListener, OnSyncResultListener, View.OnClickListener {

    /**
     * Set by the first onSuccess that finds the free-map GUI, so only that sync starts with the
     * true flag. Nothing in this class resets it for the life of the instance.
     */
    var isInitialSyncDone = false
    val analytics: GAnalytics = GAnalytics(TAG)

    lateinit var ivBack: ImageView
    lateinit var ivSave: ImageView
    lateinit var ivShare: ImageView
    lateinit var ivEdit: ImageView
    /**
     * Nullable, unlike the other toolbar icons. setPOIinToolbar is what makes it visible, and its
     * click handler asserts it is non-null.
     */
    var ivMyPOI: ImageView? = null
    var tvTitle: TextView? = null
    var locationApiClient: GoogleLocationApiClient? = null

    /**
     * Assigned in showFragment. onBackPressed, onDataUpdate and setCustomToolbarIcon branch on its
     * runtime type.
     */
    var currentFragment: Fragment? = null
    /**
     * Set only by the POI button, so onDestroy can tell that the user left for the POI list.
     */
    private var openedPoiList = false

    /**
     * Meets the listener contract by returning this activity.
     */
    override fun getContext(): android.app.Activity = this


    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstance: Bundle?) {
        // The saved state is passed on as null, so the superclass restores no fragments and the
        // fragment chosen below is always a new instance.
        super.onCreate(null)
        // mActivity is a static reference to the last created instance. onDestroy clears it
        // while it still points to this instance.
        mActivity = this

        testApp.setContext(this)
        setContentView(R.layout.activity_drawer)
        // The @Subscribe methods receive events only between this registration and the unregister
        // call in onDestroy.
        AppEvents.register(this)
        // Applies the user's keep-screen-on preference each time the activity is created.
        ScreenHelper.keepScreenOn(
            this,
            Preferences.isKeepScreenOn(this)
        )

        tvTitle = findViewById(R.id.tvTitle)
        ivBack = findViewById(R.id.ivBack)
        ivSave = findViewById(R.id.ivSave)
        ivShare = findViewById(R.id.ivShare)
        ivEdit = findViewById(R.id.ivEdit)
        ivMyPOI = findViewById(R.id.ivMyPOI)

        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener { onBackPressed() }

        val action = intent.action
        if (action != null) {
            when (action) {
                ACTION_AFTER_LOGOUT -> {
                }
            }
        }

        // Save, share and edit call button3, button2 and button1 of whichever map state is
        // current, so what each button does follows that state.
        ivSave.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                Data.getInstance().mapStatesController.currentState.button3()
            }
        })

        ivShare.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                Data.getInstance().mapStatesController.currentState.button2()
            }
        })

        ivEdit.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // If any one of the three flag values matches, edit goes straight to the current
                // state's button1. Otherwise the user first picks an edit mode for the current
                // measurement; with all three flags at -1, for example, the mode chooser opens.
                if (Share.Taskclear == 3
                    || Share.TYPE_MY_MEASUREMENT == 3
                    || Share.EDIT_MEASURE_TYPE == 4
                ) {
                    Data.getInstance().mapStatesController.currentState.button1()
                } else {
                    MeasuresDialogs.chooseEditMode(
                        Data.getInstance().currentMeasuring,
                        this@ActivityDrawer
                    )
                }
            }
        })

        // Opening the POI list resets the global Share flags to -1, marks the measurement type as
        // 3 and finishes this activity. onDestroy then keeps the measurement type set here.
        ivMyPOI!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                Share.TYPE_MY_MEASUREMENT = 3
                openedPoiList = true
                Share.Taskclear = -1
                Share.MEASURE_MODE = -1
                Share.EDIT_MEASURE_TYPE = -1
                val intent = Intent(mContext, SavedActivity::class.java)
                intent.putExtra("extra_edit_poi", true)
                startActivity(intent)
                finish()
                // This transition is applied to this finishing activity.
                this@ActivityDrawer.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            }
        })

        EmailMining.registerUser(this)

        // An "edit" extra opens the map on the measurement held in
        // Share.measurementModelInterfaceGlob. Without it, a plain FragmentMap is shown. Neither
        // adds to the back stack, so the stack is cleared.
        if (intent.hasExtra("edit")) {
            onOpenFragment(
                AppEvents.OpenFragmentEvent(
                    FragmentMap.newInstance(com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share.measurementModelInterfaceGlob),
                    false
                )
            )
        } else {
            onOpenFragment(AppEvents.OpenFragmentEvent(FragmentMap(), false))
        }
    }

    /**
     * Both BaseActivity hooks are empty; all setup happens in onCreate.
     */
    override fun initData() {}

    override fun initActions() {}

    /**
     * Hides the ad holder for premium and trial accounts. A null model matches neither type, so
     * the ad stays visible.
     */
    private fun hideAdIfPremium(model: RlFamUserModel?) {
        if (model?.type == RlFamUserModel.ACCOUNT_TYPE.PREMIUM
            || model?.type == RlFamUserModel.ACCOUNT_TYPE.TRAIL
        ) {
            hideAd()
        }
    }

    @SuppressLint("WrongConstant")
    fun hideAd() {
        (findViewById<View>(R.id.adViewHolder) as LinearLayout).visibility = View.GONE
    }

    /**
     * Called on the main thread for posted OpenFragmentEvents, and also called directly from
     * onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenFragment(ev: AppEvents.OpenFragmentEvent) {
        showFragment(ev.fragment, ev.addToBackstack)
    }

    /**
     * Replaces the single fragment in the container and tags it with its simple class name. With
     * addToBackstack the transaction is pushed under that tag; otherwise clearStack empties the
     * back stack, which makes the new fragment the root.
     */
    private fun showFragment(fragment: Fragment, addToBackstack: Boolean) {
        currentFragment = fragment

        val fm = supportFragmentManager

        val tr = fm.beginTransaction()
        val tag = fragment.javaClass.simpleName
        tr.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)

        tr.replace(R.id.container, fragment, tag)
        if (addToBackstack) {
            tr.addToBackStack(tag)
        } else {
            clearStack(fm)
        }

        // commit runs asynchronously and throws if it is called after the activity's state has
        // been saved.
        tr.commit()

    }


    override fun onResume() {
        super.onResume()

        // The client is built once per instance, on the first resume. On later resumes it is
        // restarted only if it is disconnected, and bindGpsStateIfMeasuringActive is called every
        // time.
        if (locationApiClient == null) {
            locationApiClient = GoogleLocationApiClient(this)
            locationApiClient!!.initGoogleApiClient()
        }
        if (!locationApiClient!!.googleApiClient.isConnected) {
            locationApiClient!!.onStart(this)
        }
        locationApiClient!!.bindGpsStateIfMeasuringActive()
    }

    /**
     * Back is handled in layers. With Taskclear at 1, 2 or 3 and a measurement active on the map,
     * the end-measuring dialog takes the press. Otherwise the current map state or a multi-select
     * fragment may take it. Only when nothing does are the Share flags reset and the default back
     * navigation run.
     */
    override fun onBackPressed() {
        if (Share.Taskclear == 1 ||
            Share.Taskclear == 2 ||
            Share.Taskclear == 3
        ) {
            val measuring: MeasurementModelInterface? = Data.getInstance().currentMeasuring
            if (currentFragment is FragmentMap) {
                if (measuring != null) {
                    MeasuresDialogs.endMeasuring_(this@ActivityDrawer)
                    return
                }
            }
        } else {
            val measuring: MeasurementModelInterface? = Data.getInstance().currentMeasuring
            val mi: Marker? = Data.getInstance().selectedMarker
            if (currentFragment is FragmentMap) {
                if (measuring != null) {
                    if (Share.Taskclear != 1
                        || Share.Taskclear != 2
                        || Share.Taskclear != 3
                    ) {
                        // If the controller or the current state is missing, the method returns
                        // before the reset, so the press is swallowed and the activity stays open.
                        val sc = Data.getInstance().mapStatesController ?: return
                        val cs = sc.currentState ?: return
                        // States are matched by canonical class name, ignoring case. In the
                        // measure-selected and POI-selected states the press skips the state and
                        // falls through to the reset and exit.
                        if (!cs.javaClass.canonicalName
                                .equals(
                                    "com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MeasureSelectedState",
                                    ignoreCase = true
                                )
                            && !cs.javaClass.canonicalName
                                .equals(
                                    "com.almefen.gps.navigation.map.location.route.measurement.states.map_states.PoiSelectedState",
                                    ignoreCase = true
                                )
                        ) {
                            cs.onBackPressed()
                            return
                        }
                    }
                } else {
                    // With no measurement but a selected marker, the current map state handles the
                    // press instead of the activity closing.
                    if (mi != null) {
                        val sc = Data.getInstance().mapStatesController ?: return
                        val cs = sc.currentState ?: return
                        cs.onBackPressed()
                        return
                    }
                }
            } else if (currentFragment is MeasureMultiSelectFragment) {
                // The fragment returns true when it has consumed the press, which stops the reset
                // and exit.
                val f: MeasureMultiSelectFragment = currentFragment as MeasureMultiSelectFragment
                if (f.onBackPressed()) return
            }
        }
        // Resets the shared flags before leaving. MEASURE_MODE_MANUAL goes back to 1, and the
        // other values go to -1 or null.
        Share.Taskclear = -1
        Share.MEASURE_MODE = -1
        com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share.TYPE_MY_MEASUREMENT =
            -1
        com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share.MEASURE_MODE_MANUAL =
            1
        com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share.EDIT_MEASURE_TYPE =
            -1
        com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share.measurementModelInterfaceGlob =
            null
        super.onBackPressed()
        // Applies the fade transition to the back navigation started just above.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }


    override fun onStarted() {
    }

    /**
     * Contract for fragments that want raw touch events; the return value says whether the event
     * was consumed.
     */
    interface FragmentTouchListener {
        fun onTouch(ev: MotionEvent): Boolean
    }

    /**
     * Any data change resyncs the UI with the database on the main looper, but only while the map
     * fragment is current. The false flag matches the non-initial syncs in onSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataUpdate(ev: AppEvents.DataModifiedEvent) {
        if (currentFragment is FragmentMap) {
            UiDbMeasuresSynchronizer.startSyhnchrizer(Handler(Looper.getMainLooper()), false)
        }
    }

    /**
     * Stops the location client if it was ever created, then clears the Share globals.
     * TYPE_MY_MEASUREMENT is kept only when openedPoiList is set.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppEvents.unregister(this)
        if (mActivity === this) {
            mActivity = null
        }
        if (locationApiClient != null) {
            locationApiClient!!.onStop()
        }
        Share.Taskclear = -1
        if (!openedPoiList) {
            Share.TYPE_MY_MEASUREMENT = -1
        }
        Share.MEASURE_MODE = -1
        Share.measurementModelInterfaceGlob = null
    }

    /**
     * Picks the synchronizer flag from the GUI state. The first success with a FreeMapState GUI
     * passes true and sets isInitialSyncDone; later successes in that state pass false. A null or
     * different GUI skips the sync. For example, two successes on the free map start syncs with
     * true and then false.
     */
    override fun onSuccess() {
        val startSync: Boolean
        if (!isInitialSyncDone && Data.getInstance().gui != null && Data.getInstance().gui is FreeMapState) {
            isInitialSyncDone = true
            startSync = true
        } else if (!(Data.getInstance().gui == null || Data.getInstance().gui !is FreeMapState)) {
            startSync = false
        } else {
            return
        }
        UiDbMeasuresSynchronizer.startSyhnchrizer(Handler(Looper.getMainLooper()), startSync)
    }

    override fun onFailure() {
    }

    /**
     * The analytics event is sent on every expiry notice, but the premium dialog appears only when
     * the incremented count is a multiple of SUB_END_WARN_EVERY (10). Counts 10, 20 and 30 prompt;
     * 11 does not.
     */
    override fun onSubscriptionEnded() {
        FamUserPrefs.getInstance().incrementSubscriptionWarnCount()
        analytics.sendEvent("Main Screen", "Show Premium Prompt")
        getString(R.string.subscription_expired)
        if (FamUserPrefs.getInstance().subscriptionWarnCount % SUB_END_WARN_EVERY == 0)
            showPremiumDialog("Source Prompt View")
    }

    /**
     * Any view that uses this activity as its click listener is recorded as a premium buy click.
     */
    override fun onClick(view: View) {
        analytics.sendEvent("Main Screen", "Premium Prompt Click Buy")
        showPremiumDialog("Source Prompt View")
    }

    override fun onConnectionFailure() {
        Log.d("FL", "onConnectionFailure")
        getString(R.string.connection_failed)
    }

    override fun onShow() {
        analytics.sendEvent("Map Screen", "Show Tutorial")
    }

    override fun onDismiss(step: Int) {
        // Records the tutorial step at which the user dismissed it as the event value.
        analytics.sendEvent("Map Screen", "Dismiss Tutorial", value = step.toLong())
    }

    /**
     * After the login screen returns, a logged-in user's data is fetched and ads are hidden for
     * premium or trial accounts. A value of 1234 in either the request code or the result code
     * also closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ACTIVITY_LOGIN_RESULT) {
            if (FamUser.isLoggedIn()) {
                FamUser.getData({ model -> hideAdIfPremium(model) }, true)
            }
        }
        if (resultCode == 1234 || requestCode == 1234) {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Sets home-as-up to true, exactly as setMeasuringEnabled does; without an action bar it does
     * nothing.
     */
    @SuppressLint("WrongConstant")
    fun setMeasuringDisabled() {

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    @SuppressLint("WrongConstant")
    fun setMeasuringEnabled() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setCustomToolbar(title: String?) {
        if (tvTitle != null) {
            tvTitle!!.text = title
        }
    }

    /**
     * In edit mode only save is shown and the map's mode chooser is hidden. Outside edit mode,
     * share and edit return only when Taskclear is -1; otherwise the icons keep their current
     * visibility.
     */
    fun setCustomToolbarIcon(isEdit: Boolean) {
        if (isEdit) {
            ivSave.visibility = View.VISIBLE
            ivShare.visibility = View.GONE
            ivEdit.visibility = View.GONE
            if (currentFragment is FragmentMap) {
                (currentFragment as FragmentMap).hideChooseModeIcon()
            }
        } else {
            if (Share.Taskclear == -1) {
                ivSave.visibility = View.GONE
                ivEdit.visibility = View.VISIBLE
                ivShare.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides all three action icons whatever the Share flags are.
     */
    fun hideCustomToolbarIcon() {
        ivSave.visibility = View.GONE
        ivShare.visibility = View.GONE
        ivEdit.visibility = View.GONE
    }

    fun setPOIinToolbar() {
        if (ivMyPOI != null) {
            ivMyPOI!!.visibility = View.VISIBLE
        }
    }

    fun showPremiumDialog(eventSource: String) {

    }

    fun showPremiumDialogFromLogin() {
        showPremiumDialog("Source Dialog After Login")
    }

    companion object {
        /**
         * Interval used by onSubscriptionEnded to decide when the expiry prompt is shown.
         */
        const val SUB_END_WARN_EVERY = 10
        const val TAG = "TAG"

        @JvmField
        var mActivity: android.app.Activity? = null

        /**
         * onActivityResult checks ACTIVITY_LOGIN_RESULT.
         */
        const val ACTIVITY_ACCOUNT_REQUEST = 10235
        const val ACTIVITY_LOGIN_RESULT = 10234
        const val ACTIVITY_IMPORT = 1337
        const val ACTION_AFTER_LOGOUT = "action_after_logout"

        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityDrawer::class.java))
        }

        @JvmOverloads
        fun startNoHistory(context: Context, action: String? = null) {
            val intent = Intent(context, ActivityDrawer::class.java)
            intent.action = action
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }
}
