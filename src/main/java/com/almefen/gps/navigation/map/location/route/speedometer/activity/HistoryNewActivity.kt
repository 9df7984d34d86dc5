/*
 * Shows the stored trip history in a list, lets the user open one trip's details or delete a
 * selection of trips, and moves any entries still in the legacy history database into the Room
 * database. initData opens both databases and runs that one-way move; initActions wires the
 * buttons and observes the Room query, which rebuilds the adapter every time the table changes.
 * Selected rows live in TripHistoryAdapter's companion-level selectedTripHistory, so this screen
 * and the adapter read and clear the same shared list. The delete and exit-confirm flows both read
 * that list, and both clear it once the user confirms.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.activity

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.appcenter.utilities.OnSingleClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors
import com.almefen.gps.navigation.map.location.route.speedometer.adapter.TripHistoryAdapter
import com.almefen.gps.navigation.map.location.route.speedometer.adapter.TripHistoryAdapter.Companion.inEditMode
import com.almefen.gps.navigation.map.location.route.speedometer.adapter.TripHistoryAdapter.Companion.selectedTripHistory
import com.almefen.gps.navigation.map.location.route.speedometer.database.HistorySpeedoMeterDbHelper
import com.almefen.gps.navigation.map.location.route.speedometer.database.SpeedoMeterDatabase
import com.almefen.gps.navigation.map.location.route.speedometer.modal.TripHistory
import java.text.SimpleDateFormat
import java.util.Date
import org.jetbrains.anko.internals.AnkoInternals

class HistoryNewActivity : BaseActivity() {

    /**
     * Room database handle. It is lateinit and is assigned only in initData, so initData must run
     * before initActions, which reads it for the observed query.
     */
    private lateinit var mDb: SpeedoMeterDatabase

    /**
     * Helper for the legacy history database. It is used only for the one-time move into Room.
     */
    var mHistorySpeedoMeterDbHelper: HistorySpeedoMeterDbHelper? = null

    /**
     * Replaced with a new instance on every emission of the observed query. It stays null until
     * the first emission, which onBackPressed relies on.
     */
    private var tripHistoryAdapter: TripHistoryAdapter? = null

    /**
     * Supplies the context that the toasts below reach through `context`.
     */
    override fun getContext(): Activity {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_new)
    }

    /**
     * The ad check runs on every resume, so the ad container is shown or hidden again each time
     * the screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        ////////----NATIVE AD----////////////
        val adsManager = AdsManager(this@HistoryNewActivity)
        if (!adsManager.isNeedToShowAds()){
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
        }else{
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(this, findViewById<View>(R.id.ad_view_container) as FrameLayout)
        }
        ////////----NATIVE AD FINISH----////////////
    }
    /**
     * Runs after initData, because it uses mDb.
     */
    override fun initActions() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.ly_insert).setOnClickListener {
        }

        // With nothing selected, the delete icon opens an explanatory dialog instead of the delete
        // confirmation.
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            if (selectedTripHistory.size > 0) {
                deleteDialog()
            } else {
                recordSelectionErrorDialog()
            }
        }

        // The observer fires once with the current rows and again after every insert or delete.
        // This includes the inserts queued by initData's move and the deletes in deleteDialog, so
        // the list refreshes without a manual reload.
        mDb.speedoMeterDao().loadAllTripHistory()
            .observe(this@HistoryNewActivity, Observer { tripHistoryList ->
                AppExecutors.getInstance().mainThread().execute(Runnable {
                    // An empty table hides the delete icon and shows the no-data view, and any
                    // rows reverse that.
                    if (tripHistoryList.isNotEmpty()) {
                        findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.clNoDataFound).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.clNoDataFound).visibility = View.VISIBLE
                    }
                    // A fresh adapter is built from each emitted list, so click listeners must be
                    // attached again every time, which the block below does.
                    tripHistoryAdapter = TripHistoryAdapter(tripHistoryList, this@HistoryNewActivity)
                    findViewById<RecyclerView>(R.id.iv_recyclerview).adapter = tripHistoryAdapter
                    findViewById<RecyclerView>(R.id.iv_recyclerview).layoutManager =
                        LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.iv_recyclerview).setHasFixedSize(true)
                    tripHistoryAdapter!!.onItemClickListener = (object :
                        TripHistoryAdapter.OnItemClickListener {
                        override fun onClick(
                            position: Int,
                            data: TripHistory,
                            view: RecyclerView.ViewHolder
                        ) {
                            // Entries moved from the legacy database are flagged isOldHistory and
                            // keep no detail data, so they only show a toast rather than opening
                            // the detail screen.
                            if (data.isOldHistory){
                                val tempTast = Toast.makeText(
                                    getContext(), getContext().getResources().getString(R.string.no_detail_found), Toast.LENGTH_SHORT)
                                tempTast.show()
                            }else {
                                // Passes the Room row id under the extra key that the detail
                                // screen uses to load the trip.
                                startActivity(
                                    AnkoInternals.createIntent(
                                        mContext,
                                        HistoryDetailActivity::class.java,
                                        arrayOf("extra_speedo_meter_history_id" to data.id)
                                    )
                                )
                                overridePendingTransition(
                                    android.R.anim.fade_in,
                                    android.R.anim.fade_out
                                )
                            }
                        }

                        override fun onLongClick(
                            position: Int,
                            data: TripHistory,
                            view: RecyclerView.ViewHolder
                        ) {
                            Log.e(TAG, "onLongClick: ")
                        }
                    })
                })
            })
    }

    /**
     * Opens the Room database and then moves legacy entries. If openDataBase_ returns false, the
     * move is skipped entirely.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.history)
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        mDb = SpeedoMeterDatabase.getInstance(mContext)
        mHistorySpeedoMeterDbHelper = HistorySpeedoMeterDbHelper(this)
        if (mHistorySpeedoMeterDbHelper!!.openDataBase_()) {
            // Each legacy entry must carry timetoTime as "<startMillis> - <endMillis>". Without
            // the " - " separator, timetoTime[1] throws IndexOutOfBoundsException, and a
            // non-numeric part makes toLong throw NumberFormatException.
            val mHistorysetters = mHistorySpeedoMeterDbHelper!!.getAllHistory()
            // Move each legacy history entry into the Room database, then remove it from the old one
            for (mHistorysetter in mHistorysetters!!) {
                val timetoTime = mHistorysetter.timetoTime.split(" - ")
                val startMillis = timetoTime[0]
                val endMillis = timetoTime[1]

                val date1 = Date(startMillis.toLong())
                // Both millisecond values are formatted as HH:mm:ss in the device's default time
                // zone, keeping only the time of day.
                val s1 = SimpleDateFormat("HH:mm:ss")

                val startTime = s1.format(date1) //HH:mm:ss
                val endTime = s1.format(Date(endMillis.toLong()))

                // Each insert is queued on the disk executor, while the loop carries on at once
                // on the calling thread. The insert uses only values captured here, and the
                // legacy row is removed only after its copy has been written.
                val executor = AppExecutors.getInstance().diskIO()
                executor.execute {
                    // A null id leaves it to the database to assign a new key. Only the speed,
                    // distance and time-of-day values carry over, and the other fields get empty
                    // or "0.0" placeholders.
                    mDb.speedoMeterDao().insertTripHistory(
                        TripHistory(
                            id = null, startTrip = "", startTripLat = "", startTripLong = "",
                            destinationTrip = "", destinationLat = "", destinationLong = "",
                            startTime = startTime,
                            endTime = endTime,
                            duration = "", date = mHistorysetter.dayofMonth,
                            minSpeed = mHistorysetter.minSpeed,
                            avgSpeed = mHistorysetter.avgSpeed,
                            maxSpeed = mHistorysetter.maxSpeed,
                            distance = mHistorysetter.distacnceMtr,
                            speedUnit = "", distanceUnit = "",
                            latLongList = arrayListOf(),
                            isOldHistory = true
                        )
                    )
                    // Removes the moved entry from the legacy database, so a later start finds
                    // nothing to move again.
                    mHistorySpeedoMeterDbHelper!!.deleteItemIdWise(arrayListOf(mHistorysetter.id))
                }
            }
        }
    }

    /**
     * With a selection pending, back asks for confirmation first. A null adapter means no list has
     * been shown yet, so back exits directly.
     */
    override fun onBackPressed() {
        if (tripHistoryAdapter != null && selectedTripHistory.size > 0) {
            backConfirm()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Exit-confirmation sheet, reusing the delete dialog layout with a different title.
     */
    private fun backConfirm() {
        val dialog = BottomSheetDialog(this@HistoryNewActivity, R.style.Transparent)
        // Must come before setContentView, because Android rejects requestFeature once content has
        // been set.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_history)
        dialog.setCanceledOnTouchOutside(true)
        val tvTitles = dialog.findViewById<TextView>(R.id.tvTitleNoHistory)!!
        val tvYes = dialog.findViewById<TextView>(R.id.tvYes)!!
        val tvNo = dialog.findViewById<TextView>(R.id.tvNo)!!
        tvTitles.text = resources.getString(R.string.are_you_sure_you_want_to_exit)
        tvYes.setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                // Clearing the shared selection first makes the onBackPressed call below take the
                // super path and leave the screen, instead of opening this dialog again.
                selectedTripHistory.removeAll(selectedTripHistory)
                onBackPressed()
                dialog.dismiss()
            }
        })
        tvNo.setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                dialog.dismiss()
            }
        })
        // Stretches the sheet's window to the whole screen. On API 21 and later it draws behind a
        // transparent status bar, and on older versions it uses a translucent status bar.
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        lp.copyFrom(window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }


    /**
     * Confirms deletion of the selected trips. It is opened only when the selection is non-empty.
     */
    private fun deleteDialog() {
        val dialog = BottomSheetDialog(this@HistoryNewActivity, R.style.Transparent)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_history)
        dialog.setCanceledOnTouchOutside(true)
        val tvTitles = dialog.findViewById<TextView>(R.id.tvTitleNoHistory)!!
        val tvYes = dialog.findViewById<TextView>(R.id.tvYes)!!
        val tvNo = dialog.findViewById<TextView>(R.id.tvNo)!!
        tvTitles.text = resources.getString(R.string.delete_history_speedometer)
        tvYes.setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                Log.e(TAG, "onSingleClick: $inEditMode")
                val executor = AppExecutors.getInstance().diskIO()
                // Deletes each selected row on the disk executor, and the observed query then
                // emits the reduced list.
                val toDelete = ArrayList(selectedTripHistory)
                executor.execute {
                    for (tripHistory in toDelete) {
                        mDb.speedoMeterDao().delete(tripHistory)
                    }
                }

                val mainThreadExecutor = AppExecutors.getInstance()
                // This block is posted to the main thread without waiting for the disk task above,
                // which walks its own copy of the selection, so clearing selectedTripHistory here
                // cannot disturb it.
                mainThreadExecutor.mainThread().execute {
                    tripHistoryAdapter!!.notifyDataSetChanged()
                    selectedTripHistory.removeAll(selectedTripHistory)
                    // Leaves the adapter's shared edit mode, so rows go back to normal click
                    // behaviour.
                    inEditMode = false
                    val tempTast = Toast.makeText(
                        getContext(), getContext().getString(R.string.history_deleted_successfully), Toast.LENGTH_SHORT)
                    tempTast.show()
                }
                dialog.dismiss()
            }
        })
        tvNo.setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                dialog.dismiss()
            }
        })
        // Same full-screen window setup as in backConfirm.
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        lp.copyFrom(window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }

    /**
     * Shown when delete is tapped with nothing selected. It offers only a close button and changes
     * no data.
     */
    private fun recordSelectionErrorDialog() {
        val dialog = BottomSheetDialog(this@HistoryNewActivity, R.style.Transparent)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_no_history_selected)
        dialog.setCanceledOnTouchOutside(true)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)!!
        ivClose.setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                dialog.dismiss()
            }
        })
        // Same full-screen window setup as in the other two dialogs.
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        lp.copyFrom(window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }
}
