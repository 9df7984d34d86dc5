/*
 * Lets the user choose a country and type a phone number, then opens DNDResultActivity with that
 * number prefixed by the country's dialing code. A search can start from the search button or from
 * the keyboard's editor action. It always passes through checkValidation, which checks the
 * number's length and the connection, before any navigation happens. When ads are enabled, an
 * interstitial is preloaded in onCreate and shown before navigating; in that case onAdClosed, not
 * searchNumber, calls manageClick. The chosen country is kept in SharedPrefs under
 * "selected_country_name" and "selected_country_code" and restored on the next launch.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.appcenter.utilities.OnSingleClickListener
import com.example.appcenter.utilities.isOnline
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.adsmanager.isLoaded
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.InterstitialAdHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.InterstitialAdHelper.InterstitialAdListener
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdDialogHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.hbb20.CountryCodePicker
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs

class CheckDNDActivity : BaseActivity(),
    TextView.OnEditorActionListener,
    InterstitialAdListener {

    /**
     * Written only by the global layout listener in onCreate, and flipped only when the keyboard
     * state changes.
     */
    private var isKeyboardShowing = false
    /**
     * Stays null until onAdLoaded stores an ad. searchNumber shows it only when isLoaded reports
     * it ready; otherwise it falls back to the offline native dialog or navigates directly.
     */
    private var interstitial: InterstitialAd? = null

    override fun initData() {
    }

    override fun initActions() {
    }

    override fun getContext(): Activity {
        return this
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Key code 84 or action id 3 starts a search. Returning false lets the view still run its
     * default handling. search_bar registers its own lambda in initViewListener rather than this
     * method.
     */
    override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.getKeyCode() == 84 || i == 3) {
            searchNumber()
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_dnd)
        initView()
        // initFlagData runs before initViewListener registers the country change listener, so
        // initFlagData writes the restored selection to the prefs itself instead of relying on
        // that listener.
        initFlagData()
        initViewAction()
        initViewListener()

        // Treat the keyboard as shown when it covers more than 15% of the root view
        findViewById<View>(R.id.dnd_ll_main).getViewTreeObserver()
            .addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                findViewById<View>(R.id.dnd_ll_main).getWindowVisibleDisplayFrame(rect)
                val height = findViewById<View>(R.id.dnd_ll_main).getRootView().getHeight()
                // This is the keypad height: the root height minus the bottom of the visible
                // frame. For example, with a root of 2000 px, a bottom of 1200 gives 800, which is
                // above 300 (15%), so the keyboard counts as shown. A bottom of 1950 gives 50,
                // which counts as hidden.
                val i = height - rect.bottom
                Log.d(TAG, "keypadHeight = $i")
                if (i > ((height.toDouble()) * 0.15)) {
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true
                        return@OnGlobalLayoutListener
                    }
                    return@OnGlobalLayoutListener
                } else if (isKeyboardShowing) {
                    isKeyboardShowing = false
                    return@OnGlobalLayoutListener
                } else {
                    return@OnGlobalLayoutListener
                }
            })
    }

    private fun initView() {
        // The preload result comes back through onAdLoaded or onAdFailedToLoad, because this
        // activity is passed as the listener.
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }
    }

    private fun initViewAction() {
        (findViewById<View>(R.id.tvTitle) as TextView).text = resources.getString(R.string.dnd_status)
        (findViewById<View>(R.id.ivBack) as ImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.ivCountry) as ImageView).visibility = View.VISIBLE
    }

    private fun initViewListener() {
        (findViewById<View>(R.id.ivBack) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.ly_search) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.ic_flag) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.ivCountry) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.search_bar) as EditText).setOnEditorActionListener(
            TextView.OnEditorActionListener { textView, i, keyEvent ->
                if ((keyEvent != null && keyEvent.getKeyCode() == 84) || i == 3) {
                    searchNumber()
                }
                false
            })
        (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).setOnCountryChangeListener {
            (findViewById<View>(R.id.ic_flag) as ImageView).setImageResource(
                (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).selectedCountryFlagResourceId
            )
            (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).setCountryPreference(
                (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).selectedCountryNameCode
            )
            // Every country change refreshes the flag image, the picker preference and both prefs
            // keys. This makes the next launch and the dialing prefix follow the picker.
            SharedPrefs.save(
                mContext,
                "selected_country_name",
                (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).selectedCountryNameCode
            )
            SharedPrefs.save(
                mContext,
                "selected_country_code",
                (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).selectedCountryCode
            )
        }
    }

    private fun initFlagData() {
        // On first launch the saved name is empty, so the device locale's country code (for
        // example "IN") is stored. It is then read back as the picker's default.
        if (SharedPrefs.getString(mContext, "selected_country_name").isEmpty()) {
            SharedPrefs.save(
                mContext,
                "selected_country_name",
                getResources().getConfiguration().locale.country
            )
        }
        var countryName = SharedPrefs.getString(mContext, "selected_country_name")
        (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker)
            .setDefaultCountryUsingNameCode(countryName)
        (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).resetToDefaultCountry()
        (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).setCountryPreference(countryName)
        // The dialing code is saved from the picker's resolved selection rather than derived from
        // the saved name. This keeps it matched to what the picker actually accepted.
        SharedPrefs.save(
            mContext,
            "selected_country_code",
            (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).getSelectedCountryCode()
        )
        (findViewById<View>(R.id.ic_flag) as ImageView).setImageResource(
            (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).selectedCountryFlagResourceId
        )
    }

    override fun onClick(v: View) {
        // Clicks within mMinDuration ms of the last accepted click are dropped, and mLastClickTime
        // advances only when a click passes. For example, with a 1000 ms window, a click at 5400
        // after one at 5000 is ignored.
        if (android.os.SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration)
            return
        mLastClickTime = android.os.SystemClock.elapsedRealtime()

        when (v.id) {

            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.ly_search -> {
                searchNumber()
            }

            // Both views open the same picker dialog. The choice returns through the country
            // change listener set in initViewListener.
            R.id.ivCountry, R.id.ic_flag -> {
                (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker)
                    .launchCountrySelectionDialog()
            }
        }
    }

    private fun checkValidation(): Boolean {
        // The keyboard is hidden before any outcome, whether that is the toast, the bottom sheet
        // or navigation.
        hideKeyBoard(findViewById(R.id.search_bar), this)
        var strPhoneNumber = (findViewById<View>(R.id.search_bar) as EditText)
            .text.toString()

        // This rejects anything shorter than 3 characters: "98" fails and "987" passes. The text
        // is not trimmed, so spaces count toward the length.
        if (strPhoneNumber.length == 0 ||
            strPhoneNumber.equals(
                "",
                ignoreCase = true
            ) || strPhoneNumber.length < 3
        ) {
            Toast.makeText(
                this,
                resources.getString(R.string.please_enter_mobile_number),
                Toast.LENGTH_SHORT
            ).show()
            return false
        } else if (NetworkManager.isInternetConnected(this) ||
            NetworkManager.isWiFiConnected(this)
        ) {

            // Passing either NetworkManager connection check is enough to proceed.
            return true
        } else {
            // Returning false after showing the sheet stops searchNumber from navigating.
            noInternet()
            return false
        }
    }

    private fun hideKeyBoard(view: View?, mActivity: Activity) {
        val imm: InputMethodManager =
            mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The search bar's window token identifies whose keyboard to close, and 0 passes no extra
        // flags.
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    private fun manageClick() {
        hideKeyBoard(findViewById(R.id.search_bar), this)
        val mMobileNumber =
            (findViewById<View>(R.id.search_bar) as EditText).text.toString()
        // The typed text is appended exactly as entered. For example, "+91" and "9876543210"
        // become "+919876543210", which is sent as the "number" extra.
        val mNumber =
            (findViewById<View>(R.id.checkDndCCP) as CountryCodePicker).getSelectedCountryCodeWithPlus() + mMobileNumber
        val i = Intent(this, DNDResultActivity::class.java)
        i.putExtra("number", mNumber)
        startActivity(i)

        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    private fun noInternet() {
        // Reuses the error dialog layout and replaces its title text with the internet message.
        val dialog = BottomSheetDialog(this, R.style.Transparent)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_distance_area_point_error)
        dialog.setCanceledOnTouchOutside(true)

        val tvTitle = dialog.findViewById<TextView>(R.id.tvUnit)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        tvTitle!!.text =
            resources.getString(R.string.please_check_internet_connection)
        ivClose!!.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        // The dialog's existing attributes are copied first, so only the width and height change
        // to full screen.
        val window = WindowManager.LayoutParams()
        window.copyFrom(dialog.window!!.attributes)
        window.width = WindowManager.LayoutParams.MATCH_PARENT
        window.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = window

        // On Lollipop and later the sheet draws behind a transparent status bar with a stable
        // fullscreen layout; older versions use the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialog.window!!.statusBarColor = Color.TRANSPARENT
            dialog.window!!.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        AdsConstant.isInternalCall = true

        dialog.show()
    }

    private fun searchNumber() {
        // The "check_dnd" event with is_click=true is logged before validation, so failed attempts
        // are counted too.
        val mFireBaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putBoolean("is_click", true)
        mFireBaseAnalytics.logEvent("check_dnd", bundle)

        if (checkValidation()) {
            // If ads are off or the device is offline, navigation happens at once. Otherwise a
            // ready interstitial is shown; if there is none, an available offline native ad is
            // shown in a dialog whose callback navigates; with neither, navigation happens
            // directly.
            if (isOnline(this) && AdsManager(this).isNeedToShowAds()) {
                if (isLoaded(this, interstitial)) {
                    // Navigation does not happen here; onAdClosed calls manageClick once the user
                    // dismisses the ad.
                    interstitial!!.show(this)
                    interstitial = null
                } else {
                    if (OfflineNativeAdvancedHelper.unNativeAd != null) {
                        OfflineNativeAdDialogHelper.display(getSupportFragmentManager()) {
                            Log.e("onAdFailedToLoadb", "onAdLoaded:")
                            manageClick()
                        }
                    } else {
                        Log.e("onAdFailedToLoadb", "onAdLoaded:")
                        manageClick()
                    }
                }
            } else {
                manageClick()
            }
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.i(TAG, "onAdmobLoad")
        // Keeps the latest loaded ad for the next search.
        interstitial = interstitialAd
    }

    override fun onAdFailedToLoad() {
        Log.i(TAG, "onAdmobFaild")
        if (AdsManager(this).isNeedToShowAds())
            // A failed load is retried at once while ads are needed; interstitial keeps whatever
            // value it already had.
            InterstitialAdHelper.getInstance()!!.load(this, this)
    }

    override fun onAdClosed() {
        Log.i(TAG, "onAdmobClosed")
        // Starts loading the next ad, then finishes the navigation that the search was waiting on.
        if (AdsManager(this).isNeedToShowAds())
            InterstitialAdHelper.getInstance()!!.load(this, this)
        manageClick()
    }

    override fun onResume() {
        super.onResume()
        // This is rechecked on every resume, so the banner container hides as soon as ads are no
        // longer needed.
        if (!AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
        } else {
            val frameLayout: FrameLayout = this.findViewById(R.id.ad_view_container)
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(this, frameLayout)
        }
    }

    companion object {
        private const val TAG: String = "CheckDNDActivity"
    }
}
