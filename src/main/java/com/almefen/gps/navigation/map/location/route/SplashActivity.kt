/*
 * Runs the launch screen: it may ask a server whether this build must be updated, starts
 * interstitial ad loading and billing, waits for an ad or a timeout, and then opens one next
 * screen. Work flows from onCreate to initData, to checkForceUpdateStatus on a background thread,
 * and then to initBilling, whose callbacks (registerPurchases, onAdLoaded, onAdClosed) lead to the
 * ad countdown, to showing the ad or to startHome. Private boolean flags are shared by these
 * callbacks, which can arrive in any order or while the screen is hidden, and they make startHome
 * open at most one screen. Launches from a notification are routed to a feature screen from
 * onResume instead.
 */
package com.almefen.gps.navigation.map.location.route

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.appcenter.multilang.LocaleManager
import com.example.appcenter.utilities.isOnline
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.valrero.vision.subscription.ui.SubSplashBaseActivity
import com.almefen.gps.navigation.map.location.route.Camera.CameraActivity
import com.almefen.gps.navigation.map.location.route.activity.CameraCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.CategoriesActivity
import com.almefen.gps.navigation.map.location.route.activity.CheckDNDActivity
import com.almefen.gps.navigation.map.location.route.activity.CurrentLocationActivityNew
import com.almefen.gps.navigation.map.location.route.activity.GpsGalleryActivity
import com.almefen.gps.navigation.map.location.route.activity.HistoryActivity
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.activity.LanguageSelectionActivity
import com.almefen.gps.navigation.map.location.route.activity.MapCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.MapsActivity
import com.almefen.gps.navigation.map.location.route.activity.MyAreaActivity
import com.almefen.gps.navigation.map.location.route.activity.MyDistanceActivity
import com.almefen.gps.navigation.map.location.route.activity.NightCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.RouteFindActivity
import com.almefen.gps.navigation.map.location.route.activity.SateliteCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchISDActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchNumberActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchSTDActivity
import com.almefen.gps.navigation.map.location.route.activity.SimpleCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.TelescopeCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.VoiceNavigationActivity
import com.almefen.gps.navigation.map.location.route.activity.VoiceSearchActivity
import com.almefen.gps.navigation.map.location.route.activity.WonderPlacesActivity
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.InterstitialAdHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.InAppPurchaseHelper
import com.almefen.gps.navigation.map.location.route.api.ForceUpdateModel
import com.almefen.gps.navigation.map.location.route.appupdateapi.APIClient
import com.almefen.gps.navigation.map.location.route.cameraview.ui.CameraShortcutActivity
import com.almefen.gps.navigation.map.location.route.cameraview.ui.NetworkChangeReceiver
import com.almefen.gps.navigation.map.location.route.gpsclock.deskclock.ClockWidgetActivity
import com.almefen.gps.navigation.map.location.route.gpsclock.deskclock.DeskClock
import com.almefen.gps.navigation.map.location.route.gpsclock.deskclock.Utils
import com.almefen.gps.navigation.map.location.route.measurement.SavedActivity
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer
import com.almefen.gps.navigation.map.location.route.routeplanner.RouteListActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HistoryNewActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedoMeterActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedoMeterActivityNew
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity
import com.almefen.gps.navigation.map.location.route.utils.OnPositive
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.utils.openPlayStoreFromNotificationClick
import com.almefen.gps.navigation.map.location.route.utils.rateApp
import com.almefen.gps.navigation.map.location.route.utils.showAlert
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.intentFor

class SplashActivity : SubSplashBaseActivity(), InterstitialAdHelper.InterstitialAdListener,
    InAppPurchaseHelper.OnPurchased {

    /**
     * Set when the screen was not visible at the moment an ad loaded, the countdown ended or
     * onPause ran; onResume reads it to show the ad or move on.
     */
    private var isPaused = false
    /**
     * Set once the ad was dismissed or onResume has taken over; after that, the countdown timer
     * and onResume do nothing more.
     */
    private var isAdClosed = false
    /**
     * Loaded ad kept from onAdLoaded until it is shown; cleared, with its callback detached, when
     * the countdown ends or startHome runs.
     */
    private var interstitial: InterstitialAd? = null
    private var adsCountDownTimer: AdsCountDownTimer? = null
    /**
     * Set by redirectToNextActivity or when an ad is shown; it stops a second redirect and cancels
     * the effect of the 5-second fallback in initBilling.
     */
    private var isRedirectToNextActivityCall = false
    /**
     * Set by the notification handler after it opened a screen, so startHome returns without
     * opening another.
     */
    private var isFromNotification = false
    /**
     * Set when the server demands an update, so startHome returns and the update dialog decides
     * what happens.
     */
    private var isForceUpdate = false
    /**
     * Once-only guard for startHome.
     */
    private var isStartHomeCalled = false
    private var connectivityReceiver: NetworkChangeReceiver? = null
    /**
     * LocaleManager.setLocale runs before super.onCreate and setContentView, so whatever it
     * changes is in place when the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LocaleManager.setLocale(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        SharedPrefs.savePref(baseContext, "isdatathare", true)
        // initData runs for every launch, so an online widget launch also starts the update check
        // in the background.
        initData()

        // A normal launch registers the connectivity receiver and waits for the update check,
        // billing and ads; a widget launch skips all of that and goes straight to startHome.
        if (!intent.hasExtra("WidgetLocationClick") && !intent.hasExtra("WidgetSearchClick")) {
            openPlayStoreFromNotificationClick()
            AdsManager(mContext).saveDialogStatus(false)

            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            connectivityReceiver = NetworkChangeReceiver()
            // The receiver is registered here and unregistered in onDestroy.
            registerReceiver(connectivityReceiver, filter)

        } else startHome()
    }

    /**
     * Hook for the base class; the activity itself serves as the context.
     */
    override fun getContext(): Activity {
        return this
    }

    /**
     * Online, the network work runs in a coroutine off the main thread; offline, a normal launch
     * opens the next screen after 1000 ms, and a widget launch needs nothing here because onCreate
     * already called startHome.
     */
    fun initData() {
        if (isOnline()) {
            GlobalScope.launch {
                // On API 20 (KITKAT_WATCH) or lower, the update check is skipped and billing
                // starts at once.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                    initBilling()
                } else {
                    checkForceUpdateStatus()
                }
            }
        } else {
            if (!intent.hasExtra("WidgetLocationClick") && !intent.hasExtra("WidgetSearchClick")) {
                Log.i(logTag(), "offline")
                //NO INTERNET
                Handler(mainLooper).postDelayed({
                    startHome()
                }, 1000)
            }
        }
    }

    /**
     * Runs on the IO dispatcher and has four outcomes: update required shows a dialog, no update
     * starts billing, an unsuccessful reply or a null body goes to startHome, and any exception
     * also goes to startHome.
     */
    private suspend fun checkForceUpdateStatus() {
        withContext(Dispatchers.IO) {
            val updateClient = APIClient.getUpdateClient()
            try {
                val pkgName = packageName
                val asyncApi =
                    updateClient.getUpdateStatusAsync(pkgName, "8.2".toDouble())
                val await = asyncApi.await()
                if (await.isSuccessful && await.body() != null) {
                    val body = await.body()!!
                    Log.e(logTag(), "message: ${body.message}")
                    if (body.is_need_to_update) {
                        // Set before the dialog is posted, so any later startHome call from
                        // another callback returns and leaves the dialog on screen.
                        isForceUpdate = true
                        Log.i(logTag(), "is_need_to_update: true")
                        runOnUiThread {
                            showAlert(
                                this@SplashActivity,
                                getString(R.string.update_required),
                                getString(R.string.update_message),
                                getString(R.string.update_positive),
                                getString(R.string.update_negative),
                                AdsConstant.fontPath,
                                object : OnPositive {
                                    // Declining closes every activity in this task, so the app
                                    // cannot be used without updating.
                                    override fun onNo() {
                                        super.onNo()
                                        finishAffinity()
                                    }

                                    // Accepting calls rateApp and finishes the splash without
                                    // opening any next screen.
                                    override fun onYes() {
                                        rateApp(this@SplashActivity, this@SplashActivity.packageName)
                                        this@SplashActivity.finish()
                                    }
                                })
                        }
                    } else {
                        Log.e(logTag(), "is_need_to_update: false")
                        initBilling()
                    }
                } else {
                    // A reply that is no answer moves on, as a failed call does.
                    Log.e(logTag(), "isSuccessful: false")
                    startHome()
                }
            } catch (throwable: Exception) {
                // kotlinx's CancellationException is this same JVM class, so a cancelled job is
                // logged here and then handled like any other failure, which still calls
                // startHome.
                if (throwable is CancellationException) Log.e(logTag(), " ==============> Stop Job")
                Log.e(logTag(), "$throwable")
                Log.e(logTag(), "Net slow: ")
                startHome()
            }
        }
    }


   private fun forceCrash() {

        throw RuntimeException("Test Crash") // Force a crash
    }
    /**
     * On the UI thread, starts the interstitial load and the billing client with this activity as
     * listener for both, then posts a 5000 ms fallback. The fallback opens the next screen unless
     * registerPurchases or onAdLoaded has set isRedirectToNextActivityCall first.
     */
    private fun initBilling() {
        Log.e(logTag(), "initBilling")
        runOnUiThread {
            try {
                InterstitialAdHelper.getInstance()!!.load(mContext, this)
                InAppPurchaseHelper.getInstance()!!.initBillingClient(mContext, this)
                Handler(mainLooper).postDelayed({
                    if (!isRedirectToNextActivityCall) {
                        Log.e(logTag(), "Net slow: ")
                        startHome()
                    }
                }, 5000L)
            } catch (e: Exception) {
                // If either call throws, the exception is only logged, and the fallback below is
                // then not posted.
                e.printStackTrace()
                Log.e(logTag(), "initBillingClient: ${e.message}")
            }
        }
    }

    private fun onLogin(resp: ForceUpdateModel) {
        if (resp.is_need_to_update) {
            Log.i(logTag(), "is_need_to_update: true")
            runOnUiThread {
                showAlert(this, getString(R.string.update_required),
                    getString(R.string.update_message),
                    getString(R.string.update_positive),
                    getString(R.string.update_negative),
                    AdsConstant.fontPath,
                    object : OnPositive {
                        override fun onNo() {
                            super.onNo()
                            finishAffinity()
                        }

                        override fun onYes() {
                            rateApp(this@SplashActivity, this@SplashActivity.packageName)
                            this@SplashActivity.finish()
                        }
                    })
            }
        } else {
            Log.e(logTag(), "is_need_to_update: false")
            initBilling()
        }
    }

    /**
     * Billing setup callback; initProducts is called on the main dispatcher whatever billingResult
     * reports.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        GlobalScope.launch(Dispatchers.Main) {
            InAppPurchaseHelper.getInstance()!!.initProducts()
            Log.i(logTag(), "IN_APP_BILLING | Done")
        }
    }

    override fun onProductAlreadyOwn() {
    }

    override fun onBillingKeyNotFound(productId: String) {
    }

    override fun onBillingUnavailable() {
    }

    override fun onPurchasedSuccess(purchase: Purchase) {

    }

    /**
     * Stores the subscription state under "is_subscribe" before anything reads it, then moves on
     * the first time only; repeated calls only update the stored value.
     */
    override fun registerPurchases(
        isSubscribe: Boolean,
        paymentState: Int,
        sku: String,
        orderId: String,
    ) {
        Log.e(logTag(), "registerPurchases Subscription : $isSubscribe ")
        SharedPrefs.savePref(mContext, "is_subscribe", isSubscribe)
        if (!isRedirectToNextActivityCall) {
            redirectToNextActivity()
        }
    }

    /**
     * The flag is set first, so the 5-second fallback from initBilling no longer fires. When ads
     * are needed, a 5-second countdown gives the ad time to load; otherwise the next screen opens
     * now.
     */
    private fun redirectToNextActivity() {
        isRedirectToNextActivityCall = true
        val showAds = AdsManager(mContext).isNeedToShowAds()
        if (showAds) startSplashDelay()
        else startHome()
    }

    /**
     * exitProcess(0) ends the whole process after the back press, so pending handlers and timers
     * never run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Log.i(logTag(), "onBackPressed")
        exitProcess(0)
    }

    /**
     * Only onFinish matters; it fires once the full time has passed, unless onAdLoaded, onPause or
     * startHome cancelled the timer first.
     */
    inner class AdsCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            Log.i(
                logTag(), "countDownTimer: onFinish"
            )
            // A closed ad means onAdClosed has already called startHome.
            if (isAdClosed) {
                Log.i(logTag(), "isAdClosed")
                return
            }
            // A late ad is dropped so onResume will not show it after the timeout.
            if (interstitial != null) {
                interstitial!!.fullScreenContentCallback = null
                interstitial = null
            }
            // If the splash is visible it moves on; if not, isPaused makes onResume finish the job
            // when the user returns.
            if (window.decorView.rootView.isShown) {
                startHome()
            } else isPaused = true
        }
    }

    /**
     * Registers the OneSignal opened-notification handler on each resume and returns the flag as
     * it stands at that moment, so it is true only on a resume after the handler has already run
     * and opened a screen.
     */
    private fun isOpenFromNotification(): Boolean {
        OneSignal.setNotificationOpenedHandler { result: OSNotificationOpenedResult ->
            result.action.actionId
            result.action.type.toString()
            result.notification.title
            val additionalData = result.notification.additionalData
            Log.e(logTag(), "startHome: $additionalData")
            if (additionalData != null) {
                // The "OpenActivity" value names the screen to open, and a missing key gives null,
                // so nothing happens. Some branches set static fields on one of the two Share
                // classes before the screen opens, for example "DistanceActivity" sets utils
                // Share.Task to 1 and then opens MapsActivity.
                val notifyClick = additionalData.optString("OpenActivity", null)
                notifyClick?.let {
                    val intent = when (it) {
                        "SearchNumberActivity" -> {
                            intentFor<SearchNumberActivity>()
                        }
                        "GpsCameraActivity" -> {
                            intentFor<CameraActivity>()
                        }
                        "TelescopeCompassActivity" -> {
                            intentFor<TelescopeCompassActivity>()
                        }
                        "SearchSTDActivity" -> {
                            intentFor<SearchSTDActivity>()
                        }
                        "AreaActivityNew" -> {
                            Share.Taskclear = 2
                            intentFor<ActivityDrawer>()
                        }
                        "SubscriptionActivity" -> {
                            intentFor<SubscriptionActivity>(
                                "SubscriptionActivityFromNotification" to true
                            )
                        }
                        "GpsClockActivity" -> {
                            intentFor<DeskClock>()
                        }
                        "GpsGalleryActivity" -> {
                            intentFor<GpsGalleryActivity>()
                        }
                        "SpeedoMeterActivityNew" -> {
                            intentFor<SpeedoMeterActivityNew>()
                        }
                        "NightCompassActivity" -> {
                            intentFor<NightCompassActivity>()
                        }
                        "DistanceActivity" -> {
                            com.almefen.gps.navigation.map.location.route.utils.Share.Task = 1
                            intentFor<MapsActivity>()
                        }
                        "SpeedoMeterActivity" -> {
                            intentFor<SpeedoMeterActivity>()
                        }
                        "SearchISDActivity" -> {
                            intentFor<SearchISDActivity>()
                        }
                        "SateliteCompassActivity" -> {
                            intentFor<SateliteCompassActivity>()
                        }
                        "NearByActivity" -> {
                            intentFor<CategoriesActivity>()
                        }
                        "SaveAreaActivity" -> {
                            com.almefen.gps.navigation.map.location.route.utils.Share.Task = 4
                            intentFor<MyAreaActivity>()
                        }
                        "RouteFindActivity" -> {
                            intentFor<RouteFindActivity>()
                        }
                        "SaveAreaActivityNew" -> {
                            Share.TYPE_MY_MEASUREMENT = 1
                            intentFor<SavedActivity>()
                        }
                        "RoutePlannerListActivity" -> {
                            intentFor<RouteListActivity>()
                        }
                        "VoiceNavigationHistoryActivity" -> {
                            intentFor<VoiceSearchActivity>()
                        }
                        "CheckDNDActivity" -> {
                            intentFor<CheckDNDActivity>()
                        }
                        "VoiceNavigationWidgetActivity" -> {
                            intentFor<VoiceNavigationActivity>(
                                "WidgetLottieFromNotification" to true
                            )
                        }
                        "MapCompassActivity" -> {
                            intentFor<MapCompassActivity>()
                        }
                        "CameraShortcutActivity" -> {
                            intentFor<CameraShortcutActivity>()
                        }
                        "WonderPlacesActivity" -> {
                            intentFor<WonderPlacesActivity>()
                        }
                        "ClockWidgetActivity" -> {
                            intentFor<ClockWidgetActivity>()
                        }
                        "SpeedoMeterHistory" -> {
                            intentFor<HistoryNewActivity>()
                        }
                        "DistanceActivityNew" -> {
                            Share.Taskclear = 1
                            intentFor<ActivityDrawer>()
                        }
                        "SaveDistanceActivity" -> {
                            com.almefen.gps.navigation.map.location.route.utils.Share.Task = 3
                            intentFor<MyDistanceActivity>()
                        }
                        "CameraCompassActivity" -> {
                            intentFor<CameraCompassActivity>()
                        }
                        "RouteHistoryActivity" -> {
                            intentFor<HistoryActivity>()
                        }
                        "SimpleCompassActivity" -> {
                            intentFor<SimpleCompassActivity>()
                        }
                        "AreaActivity" -> {
                            com.almefen.gps.navigation.map.location.route.utils.Share.Task = 2
                            intentFor<MapsActivity>()
                        }
                        "SaveDistanceActivityNew" -> {
                            Share.TYPE_MY_MEASUREMENT = 2
                            intentFor<SavedActivity>()
                        }
                        "CurrentAddressActivity" -> {
                            intentFor<CurrentLocationActivityNew>()
                        }
                        "VoiceNavigationActivity" -> {
                            intentFor<VoiceNavigationActivity>()
                        }

                        else -> {
                            // An unknown name returns from the handler without opening anything
                            // and leaves isFromNotification false.
                            return@setNotificationOpenedHandler
                        }
                    }
                    startActivity(intent)
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                    // Set after the screen starts, so any later startHome call returns instead of
                    // opening a second screen.
                    isFromNotification = true
                }
            }
        }
        return isFromNotification
    }

    /**
     * Guards run in this order: a forced update stops everything, the search widget is updated
     * even on repeated calls, and only then do the once-only and notification guards return. When
     * the language flag "prf_is_language" is false, the target is LanguageSelectionActivity, with
     * FromSplash false, the incoming extras copied, and OpenSpeakDialog true for a search-widget
     * launch, false for a location-widget launch and absent otherwise. When the flag is true, a
     * location widget opens VoiceNavigationActivity with OpenSpeakDialog false, a search widget
     * opens it with true, and any other launch opens HomeActivity.
     */
    private fun startHome() {
        if (isForceUpdate) return
        Utils.updateSearchWidget(this)
        if (isStartHomeCalled) return
        if (isFromNotification) return
        Log.e(logTag(), "PRF_IS_LANGUAGE: ${SharedPrefs.getBoolean(this, "prf_is_language")}")
        val intentHome = when {
            !SharedPrefs.getBoolean(this, "prf_is_language") -> {
                Intent(mContext, LanguageSelectionActivity::class.java)
                    .apply { putExtra("FromSplash", false); intent.extras?.let { putExtras(it) } }
                    .apply {
                        // onWidgetClick
                        if (!intent.hasExtra("WidgetLocationClick")) {
                            if (intent.hasExtra("WidgetSearchClick"))
                                putExtra("OpenSpeakDialog", true)
                        } else {
                            putExtra("OpenSpeakDialog", false)
                        }
                    }
            }
            else -> {
                when {
                    // If both widget extras are present, WidgetLocationClick wins.
                    !intent.hasExtra("WidgetLocationClick") ->
                        if (intent.hasExtra("WidgetSearchClick"))
                            Intent(mContext, VoiceNavigationActivity::class.java)
                                .apply { putExtra("OpenSpeakDialog", true) }
                        else
                            Intent(mContext, HomeActivity::class.java)
                    else -> Intent(mContext, VoiceNavigationActivity::class.java)
                        .apply { putExtra("OpenSpeakDialog", false) }
                }
            }
        }

        // Set before the post, so calls that arrive before the delayed block runs already return.
        isStartHomeCalled = true
        // Cancelling the countdown and detaching the ad callback stops either of them from acting
        // after this screen has moved on.
        adsCountDownTimer?.cancel()
        if (interstitial != null) {
            interstitial!!.fullScreenContentCallback = null
            interstitial = null
        }
        // A 0 ms delay still defers the start until the current message finishes; finish() then
        // takes the splash off the back stack.
        handler!!.postDelayed({
            startActivity(intentHome)
            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            finish()
        }, 0)
    }

    /**
     * The notification check comes first, then the closed-ad check. On a normal launch, a loaded
     * ad is shown if ads are allowed. If the screen was paused earlier, isAdClosed is set and
     * startHome runs 100 ms later. Example: the user leaves during the countdown, so onPause
     * cancels the timer and sets isPaused; on return, the ad is shown if it has loaded and
     * startHome is scheduled.
     */
    override fun onResume() {
        super.onResume()
        Log.e(logTag(), "onResume")
        if (isOpenFromNotification()) return
        if (isAdClosed) {
            Log.e(logTag(), "isAdClosed")
            return
        }

        if (!intent.hasExtra("WidgetLocationClick") && !intent.hasExtra("WidgetSearchClick")) {
            val showAds = AdsManager(mContext).isNeedToShowAds()
            if (showAds && interstitial != null) {
                Log.i(logTag(), "Ads loaded..")
                interstitial?.show(this)
            }
            if (isPaused) {
                isAdClosed = true
                Handler(mainLooper).postDelayed({ startHome() }, 100)
            } else {
                Log.i(logTag(), "is not paused")
                return
            }
        }
        Log.i(logTag(), "Ads not loaded or may be null")
    }

    /**
     * A 5000 ms countdown with 1000 ms ticks; the ticks are ignored and only onFinish acts.
     */
    private fun startSplashDelay() {
        adsCountDownTimer = AdsCountDownTimer(5000, 1000)
        adsCountDownTimer!!.start()
    }

    /**
     * The countdown is cancelled so it cannot send the user on while the ad is up. Setting
     * isRedirectToNextActivityCall also stops the fallback in initBilling.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        interstitial = interstitialAd
        Log.i(logTag(), "onAdmobLoad")
        adsCountDownTimer?.cancel()
        // The ad is shown only when the splash is on screen; otherwise onResume shows it later.
        if (window.decorView.rootView.isShown) {
            interstitial?.show(this)
            isRedirectToNextActivityCall = true
        } else isPaused = true
    }

    /**
     * A cancelled CountDownTimer never calls onFinish, so onResume is left to continue the flow.
     */
    override fun onPause() {
        super.onPause()
        adsCountDownTimer?.cancel()
        isPaused = true
        Log.i(logTag(), "onPause")
    }

    /**
     * The receiver is null on widget launches, so nothing is unregistered then.
     */
    override fun onDestroy() {
        connectivityReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * Only logs; moving on is left to the countdown timer or to the 5-second fallback from
     * initBilling.
     */
    override fun onAdFailedToLoad() {
        Log.e(logTag(), "onAdmobFaild")
    }

    /**
     * isAdClosed is set before startHome, so the countdown's onFinish and onResume then do
     * nothing.
     */
    override fun onAdClosed() {
        Log.e(logTag(), "onAdmobClosed")
        isAdClosed = true
        startHome()
    }


    private fun setLanguage(strLang: String) {
        val locale = Locale(strLang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(
            config, baseContext.resources.displayMetrics
        )
    }
}
