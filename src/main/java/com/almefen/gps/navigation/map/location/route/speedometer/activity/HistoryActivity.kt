/*
 * Lists the dates stored in the speedometer history database and lets the user delete the selected
 * ones. onCreate opens the database helper, then setAdapter reads every date into two parallel
 * lists and binds the model list to a vertical RecyclerView, and setErrorMsg switches between that
 * list and an empty-state layout. The delete icon opens a confirmation bottom sheet only while the
 * adapter holds selected ids. Confirming deletes those rows, clears the selection, refills the
 * lists in place from a fresh query and notifies the adapter. onResume shows or hides a native ad
 * container depending on AdsManager.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.activity

import android.app.Activity
import android.database.Cursor
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.appcenter.utilities.OnSingleClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.speedometer.adapter.HistoryDateAdapter
import com.almefen.gps.navigation.map.location.route.speedometer.database.HistorySpeedoMeterDbHelper
import com.almefen.gps.navigation.map.location.route.speedometer.modal.HistoryDateModal

class HistoryActivity : BaseActivity() {
    /**
     * Raw date strings from the cursor's first column, filled in step with mHistoryDateArrayList
     * so both keep the same order and size.
     */
    var mHistoryDateList: ArrayList<String> = ArrayList<String>()
    /**
     * The list object handed to the adapter; it is emptied and refilled in place rather than
     * replaced, so the adapter keeps reading the same instance after a delete.
     */
    var mHistoryDateArrayList: ArrayList<HistoryDateModal> = ArrayList<HistoryDateModal>()
    /**
     * Assigned and opened in onCreate; every later use dereferences it with !!, so nothing may
     * touch it before onCreate runs.
     */
    var mHistorySpeedoMeterDbHelper: HistorySpeedoMeterDbHelper? = null
    /**
     * Assigned in setAdapter; the delete listeners read it, which holds because onCreate calls
     * setAdapter before clickListener.
     */
    private lateinit var historyDateAdapter: HistoryDateAdapter

    override fun getContext(): Activity {
        return this
    }

    override fun initActions() {

    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_speedometer)
        mHistorySpeedoMeterDbHelper  = HistorySpeedoMeterDbHelper(this)
        // The database is opened before setAdapter, which queries allDate from it.
        mHistorySpeedoMeterDbHelper!!.openDataBase()
        setAdapter()
        clickListener()
    }

    private fun clickListener() {
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.history)
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.ivDelete).setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(v: View?) {
                // The confirmation sheet appears only when at least one date is selected; with
                // none, a toast asks the user to pick a record.
                if(historyDateAdapter.getSelectedHistoryDateIds().size > 0){
                    deleteDialog()
                }else{
                    Toast.makeText(this@HistoryActivity,getString(R.string.please_select_at_least_one_record),Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun onDestroy() {
        mHistorySpeedoMeterDbHelper?.close()
        super.onDestroy()
    }

    private fun setAdapter(){
        // Removing a list's own elements empties it, so calling setAdapter again does not
        // duplicate rows.
        mHistoryDateList.removeAll(mHistoryDateList)
        mHistoryDateArrayList.removeAll(mHistoryDateArrayList)
        val showItem: Cursor = mHistorySpeedoMeterDbHelper!!.allDate!!
        // moveToFirst is false on an empty result, leaving both lists empty; the do/while reads
        // the current row before advancing, so rows "A" and "B" yield two entries in each list.
        if (showItem.moveToFirst()){
            do {
                mHistoryDateList.add(showItem.getString(0))
                mHistoryDateArrayList.add(HistoryDateModal(showItem.getString(0)))
            } while (showItem.moveToNext())
        }
        showItem.close()

        Log.e("TAG", "setAdapter: ==>${mHistoryDateList.size}" )
        Log.e("TAG", "setAdapter: ==>${mHistoryDateArrayList.size}" )

        // The adapter is built over mHistoryDateArrayList itself, which the delete path later
        // mutates directly.
        historyDateAdapter = HistoryDateAdapter(this@HistoryActivity, mHistoryDateArrayList)
        findViewById<RecyclerView>(R.id.iv_recyclerview).layoutManager = LinearLayoutManager(this@HistoryActivity, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.iv_recyclerview).adapter = historyDateAdapter
        setErrorMsg()
    }

    private fun setErrorMsg(){
        // With one or more dates, the delete icon is opaque, enabled and visible and the list
        // shows; with none, the icon is dimmed, disabled and hidden and the no-data layout shows
        // instead.
        if (mHistoryDateArrayList.size > 0) {
            findViewById<ImageView>(R.id.ivDelete).alpha = 1.0f
            findViewById<ImageView>(R.id.ivDelete).isEnabled = true
            findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clNoDataFound).visibility = View.GONE
            findViewById<RecyclerView>(R.id.iv_recyclerview).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivDelete).alpha = 0.5f
            findViewById<ImageView>(R.id.ivDelete).isEnabled = false
            findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clNoDataFound).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.iv_recyclerview).visibility = View.GONE
        }
    }

    /**
     * Builds a full-screen bottom sheet on the Transparent style asking the user to confirm
     * deleting the selected dates.
     */
    fun deleteDialog(){
        val dialog = BottomSheetDialog(this, R.style.Transparent)
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the next line.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_history)
        dialog.setCanceledOnTouchOutside(true)

        val tvTitleNoHistory: TextView = dialog.findViewById(R.id.tvTitleNoHistory)!!
        val tvYes: TextView = dialog.findViewById(R.id.tvYes)!!
        val tvNo: TextView = dialog.findViewById(R.id.tvNo)!!

        tvTitleNoHistory.text = resources.getString(R.string.delete_history_speedometer)

        tvYes.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The selection is checked again at confirm time, and a toast is shown instead of
                // deleting when it is empty.
                if(historyDateAdapter.getSelectedHistoryDateIds().size > 0){
                    // Rows are deleted first, then the adapter's selection is cleared, then both
                    // lists are rebuilt from a new allDate query so they show only the remaining
                    // dates.
                    mHistorySpeedoMeterDbHelper!!.deleteItemIdWise(historyDateAdapter.getSelectedHistoryDateIds())

                    historyDateAdapter.removeSelectedHistoryDateIds()
                    mHistoryDateList.removeAll(mHistoryDateList)
                    mHistoryDateArrayList.removeAll(mHistoryDateArrayList)
                    val showItem: Cursor = mHistorySpeedoMeterDbHelper!!.allDate!!

                    if (showItem.moveToFirst()) {
                        run {
                            do {
                                mHistoryDateList.add(showItem.getString(0))
                                mHistoryDateArrayList.add(HistoryDateModal(showItem.getString(0)))
                            } while (showItem.moveToNext())
                        }
                    }
                    showItem.close()
                    // The backing list was changed in place, so the adapter must be told;
                    // setErrorMsg then shows the empty state if the last dates were removed.
                    historyDateAdapter.notifyDataSetChanged()
                    setErrorMsg()

                    dialog.dismiss()
                    Toast.makeText(this@HistoryActivity,getString(R.string.history_deleted_successfully),Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(this@HistoryActivity, getString(R.string.please_select_at_least_one_record),Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
            }
        })

        tvNo.setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })

        // Starts from a copy of the dialog's current window attributes and overrides only width
        // and height, keeping every other attribute.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = layoutParams

        //fullscreen
        val window: Window = dialog.window!!

        // On API 21 and up the window draws behind a transparent status bar with its layout
        // extended underneath it; older versions only set a translucent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } //fullscreen

        //show dialog
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once, so the ad container follows the current
        // AdsManager decision each time the screen returns to the foreground.
        val mAdsManager = AdsManager(this@HistoryActivity)
        if (!mAdsManager.isNeedToShowAds()) {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
        }else{
            val flAdContainer: FrameLayout = findViewById(R.id.ad_view_container)
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(this, flAdContainer)
        }
    }
}
