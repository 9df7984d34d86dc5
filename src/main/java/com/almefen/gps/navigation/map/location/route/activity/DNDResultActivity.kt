/*
 * Looks up a phone number's do-not-disturb registration details from a remote API and shows them
 * on a result screen, with optional ad views. onCreate fills the display fields with a not-found
 * text and reads the number from the launching intent. When the device is online, initData then
 * shows a progress dialog and starts the request on a coroutine tied to a shared Job. The request
 * runs on the IO dispatcher and its response is checked in onFetchResponse. Both onSuccess and
 * errorOnFetchData switch back to the Main dispatcher before touching views and hiding the dialog.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.example.appcenter.retrofit.APIService
import com.example.appcenter.retrofit.model.DNDMobileSearchModel
import com.example.appcenter.utilities.isOnline
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import kotlinx.android.synthetic.main.activity_dndresult.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class DNDResultActivity : BaseActivity() {

    /**
     * Fallback texts shown by errorOnFetchData. onCreate sets most of them to the not-found
     * string, but status stays empty, so the DND service field is blank on error.
     */
    var area = ""
    var provider = ""
    var number = ""
    var date = ""
    var prefrence = ""
    var strUnknown = ""
    var status = ""
    var response = ""
    /**
     * Parent of every coroutine this screen launches. It is created in initData, so
     * errorNoInternet, errorOnFetchData and onSuccess must not run before initData.
     */
    private lateinit var job: Job




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dndresult)
        area = resources.getString(R.string.not_found)
        provider = resources.getString(R.string.not_found)
        number = ""
        date = resources.getString(R.string.not_found)
        prefrence = resources.getString(R.string.not_found)
        strUnknown = resources.getString(R.string.unknown)


        // The launching intent must carry a "number" extra; if it is absent, the non-null
        // assertion throws and the screen fails to open.
        number = intent.getStringExtra("number")!!


    }

    override fun getContext(): Activity {
        return this
    }

    override fun initViews() {
        super.initViews()
        tvTitle.text = resources.getString(R.string.result)
        ivBack.visibility = View.VISIBLE

    }

    override fun initActions() {
        ivBack.setOnClickListener(this)


    }

    override fun initData() {
        txt_mobile.text = intent.getStringExtra("number")
        job = Job()
        if (isOnline(this)) {
            // Launches on the Main dispatcher so the progress dialog is shown on the UI thread
            // before the suspend call switches to IO.
            GlobalScope.launch(job + Dispatchers.Main) {

                ShowProgressDialog(
                    this@DNDResultActivity,
                    resources.getString(R.string.please_wait_while_data_is_loading),
                    false
                )

                // Suspends until the request and its handling finish; the dialog is hidden later
                // by onSuccess or errorOnFetchData.
                fetchDNDMobileNumberDataFromServer(job)
            }
        } else {
            errorNoInternet()
        }
    }

     override fun initAds() {

        if (AdsManager(this).isNeedToShowAds()) {
            GiftIconHelper(this)
            cl_gift_icon.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

     override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ad container is reloaded or hidden each time the screen
        // returns to the foreground, following AdsManager's current answer.
        if (!AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
            findViewById<View>(R.id.offline_mobiscroll_ad_layout).visibility = View.GONE
        } else {
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(
                this,
                findViewById<FrameLayout>(R.id.ad_view_container)
            )
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(tag, "onKeyDown: ")
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        if (::job.isInitialized) job.cancel()
        super.onDestroy()
    }


    private fun errorNoInternet() {
        GlobalScope.launch(job + Dispatchers.Main) {
        }
    }


    fun errorOnFetchData() {
        // Called from the IO context of the fetch, so view updates are posted to Main; every field
        // is filled with the fallback values set in onCreate.
        GlobalScope.launch(job + Dispatchers.Main) {
            hideProgressDialog()


            txt_area.text = area
            txt_dnd_service.text = status
            txt_status.text = prefrence
            txt_network_type.text = provider
            txt_supplier.text = date

        }

    }

    @SuppressLint("LongLogTag")
    private suspend fun fetchDNDMobileNumberDataFromServer(job: Job) {
        // The network call and its await run on IO under the same Job. Any exception, including
        // one thrown while handling the response, is logged and turned into the error display.
        withContext(job + Dispatchers.IO) {
            val mAPIService = APIService().getClient(context = getContext())
            try {
                mAPIService.getDNDNumberDetailsAsync(number)
                    .await().let { onFetchResponse(it) }
            } catch (e: Exception) {
                Log.e("fetchMobileNumberDataFromServer", e.toString())
                errorOnFetchData()
            }
        }

    }

    private fun onFetchResponse(response: Response<DNDMobileSearchModel?>) {

        // Success needs both an HTTP 2xx status and a non-null body; anything else, such as a 404
        // or an empty body, goes to the error display.
        if (response.isSuccessful && response.body() != null) {
            val dndMobileSearchModel: DNDMobileSearchModel = response.body()!!
            Log.i("onFetchResponse", dndMobileSearchModel.responseMessage)
            onSuccess(dndMobileSearchModel)
        } else {
            Log.e("onFetchResponse", response.errorBody().toString())
            errorOnFetchData()
        }

    }


    private fun onSuccess(dndMobileSearchModel: DNDMobileSearchModel) {
        GlobalScope.launch(job + Dispatchers.Main) {
            // A responseCode of 1 marks a found record; any other code shows the fallback values.
            // Each field shows the unknown string when its checked value is empty, so an empty
            // address puts strUnknown in txt_area.
            if (dndMobileSearchModel.responseCode == 1) {
                txt_area!!.text =
                    if (dndMobileSearchModel.data.address.isEmpty()) strUnknown
                    else dndMobileSearchModel.data.address
                txt_dnd_service!!.text =
                    if (dndMobileSearchModel.data.dnd_status.isEmpty()) strUnknown
                    else dndMobileSearchModel.data.dnd_status
                txt_network_type!!.text =
                    if (dndMobileSearchModel.data.provider.isEmpty()) strUnknown
                    else dndMobileSearchModel.data.provider
                txt_status!!.text =
                    if (dndMobileSearchModel.data.status.isEmpty()) strUnknown
                    else dndMobileSearchModel.data.status
                txt_supplier!!.text =
                    if (dndMobileSearchModel.data.operator_company.isEmpty()) strUnknown
                    else dndMobileSearchModel.data.operator_company
                // The dialog is hidden only after all fields are filled on the Main thread.
                hideProgressDialog()
            } else {
                errorOnFetchData()
            }
        }

    }

}
