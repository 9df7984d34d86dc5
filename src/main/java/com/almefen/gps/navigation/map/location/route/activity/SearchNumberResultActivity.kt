/*
 * Shows details looked up for a phone number passed in by intent, namely owner name, area, network
 * and supplier, and can open the number's coordinates in a maps app. initViews reads the number
 * and country code. initData then starts a coroutine under a shared Job that shows a progress
 * dialog and fetches on the IO dispatcher, and the result is applied to the views back on the main
 * dispatcher. Any failure resets lat and lon to 0.0 and fills every field with the localized
 * unknown text. The coordinates kept from a successful response are what the show-location button
 * later uses.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.appcenter.retrofit.APIService
import com.example.appcenter.retrofit.model.MobileSearchModel
import com.example.appcenter.utilities.isOnline
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

class SearchNumberResultActivity : BaseActivity() {
    /**
     * Set from the "number" intent extra in initViews and sent as the lookup key, together with
     * countryNameCode.
     */
    var mobileNumber = ""
    var countryNameCode = ""
    /**
     * Localized placeholder written to any field the server leaves empty, and to every field when
     * the fetch fails.
     */
    var strUnknown = ""
    /**
     * 0.0 means no usable coordinate here; showLocation refuses to open the map unless both lat
     * and lon are nonzero.
     */
    var lat = 0.0
    var lon = 0.0
    lateinit var tvTitle: TextView

    /**
     * Created in initData and shared by every coroutine launched here, so initData must run before
     * any fetch, success or error path.
     */
    private lateinit var job: Job

    private fun errorNoInternet() {
        GlobalScope.launch(job + Dispatchers.Main) {
        }
    }

    private fun errorOnFetchData() {
        // Launched on the main dispatcher because this is also called from the catch block running
        // on IO, and views may only be touched on the main thread.
        GlobalScope.launch(job + Dispatchers.Main) {
            hideProgressDialog()
            // Resetting to 0.0 makes showLocation show the not-found toast instead of opening
            // stale coordinates.
            lat = 0.0
            lon = 0.0
            findViewById<TextView>(R.id.txt_owner_name).text = strUnknown
            findViewById<TextView>(R.id.txt_area).text = strUnknown
            findViewById<TextView>(R.id.txt_network_type).text = strUnknown
            findViewById<TextView>(R.id.txt_supplier).text = strUnknown
        }
    }

    @SuppressLint("LongLogTag")
    private suspend fun fetchMobileNumberDataFromServer(job: Job) =
        withContext(job + Dispatchers.IO) {
            try {
                val apiInterface = APIService().getClient(this@SearchNumberResultActivity)

                // await suspends on the IO dispatcher until the response arrives; a thrown network
                // or parsing error lands in the catch below.
                val call =
                    apiInterface.getNumberDetailsAsync(mobileNumber, countryNameCode).await()
                onFetchResponse(call)
            } catch (e: java.lang.Exception) {
                Log.e("fetchMobileNumberDataFromServer", "$e")
                errorOnFetchData()
            }
        }

    private fun numberDetailsAsyncApi() {
        try {
            val requestCall =
                observeWithLoader(requestInterfaceTest.getNumberDetailsAsync(mobileNumber), true)

            requestCall?.let {
                mCompositeDisposable.add(it.subscribe({
                    onNumberDetailsAsyncApi(it)
                }, {
                    errorOnFetchData()
                    handleResponseFailure(it, true)
                }))
            }
        } catch (e: java.lang.Exception) {
            Log.e(tag, e.toString())
            errorOnFetchData()
        }
    }

    /**
     * Only a successful response with a non-null body is passed on; anything else, including a
     * successful status with no body, goes to the error path.
     */
    private fun onFetchResponse(response: Response<com.example.appcenter.retrofit.model.MobileSearchModel>) {
        if (response.isSuccessful && response.body() != null) {
            Log.i("onFetchResponse", response.body()!!.responseMessage)
            onSuccess(response.body()!!)
        } else {
            Log.e("onFetchResponse", "${response.errorBody()}")
            errorOnFetchData()
        }
    }

    private fun onNumberDetailsAsyncApi(response: com.example.appcenter.retrofit.model.MobileSearchModel) {
        // A responseCode of 1 is the only value treated as success; any other code shows the
        // unknown placeholders.
        if (response.responseCode == 1) {
            lat = if (response.data.lat.isEmpty()) {
                0.0
            } else {
                response.data.lat.toDouble()
            }

            lon = if (response.data.lon.isEmpty()) {
                0.0
            } else {
                response.data.lon.toDouble()
            }

            findViewById<TextView>(R.id.txt_owner_name).text = if (response.data.name.isEmpty()) {
                strUnknown
            } else {
                response.data.name
            }

            findViewById<TextView>(R.id.txt_area).text = if (response.data.address.isEmpty()) {
                strUnknown
            } else {
                response.data.address
            }

            findViewById<TextView>(R.id.txt_supplier).text = if (response.data.provider.isEmpty()) {
                strUnknown
            } else {
                response.data.provider
            }

            if (response.data.operator_company.isEmpty()) {
                findViewById<TextView>(R.id.txt_network_type).text = strUnknown
            } else {
                findViewById<TextView>(R.id.txt_network_type).text = response.data.operator_company
            }
            hideProgressDialog()

        } else {
            errorOnFetchData()
        }
    }

    private fun onSuccess(response: com.example.appcenter.retrofit.model.MobileSearchModel) {
        // onFetchResponse runs on the IO dispatcher, so the view updates are moved to the main
        // dispatcher here.
        GlobalScope.launch(job + Dispatchers.Main) {
            try {
            if (response.responseCode == 1) {
                lat = if (response.data.lat.isEmpty()) {
                    0.0
                } else {
                    response.data.lat.toDouble()
                }

                lon = if (response.data.lon.isEmpty()) {
                    0.0
                } else {
                    response.data.lon.toDouble()
                }

                findViewById<TextView>(R.id.txt_owner_name).text = if (response.data.name.isEmpty()) {
                    strUnknown
                } else {
                    response.data.name
                }

                findViewById<TextView>(R.id.txt_area).text = if (response.data.address.isEmpty()) {
                    strUnknown
                } else {
                    response.data.address
                }

                findViewById<TextView>(R.id.txt_network_type).text = if (response.data.provider.isEmpty()) {
                    strUnknown
                } else {
                    response.data.provider
                }

                findViewById<TextView>(R.id.txt_supplier).text = if (response.data.operator_company.isEmpty()) {
                    strUnknown
                } else {
                    response.data.operator_company
                }

                // The dialog is hidden only after all four fields are filled; the error path hides
                // it as well, so every outcome closes it.
                hideProgressDialog()
            } else {
                errorOnFetchData()
            }
            } catch (e: NumberFormatException) {
                errorOnFetchData()
            }
        }
    }

    override fun getContext(): Activity {
        return this
    }

    override fun initActions() {
        tvTitle.text = resources.getString(R.string.result)
        // Both clicks go to onClick, which dispatches by view id.
        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener(this)
        findViewById<Button>(R.id.ly_show_location)!!.setOnClickListener(this)

        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
    }

    override fun initAds() {

        val adsManager = AdsManager(this)
        // The gift icon container is revealed only when ads should be shown; otherwise it keeps
        // its layout visibility.
        if (adsManager.isNeedToShowAds()) {
            GiftIconHelper(this)
            findViewById<ConstraintLayout>(R.id.cl_gift_icon).visibility = View.VISIBLE
        }
    }

    override fun initData() {
        job = Job()
        if (isOnline(this)) {
            // The dialog is shown before the suspending fetch starts, and this coroutine waits
            // inside fetchMobileNumberDataFromServer until the IO work finishes.
            GlobalScope.launch(job + Dispatchers.Main) {
                ShowProgressDialog(
                    this@SearchNumberResultActivity,
                    resources.getString(R.string.please_wait_while_data_is_loading),
                    false
                )
                fetchMobileNumberDataFromServer(job)
            }
        } else {
            // When offline, no dialog is shown and no request is made.
            errorNoInternet()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        super.initViews()
        // Both extras are required: a missing one throws a NullPointerException at the !!.
        mobileNumber = intent.getStringExtra("number")!!
        countryNameCode = intent.getStringExtra("countryNameCode")!!
        findViewById<TextView>(R.id.txt_mobile)!!.text = intent.getStringExtra("number")

        // tvTitle must be assigned here before initActions sets its text, or the lateinit access
        // throws.
        tvTitle = findViewById(R.id.tvTitle)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.ly_show_location -> {
                showLocation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_number_result)

        // Cached once so every fill-in path uses the same localized placeholder.
        strUnknown = resources.getString(R.string.unknown)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is intercepted and consumed here; every other key is passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(tag, "onKeyDown: ")
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        val adsManager = AdsManager(this)
        // Checked on every resume, so the banner area follows the current ads state whenever the
        // user returns.
        if (!adsManager.isNeedToShowAds()) {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
            findViewById<View>(R.id.ct_offline_native_ten).visibility = View.GONE
        } else {
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(
                this,
                findViewById<FrameLayout>(R.id.ad_view_container)
            )
        }
    }

    override fun onDestroy() {
        if (::job.isInitialized) {
            job.cancel()
        }
        super.onDestroy()
    }

    private fun showLocation() {
        // Both values must be nonzero, so lat 12.5 with lon 0.0 still shows the not-found toast.
        if (lat != 0.0 && lon != 0.0) {
            if (NetworkManager.isInternetConnected(this@SearchNumberResultActivity) || NetworkManager.isWiFiConnected(
                    this@SearchNumberResultActivity
                )
            ) {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.google.com/maps/search/?api=1&map_action=map&query=$lat,$lon")
                    )
                    // Pinning the intent to this class means a device without that app throws
                    // ActivityNotFoundException, which is caught below to show the install
                    // message.
                    intent.setClassName(
                        "com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity"
                    )
                    AdsConstant.isInternalCall = true
                    startActivityForResult(intent, 1111)
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                } catch (e: Exception) {
                    if (e is ActivityNotFoundException) {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.please_install_google_maps_application),
                            Toast.LENGTH_SHORT
                        ).show()

                    } else {
                        Log.e("Exception", e.message!!)
                        e.printStackTrace()
                    }
                }
            } else {
                // Without mobile data or Wi-Fi, the user gets a settings prompt instead of the
                // map.
                NetworkManager.showInternetSettingsAlert(this@SearchNumberResultActivity)
            }
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.sorry_not_find_location),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
