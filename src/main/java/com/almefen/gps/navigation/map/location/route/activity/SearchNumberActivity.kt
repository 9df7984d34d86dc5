/*
 * Runs the phone-number search screen. The user picks a country in the country picker and types a
 * number, then a search tap or the IME search key validates the input and opens
 * SearchNumberResultActivity with the country dial prefix joined to the typed digits. When ads are
 * due and the device is online, an interstitial or an offline native ad dialog is shown first, and
 * navigation happens only after it, through onAdClosed or the dialog's callback. The interstitial
 * is requested on create and again after each close or load failure, and loaded ads arrive in the
 * interstitial field through the InterstitialAdListener callbacks. The chosen country is kept in
 * SharedPrefs under "selected_country_name" and "selected_country_code" and restored on create,
 * falling back to the device locale's country.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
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
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs

import kotlinx.android.synthetic.main.activity_search_number.*

class SearchNumberActivity : BaseActivity(), OnEditorActionListener,
    InterstitialAdListener {
    // Set only by onAdLoaded and cleared once shown; it stays null until the helper reports a
    // loaded ad, and while it is null, searchNumber goes straight to the fallbacks.
    private var interstitial: InterstitialAd? = null
    // Updated by the global layout listener in onCreate; true while the soft keyboard appears to
    // cover more than 15% of the root view.
    private var isKeyboardShowing = false
    // Assigned in onCreate before any listener is attached, so the !! uses in hideKeyBoard and
    // noInternet hold once the screen is created.
    private var activity: SearchNumberActivity? = null

    // One handler for back, search and both flag/country views. A click that comes less than
    // mMinDuration after the last accepted one is dropped, so a double tap can't start two
    // searches.
    override fun onClick(v: View) {
        @Suppress("DEPRECATION")
        if ((SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration)) {
            return
        }
        // Only accepted clicks update the timestamp, so a burst of rapid taps is measured from the
        // first one.
        mLastClickTime = SystemClock.elapsedRealtime()
        when (v.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.ly_search -> {
                searchNumber()
            }

            R.id.ic_flag, R.id.ivCountry -> {
                searchNumberCCP.launchCountrySelectionDialog()
            }
        }
    }

    // Logs the tap to analytics on every attempt, including invalid ones. Valid input with ads due
    // shows one ad and returns, leaving manageClick to the ad's close path; otherwise manageClick
    // runs at once.
    private fun searchNumber() {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this@SearchNumberActivity)
        val b = Bundle()
        b.putBoolean("is_click", true)
        mFirebaseAnalytics.logEvent("number_search", b)


        if (checkValidation()) {
            if (isOnline(this) && AdsManager(this).isNeedToShowAds()) {
                // A shown interstitial ends the method here; navigation resumes in onAdClosed when
                // the helper reports the ad was dismissed.
                if (isLoaded(this, interstitial)) {
                    interstitial!!.show(this)
                    interstitial = null
                    return
                } else if (OfflineNativeAdvancedHelper.unNativeAd != null) {
                    OfflineNativeAdDialogHelper.display(supportFragmentManager) {
                        Log.e("onAdFailedToLoadb", "onAdLoaded:")
                        manageClick()
                    }
                    return
                } else {
                    Log.e("onAdFailedToLoadb", "onAdLoaded:")
                }
            }
            // Reached when ads aren't due, the device is offline, or neither kind of ad is
            // available.
            manageClick()
        }
    }

    // Hides the keyboard first, then accepts the text only if it has at least three characters:
    // "12" shows the enter-number toast, while "123" passes. A valid number with no mobile or
    // Wi-Fi connection opens the no-internet sheet instead. Returns true only when both checks
    // pass.
    private fun checkValidation(): Boolean {
        hideKeyBoard(search_bar, activity)
        val mobile = search_bar.text.toString()

        if (mobile.isNotEmpty() && !mobile.equals(
                "",
                ignoreCase = true
            ) && mobile.length >= 3
        ) {
            if (NetworkManager.isInternetConnected(activity) || NetworkManager.isWiFiConnected(
                    activity
                )
            ) {
                return true
            } else {
                noInternet()
            }
        } else {
            Toast.makeText(
                activity,
                resources.getString(R.string.please_enter_mobile_number),
                Toast.LENGTH_SHORT
            )
                .show()
        }
        return false
    }

    // Returns this activity as the context the ad listener works with.
    override fun getContext(): Activity {
        return this
    }

    // Both arguments must be non-null; the window token of view selects which window's soft input
    // is closed.
    fun hideKeyBoard(view: View?, mActivity: Activity?) {
        val imm: InputMethodManager =
            mActivity!!.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    public override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun initActions() {
    }

    override fun initData() {
    }

    // Requests the next interstitial before navigating, so a later search in the same session can
    // show an ad again. The navigation itself runs whether or not ads are due.
    override fun onAdClosed() {
        Log.i(TAG, "onAdmobClosed")
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }
        manageClick()
    }

    // Retries the load when ads are due; nothing navigates here, because a failed load never
    // blocked a search.
    override fun onAdFailedToLoad() {
        Log.i(TAG, "onAdmobFaild")
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.i(TAG, "onAdmobLoad")
        interstitial = interstitialAd
    }


    // The order matters: setContentView must run before the synthetic view lookups, and activity
    // must be set before any listener can reach hideKeyBoard or noInternet.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_number)
        activity = this@SearchNumberActivity
        initView()
        initFlagData()
        initViewAction()
        initViewListener()


        // Runs on every layout pass; r.bottom shrinking as the keyboard opens is what drives
        // isKeyboardShowing.
        mnt_ll_main.viewTreeObserver
            .addOnGlobalLayoutListener {

                val r = Rect()
                mnt_ll_main.getWindowVisibleDisplayFrame(r)
                val screenHeight: Int = mnt_ll_main.rootView.height

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                val keypadHeight = screenHeight - r.bottom
                Log.d("SearchNumberActivity", "keypadHeight = $keypadHeight")
                // Example: a root height of 2000 and r.bottom of 1200 give 800, which is more than
                // 300, so the keyboard counts as open. An r.bottom of 1900 gives 100, so it counts
                // as closed.
                if (keypadHeight > screenHeight * 0.15) {
                    // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true
                    }
                } else {
                    // keyboard is closed
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false
                    }
                }

            }
    }

    // Starts the first interstitial load with this activity as listener, so onAdLoaded can fill
    // interstitial before the user searches.
    private fun initView() {
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }
    }

    private fun initViewAction() {
        tvTitle.text = resources.getString(R.string.mobile_number_tracker)
        ivBack.visibility = View.VISIBLE
        ivCountry.visibility = View.VISIBLE
    }

    // Routes every tap to onClick. The search bar gets a lambda editor listener that checks event
    // for null, since IME actions can arrive without a key event.
    private fun initViewListener() {
        ivBack.setOnClickListener(this)
        ly_search.setOnClickListener(this)
        ic_flag.setOnClickListener(this)
        ivCountry.setOnClickListener(this)

        search_bar.setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_SEARCH || actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchNumber()
            }
            // Returning false lets the default editor handling still run after the search.
            false
        }

        // Each country change updates the flag icon and moves that country to the picker's
        // preferred list. It also saves both the name code and the dial code, so the next visit
        // restores the country through initFlagData.
        searchNumberCCP.setOnCountryChangeListener {
            ic_flag.setImageResource(searchNumberCCP.selectedCountryFlagResourceId)
            searchNumberCCP.setCountryPreference(searchNumberCCP.selectedCountryNameCode)
            SharedPrefs.save(
                mContext,
                "selected_country_name",
                searchNumberCCP.selectedCountryNameCode
            )
            SharedPrefs.save(
                mContext,
                "selected_country_code",
                searchNumberCCP.selectedCountryCode
            )
        }
    }

    // On first run the stored name is empty, so the locale country is saved first and then read
    // back. The read must follow errorOnFetchData, or the picker would get an empty name code.
    private fun initFlagData() {
        if (SharedPrefs.getString(mContext, "selected_country_name").isEmpty()) {
            errorOnFetchData()
        }

        val countryName = SharedPrefs.getString(mContext, "selected_country_name")
        searchNumberCCP.setDefaultCountryUsingNameCode(countryName)
        searchNumberCCP.resetToDefaultCountry()
        searchNumberCCP.setCountryPreference(countryName)

        // Saves the dial code that matches the restored country, so the two prefs stay consistent.
        SharedPrefs.save(
            mContext,
            "selected_country_code",
            searchNumberCCP.selectedCountryCode
        )

        ic_flag.setImageResource(searchNumberCCP.selectedCountryFlagResourceId)
    }

    // Stores the device locale's region code, for example "US" for an en_US locale, as the
    // selected country name code.
    private fun errorOnFetchData() {
        val loc = resources.configuration.locale
        val countryCode = loc.country
        SharedPrefs.save(mContext, "selected_country_name", countryCode)
    }

    // Falls back to the device locale country when the request fails.
    private fun getCurrentCountry() {
        try {
            // Both a failed request and an exception while building it end in errorOnFetchData; a
            // successful subscription is added to getCompositeDisposable().
            observeWithLoader(requestInterfaceFont.getCategoryData("widget", "android"), false)
                ?.subscribe({
                    toast(it.toString())
                }, { e ->
                    toast(e.toString())
                    errorOnFetchData()
                    handleResponseFailure(e, true)
                })
                ?.let { mCompositeDisposable.add(it) }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            errorOnFetchData()
        }
    }

    // Loads the offline native ad into ad_view_container on every resume when ads are due;
    // otherwise the container is hidden so it takes no space.
    override fun onResume() {
        super.onResume()

        if (AdsManager(this).isNeedToShowAds()) {
            OfflineNativeAdvancedHelper.loadOfflineNativeAdvance(
                this,
                findViewById<FrameLayout>(R.id.ad_view_container)
            )
        } else {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
        }
    }

    // Builds the number from the picker's prefix and the raw text, so "+91" and "12345" give
    // "+9112345", and passes it along with the country name code. The text is not checked here, so
    // callers run checkValidation first.
    private fun manageClick() {
        hideKeyBoard(search_bar, activity)
        val numberInput = search_bar.text.toString()
        val number = searchNumberCCP.selectedCountryCodeWithPlus + numberInput
        val intent = Intent(activity, SearchNumberResultActivity::class.java)
        intent.putExtra("number", number)
        intent.putExtra("countryNameCode", searchNumberCCP.selectedCountryNameCode)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    // Interface implementation; it searches on the search key or the IME search action and returns
    // false so default handling continues.
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_SEARCH || actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchNumber()
        }
        return false
    }

    // Shows a full-screen bottom sheet with the internet message; tapping outside it or the close
    // icon dismisses it.
    private fun noInternet() {
        val dialog: Dialog = BottomSheetDialog(activity!!, R.style.Transparent)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_distance_area_point_error)
        dialog.setCanceledOnTouchOutside(true)
        val tvUnit = dialog.findViewById<TextView>(R.id.tvUnit)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        tvUnit.text = resources.getString(R.string.please_check_internet_connection)

        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        // The params are copied from the window's current attributes, so only width and height
        // change.
        val layoutParams = WindowManager.LayoutParams()
        val window = dialog.window
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        // clear FLAG_TRANSLUCENT_STATUS flag:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // set your desired color
            window.statusBarColor = 0
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        AdsConstant.isInternalCall = true
        dialog.show()
    }

    companion object {
        /**
         * Tag used by the ad callback logs.
         */
        private const val TAG = "SearchNumberActivity"
    }
}
