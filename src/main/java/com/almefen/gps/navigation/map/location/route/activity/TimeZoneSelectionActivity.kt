/*
 * Lets the user pick a home time zone from paired resource arrays, shown in a RecyclerView with
 * the stored choice sorted to the top. setTimeZones builds the first list and the adapter, and
 * initListener then wires row clicks, the search box and voice search to that adapter. Both
 * listing paths mark rows against the value saved under "home_time_zone". Typing, or a voice
 * result written into the search box, rebuilds the list in filterTimeZone and hands the matches to
 * the adapter. Clicking a row saves that row's cityId back under the same key.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adapter.SelectTimeZoneAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.model.TimeZoneModel
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.yandex.metrica.YandexMetrica
import java.util.Locale

class TimeZoneSelectionActivity : BaseActivity() {


    lateinit var selectTimeZoneAdapter: SelectTimeZoneAdapter
    lateinit var timeZones: ArrayList<TimeZoneModel>
    /**
     * Request code that ties the speech recognizer's result in onActivityResult back to the voice
     * search button.
     */
    private val REQUEST_CODE_VOICE_TIMEZONE_SEARCH =222


    /**
     * Rebuilds timeZones from the resource arrays on every keystroke and passes the adapter only
     * the rows whose lowercased cityName contains text. It reads the stored choice fresh each
     * time, so a row picked since the last search is marked. The value and label arrays are paired
     * by index.
     */
    private fun filterTimeZone(text: String) {

        val timeZoneValue = resources.getStringArray(R.array.timezone_values)
        val timeZoneLabels = resources.getStringArray(R.array.timezone_labels)
        var filteredList = ArrayList<TimeZoneModel>()
        var selectedTimezone =
            SharedPrefs.getString(this, "home_time_zone", "")
        Log.e(TAG, "filterTimeZone: ${selectedTimezone}", )
        // Clearing first means this.timeZones[i] below is always the row just added in the same
        // pass.
        timeZones.removeAll(timeZones)
        run {
            for (i in 0..(timeZoneValue.size - 1)) {
                val timeZones = TimeZoneModel(
                    timeZoneValue[i] == selectedTimezone, timeZoneLabels[i], timeZoneValue[i])
                this.timeZones.add(timeZones)
                val city_ = this.timeZones[i].cityName!!.lowercase(Locale.getDefault())

                // text arrives already lowercased from the TextWatcher, so the match ignores case;
                // an empty string matches every row.
                if (city_.contains(text)) {
                    filteredList.add(this.timeZones[i])
                }
            }
        }
        // Puts the selected row first. For first unselected and second selected,
        // true.compareTo(false) is 1, so first sorts after second. The sort is stable, so the
        // other rows keep their resource order.
        filteredList.sortWith { first, second -> second!!.isCitySelected.compareTo(first!!.isCitySelected) }
        selectTimeZoneAdapter.updateList(filteredList)

    }

    private fun initListener() {

        selectTimeZoneAdapter.setOnItemClickListener(object :
            SelectTimeZoneAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, isChecked: Boolean) {

                // position indexes the list the adapter returns, which is the filtered, sorted
                // list last passed in, not the resource array order.
                val result_ = selectTimeZoneAdapter.update(position, isChecked)
                Log.e(TAG, "onItemClick: ${position} and name ${result_.get(position).cityName}")
                Log.e(TAG, "onItemClick: ${position} and name ${result_.get(position).cityId}")

                // Saves the row's cityId under the same key that setTimeZones and filterTimeZone
                // compare against timezone_values.
                SharedPrefs.save(
                    this@TimeZoneSelectionActivity,
                    "home_time_zone",
                    result_.get(position).cityId
                )

            }
        })


        findViewById<EditText>(R.id.search_bar_).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e(TAG, "onTextChanged: $s")
                var text = s.toString().lowercase(Locale.getDefault())

                filterTimeZone(text)


                // An empty filter result swaps the list for the error text, and any match brings
                // the list back.
                if (selectTimeZoneAdapter == null || selectTimeZoneAdapter.itemCount <= 0) {
                    findViewById<TextView>(R.id.txt_error).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.cities_list_).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.txt_error).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.cities_list_).visibility = View.VISIBLE
                }



            }

        })

        findViewById<ImageView>(R.id.img_search_).setOnClickListener {

            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, javaClass.`package`.name)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            intent.putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                resources.getString(R.string.speak_now)
            )

            AdsConstant.isInternalCall = true
            // The recognizer's text comes back through onActivityResult under this request code.
            startActivityForResult(intent, REQUEST_CODE_VOICE_TIMEZONE_SEARCH)

        }


        // Clicking the box restores the cursor that a voice result hides.
        findViewById<EditText>(R.id.search_bar_).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.search_bar_).requestFocus()
                findViewById<EditText>(R.id.search_bar_).isCursorVisible = true
            }

        })


    }

    private fun initToolbar() {
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.home_time_zone)
    }
    /**
     * Builds the first list and the adapter that every later call depends on. timeZones must
     * already hold a list from initData, or the add throws for an uninitialized lateinit.
     */
    private fun setTimeZones() {
        val timeZoneValue = resources.getStringArray(R.array.timezone_values)
        val timeZoneLabels = resources.getStringArray(R.array.timezone_labels)
        var selectedTimezone =
            SharedPrefs.getString(this, "home_time_zone", "")

        run {
            for (i in 0..(timeZoneValue.size - 1)) {
                val timeZones = TimeZoneModel(
                    timeZoneValue[i] == selectedTimezone, timeZoneLabels[i], timeZoneValue[i]
                )
                this.timeZones.add(timeZones)
            }
        }

        timeZones.sortWith { first, second -> second!!.isCitySelected.compareTo(first!!.isCitySelected) }
        selectTimeZoneAdapter = SelectTimeZoneAdapter(timeZones, this)
        findViewById<RecyclerView>(R.id.cities_list_).adapter = selectTimeZoneAdapter
        findViewById<RecyclerView>(R.id.cities_list_).layoutManager = LinearLayoutManager(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timezones_activity)
        if (AdsManager(this).isNeedToShowAds()) GiftIconHelper(this)
        initToolbar()
        // setTimeZones must run before initListener, which registers listeners on the adapter that
        // setTimeZones creates.
        setTimeZones()
        initListener()

        //Analytics===========>
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Reports the screen opening to Firebase, Yandex and OneSignal, each under the class's
        // simple name.
        val bundle = Bundle()
        bundle.putBoolean("is_open", true)
        Log.e(TAG, "onCreate: firebase event =====> ${TimeZoneSelectionActivity::class.java.simpleName}",)
        firebaseAnalytics.logEvent(TimeZoneSelectionActivity::class.java.simpleName , bundle)


        YandexMetrica.reportEvent(TimeZoneSelectionActivity::class.java.simpleName)
        OneSignal.sendTag(TimeZoneSelectionActivity::class.java.simpleName, TimeZoneSelectionActivity::class.java.simpleName)

        if(AdsManager (this).isNeedToShowAds()) GiftIconHelper(this)
    }

    override fun onResume() {
        super.onResume()
        // Shows the gift icon only while ads are needed, checked again each time the screen
        // returns to the foreground.
        findViewById<View>(R.id.cl_gift_icon).visibility = if (!AdsManager(this).isNeedToShowAds()){
            View.INVISIBLE
        }else{
            View.VISIBLE
        }
    }

    override fun getContext(): Activity {
        return this
    }

    override fun initData() {
        // Starts empty; setTimeZones and filterTimeZone fill it.
        timeZones = ArrayList()
    }

    override fun initActions() {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when data and a result list are present, and uses only the first match.
        if (null != data) {
            if (requestCode == REQUEST_CODE_VOICE_TIMEZONE_SEARCH) {
                val matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (matches != null && matches.size >= 1) {
                    val text = matches[0]
                    // setText fires the search box's TextWatcher, so the list is filtered by the
                    // spoken text exactly as if it had been typed.
                    findViewById<EditText>(R.id.search_bar_).setText(text)
                    findViewById<EditText>(R.id.search_bar_).isCursorVisible = false
                }
            }
        }
    }



}
