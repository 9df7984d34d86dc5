/*
 * Runs the screen for creating or editing a route plan: a name, a start and an end location, and
 * an ordered list of stops. Picked locations come back from PickLocationActivity through
 * onActivityResult, keyed by request code, and are written into route or into the stop being
 * edited. Stops are kept in routeStopsList and pushed through RouteStopsViewModel; its observer
 * rebuilds DragDropRecyclerAdapter, and the adapter order is what saveData stores. The isChanges
 * flag, set by edits and cleared on save or confirmed exit, decides whether back shows a discard
 * prompt. setData and initStops depend on mDb from initData and on the adapter from
 * setStopsAdapterData already being set.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.example.appcenter.utilities.OnSingleClickListener
import com.example.appcenter.utilities.isOnline
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.checkAndRequestPermissionsLocation
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.routeplanner.adapter.AddMoreStopsAdapter
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppDatabase
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors
import com.almefen.gps.navigation.map.location.route.routeplanner.database.DataConverter
import com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop.DragDropRecyclerAdapter
import com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop.ItemMoveCallbackListener
import com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop.OnRecyclerClickListener
import com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop.OnStartDragListener
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops
import com.almefen.gps.navigation.map.location.route.routeplanner.model.SearchLocation
import com.almefen.gps.navigation.map.location.route.routeplanner.viewmodel.RouteStopsViewModel
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity
import com.almefen.gps.navigation.map.location.route.utils.DateUtility
import com.almefen.gps.navigation.map.location.route.utils.hideKeyboard
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import java.util.Calendar
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implements OnStartDragListener so drag handles can hand a row to touchHelper, and
 * OnRecyclerClickListener, whose row callback is left empty; stop-row taps arrive through
 * onClick(View) instead.
 */
class CreateEditRoutePlanActivity : BaseActivity() ,
    OnStartDragListener, OnRecyclerClickListener {
    /**
     * Holds the stops in the order shown on screen; saveData reads this order, not routeStopsList,
     * to assign each stored stop its position.
     */
    private lateinit var dragDropRecyclerAdapter: DragDropRecyclerAdapter
    /**
     * Resolves to this activity itself, so code that takes a context from the base class gets the
     * live activity.
     */
    override fun getContext(): Activity = this
    private lateinit var addMoreStopsAdapter: AddMoreStopsAdapter
    /**
     * Starts with a null id, which initStops treats as a new route with no stored stops; setData
     * replaces it with the loaded plan when editing, and saveData assigns the id after an insert.
     */
    private var route = RoutePlan(null)
    /**
     * Chooses between loading an existing plan and starting a blank one in setData, and between
     * updating and inserting in saveData.
     */
    private var isEdit = false
    /**
     * Created in initStops; every later data(...) call dereferences it with !!, so stops cannot be
     * pushed before initStops has run.
     */
    private var routeStopsViewModel: RouteStopsViewModel? = null
    /**
     * Built in setStopsAdapterData around ItemMoveCallbackListener; onStartDrag forwards rows to
     * it.
     */
    lateinit var touchHelper: ItemTouchHelper
    private var mDb: AppDatabase? = null
    /**
     * Working list of stops; each change to it is followed by
     * routeStopsViewModel.data(routeStopsList) so the observer can redraw the adapter. At Done,
     * its size decides whether saveData runs at once or stopConfirmDialog asks first.
     */
    private val routeStopsList = ArrayList<RouteStops>()
    /**
     * Set to true by renames, location picks, stop updates and deletes; onBackPressed shows
     * changeConfirmDialog while it is true, and saveData and the Yes button of that dialog reset
     * it.
     */
    private var isChanges = false
    /**
     * Title view of the stop edit dialog that is currently open; changeRouteName and the 4000
     * result write into it. It stays null until stopEditDialog has run once.
     */
    private var txtPlaceTitleDialog:TextView?=null
    /**
     * Stop being edited in stopEditDialog; taken as a clone of the tapped row, filled by the
     * dialog and the 4000 result, and passed to the adapter only when Update is pressed.
     */
    private var routeStopsForEdit =RouteStops(null)
    /**
     * The adapter is created before checkIntent because setData leads to initStops, whose observer
     * fills the adapter; checkIsFirstOpen may open the subscription screen above this one, but
     * set-up still goes on underneath it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_edit_route_plan)
        initToolbar()
        checkIsFirstOpen()
        setStopsAdapterData()
        // If the intent carries none of the known extras, setData is never called, so the view
        // model is not created and the stop views keep their layout defaults.
        checkIntent()

    }





    /**
     * Bottom-sheet prompt shown by onBackPressed when isChanges is true; Yes leaves without saving
     * and No just closes the sheet.
     */
    private fun changeConfirmDialog() {
        val dialog: Dialog = BottomSheetDialog(this, R.style.Transparent)
        val window = dialog.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_route_stops)
        dialog.setCanceledOnTouchOutside(true)
        val tvNo = dialog.findViewById<TextView>(R.id.tvNo)
        val tvYes = dialog.findViewById<TextView>(R.id.tvYes)
        val tvTitleNoHistory = dialog.findViewById<TextView>(R.id.tvTitleNoHistory)
        tvTitleNoHistory.text = resources.getString(R.string.are_you_sure_to_exit_without_save_changes)
        tvYes.setOnClickListener {
            dialog.dismiss()
            // isChanges must be cleared before onBackPressed, otherwise the override would see
            // pending changes and open this prompt again instead of closing the screen.
            isChanges=false
            onBackPressed()
        }
        tvNo.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        // Copies the window's current attributes and stretches the sheet over the whole screen;
        // the same sizing block is repeated in each dialog of this activity.
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        // On API 21 and above the sheet draws behind a transparent status bar with a stable
        // fullscreen layout; older versions fall back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()


    }
    /**
     * Edits the place title of the stop in the open stop edit dialog, prefilled from
     * txtPlaceTitleDialog; the new text reaches routeStopsForEdit only when that dialog's Update
     * button reads the title view. It requires stopEditDialog to have set txtPlaceTitleDialog
     * first.
     */
    private fun changeRouteName() {
        val dialog: Dialog = BottomSheetDialog(mContext, R.style.Transparent)
        val window = dialog.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_create_new_route_layout)
        dialog.setCanceledOnTouchOutside(true)
        // set the custom dialog components - text, image and button
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val edt_name = dialog.findViewById<EditText>(R.id.edt_name)
        val btn_confirm = dialog.findViewById<TextView>(R.id.btn_confirm)
        val txt_title = dialog.findViewById<TextView>(R.id.txt_title)
        txt_title.text = getString(R.string.edit_name)
        btn_confirm.text = getString(R.string.done)
        edt_name.setText(txtPlaceTitleDialog!!.text.toString())
        btn_confirm.setOnClickListener {
            val name = edt_name.text.toString()
            // A blank or whitespace-only entry shows a toast and keeps the dialog open; any other
            // entry is stored as typed, untrimmed.
            if (name.trim().isEmpty()) {
                toast(getString(R.string.please_enter_place_name))
            } else {
                txtPlaceTitleDialog!!.text=edt_name.text.toString()
                dialog.dismiss()
            }
        }
        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Unlike the other sheets, this one wraps its content in height instead of filling the
        // screen.
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }

    /**
     * The new-route extras are checked first, so an intent carrying both a new-route and an edit
     * extra opens in create mode.
     */
    private fun checkIntent() {
        if (intent.hasExtra("extra_first_route") || intent.hasExtra("extra_new_route")) {
            isEdit = false
            setData()
        } else if (intent.hasExtra("extra_route_edit")) {
            isEdit = true
            setData()
        }
    }

    /**
     * Runs only when ads are needed. The preference defaults to true and is set to false before
     * the subscription screen opens, so it opens once per install; no onActivityResult branch
     * handles 5555, so its result is ignored.
     */
    private fun checkIsFirstOpen() {
        if(AdsManager(mContext).isNeedToShowAds()){
            val isOpenFirstTime =  SharedPrefs.getBoolean(mContext,"is_open_route_planner_first_time",true)
            if (isOpenFirstTime) {
                SharedPrefs.savePref(mContext, "is_open_route_planner_first_time", false)
                startActivityForResult(Intent(mContext, SubscriptionActivity::class.java), 5555)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    /**
     * Confirms and then removes every stop from the route; it uses the same layout as
     * deleteStopDialog, with a different title.
     */
    private fun deleteDelete() {
        val dialog: Dialog = BottomSheetDialog(mContext, R.style.Transparent)
        val window = dialog.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_history)
        dialog.setCanceledOnTouchOutside(true)
        val tvTitleNoHistory = dialog.findViewById<TextView>(R.id.tvTitleNoHistory)
        val tvYes = dialog.findViewById<TextView>(R.id.tvYes)
        val tvNo = dialog.findViewById<TextView>(R.id.tvNo)
        tvTitleNoHistory.text = resources.getString(R.string.are_you_sure_want_to_remove_all_stops_from_this_route)
        tvYes.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Emptying the list and pushing it to the view model makes the observer switch to
                // the empty-state views; the change is saved only when Done is pressed.
                routeStopsList.removeAll(routeStopsList)
                routeStopsViewModel!!.data(routeStopsList)
                isChanges=true
                dialog.dismiss()
            }
        })
        tvNo.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }
    /**
     * Confirms deleting the stop at the given adapter position; on Yes it removes the stop from
     * the adapter, takes routeStopsList from the adapter, pushes the list, and closes both this
     * prompt and the stop edit dialog passed in as stopDialog.
     */
    private fun deleteStopDialog(position: Int, stopDialog: Dialog) {
        val dialog: Dialog = BottomSheetDialog(mContext, R.style.Transparent)
        val window = dialog.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_history)
        dialog.setCanceledOnTouchOutside(true)
        val tvTitleNoHistory = dialog.findViewById<TextView>(R.id.tvTitleNoHistory)
        val tvYes = dialog.findViewById<TextView>(R.id.tvYes)
        val tvNo = dialog.findViewById<TextView>(R.id.tvNo)
        tvTitleNoHistory.text = resources.getString(R.string.are_you_sure_want_to_delete)
        tvYes.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
               dragDropRecyclerAdapter.removeItem(position)
                syncStopsFromAdapter()
                routeStopsViewModel!!.data(routeStopsList)
                dialog.dismiss()
                stopDialog.dismiss()
            }
        })
        tvNo.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }

    /**
     * Only the type string the adapter was created with in setStopsAdapterData returns an item;
     * any other type leaves routeStop null and the !! throws a NullPointerException.
     */
    private fun getRecyclerData(type: String, pos: Int): RouteStops {
        var routeStop: RouteStops? = null
        if (type == "TypeAddMoreStopsRoutePlanner") {
            routeStop = dragDropRecyclerAdapter.getItem(pos)
        }
        return routeStop!!
    }

    /**
     * Creates the view model, registers the observer that drives the stop views, and loads stored
     * stops if the route already has an id. It must run after route is final, which is why setData
     * calls it only after loading in edit mode.
     */
    @SuppressLint("CheckResult")
    private fun initStops() {
        routeStopsViewModel =
            ViewModelProviders.of(this).get(RouteStopsViewModel::class.java)
        routeStopsViewModel!!.data.observe(this, Observer { stops ->
            if (stops != null && stops.isNotEmpty()) {
                findViewById<View>(R.id.clStops).visibility = View.VISIBLE
                findViewById<View>(R.id.tvAddMore).visibility = View.VISIBLE
                findViewById<View>(R.id.clNoStopsAdded).visibility = View.GONE
                findViewById<View>(R.id.btnAddStop).visibility = View.GONE
                // The adapter contents are fully replaced on each update, so the order in the
                // pushed list becomes the displayed order.
                dragDropRecyclerAdapter.removeAll()
                val arrayList = ArrayList<RouteStops>()
                arrayList.addAll(stops)
                dragDropRecyclerAdapter.addAll(arrayList)
            } else {
                dragDropRecyclerAdapter.removeAll()
                findViewById<View>(R.id.clNoStopsAdded).visibility = View.VISIBLE
                findViewById<View>(R.id.btnAddStop).visibility = View.VISIBLE
                findViewById<View>(R.id.clStops).visibility = View.GONE
                findViewById<View>(R.id.tvAddMore).visibility = View.GONE
            }
        })

        Log.e(tag, "route id: " + route.id)
        // A non-null id means the plan came from the database; the list is cleared, the stops are
        // read on the disk executor from the DAO by route id, and the list is refilled and pushed
        // on the main thread, where the observer may touch views.
        if (route.id != null) {
            Log.e(tag, "routeStopsList init 1: " + routeStopsList.size)
            routeStopsList.removeAll(routeStopsList)
            Log.e(tag, "routeStopsList init: " + routeStopsList.size)
            AppExecutors.getInstance().diskIO().execute {
                Log.e(tag, "routeStopsList start: " + routeStopsList.size)
                val loadedStops = mDb!!.routeStopsDao().loadAllListRouteStopsByRouteIds(route.id!!)
                Log.e(tag, "routeStopsList add: " + loadedStops.size)
                AppExecutors.getInstance().mainThread().execute {
                    routeStopsList.addAll(loadedStops)
                    routeStopsViewModel!!.data(routeStopsList)
                    Log.e(tag, "routeStopsList end: " + routeStopsList.size)
                }
            }
            // execute only queues the disk task, so this log runs without waiting for the load.
            Log.e(tag, "routeStopsList final: " + routeStopsList.size)
        } else {
            // A new route has nothing stored, so the empty-state views are shown at once without
            // touching the database.
            findViewById<View>(R.id.clNoStopsAdded).visibility = View.VISIBLE
            findViewById<View>(R.id.btnAddStop).visibility = View.VISIBLE
            findViewById<View>(R.id.clStops).visibility = View.GONE
            findViewById<View>(R.id.tvAddMore).visibility = View.GONE
        }
    }

    /**
     * The back arrow uses this activity as its listener, so taps go through the debounced
     * onClick(View) and then onBackPressed.
     */
    private fun initToolbar() {
        findViewById<View>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<View>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.route_planner)
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick leaves route, the stops and the dialogs
     * unchanged. Every branch reads the "Location" extra, and data and the cast value are
     * dereferenced with !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 4000 is the request code used by the change-location icon in stopEditDialog; the
                // new place is written into routeStopsForEdit and its dialog title but reaches the
                // adapter only on Update.
                4000 -> {
                    val searchLocation = data!!.getSerializableExtra("Location") as SearchLocation?
                    Log.e(tag, "onActivityResult: " + searchLocation!!.title)
                    routeStopsForEdit.latitude = searchLocation.latitude
                    routeStopsForEdit.longitude = searchLocation.longitude
                    routeStopsForEdit.placeName = searchLocation.title
                    routeStopsForEdit.placeAddress = searchLocation.addr
                    txtPlaceTitleDialog!!.text = routeStopsForEdit.placeName
                }
                // 6666 comes from the start-location click; both the labels and the start fields
                // of route are updated.
                6666 -> {
                    isChanges=true
                    val startloc = data!!.getSerializableExtra("Location") as SearchLocation?
                    findViewById<TextView>(R.id.tvStartLocationTitle).text = startloc!!.title
                    findViewById<TextView>(R.id.tvStartLocationAddress).text = startloc.addr
                    route.startTitleName = startloc.title
                    route.startAddress = startloc.addr
                    route.startLatitude = startloc.latitude
                    route.startLongitude = startloc.longitude
                }
                // 7777 comes from the end-location click and mirrors the start branch for the end
                // fields.
                7777 -> {
                    isChanges=true
                    val endloc = data!!.getSerializableExtra("Location") as SearchLocation?
                    findViewById<TextView>(R.id.tvEndLocationTitle).text = endloc!!.title
                    findViewById<TextView>(R.id.tvEndLocationAddress).text = endloc.addr
                    route.endTitleName = endloc.title
                    route.endAddress = endloc.addr
                    route.endLatitude = endloc.latitude
                    route.endLongitude = endloc.longitude
                }
                // 8888 comes from the add-stop and add-more clicks; here the extra holds a
                // RouteStops rather than a SearchLocation.
                8888 -> {

                    isChanges=true
                    val stops = data!!.getSerializableExtra("Location") as RouteStops?
                    syncStopsFromAdapter()
                    val stopsList = routeStopsList
                    if (stops!!.isUrgent) {
                        stopsList.add(0, stops)
                    } else {
                        stopsList.add(stops)
                    }
                   // An urgent stop goes first, any other one last: adding C to [A, B] gives [C, A, B]
                   // or [A, B, C].
                  routeStopsViewModel!!.data(routeStopsList)


                }
            }
        }
    }

    /**
     * With no pending changes the screen closes normally; otherwise changeConfirmDialog asks first
     * and, on Yes, calls back in here with isChanges cleared.
     */
    override fun onBackPressed() {
        if (!isChanges) {
            super.onBackPressed()
        } else {
            changeConfirmDialog()
        }
    }

    /**
     * Clearing isChanges first lets the onBackPressed at the end of the edit path close the screen
     * instead of prompting. Both paths write on the disk executor and return to the main thread to
     * hide the progress dialog, so a slow write keeps the progress dialog up.
     */
    private fun saveData() {
         isChanges=false
        showProgressDialog(this, resources.getString(R.string.please_wait))
        if (isEdit) {
            AppExecutors.getInstance().diskIO().execute {
                // Edit path: the plan row is updated, then all of its stops are deleted and
                // written again from the adapter, so the stored set always matches the adapter.
                mDb!!.routePlanDao().updateRoutePlan(route)
                mDb!!.routeStopsDao().deleteStopsByRouteId(route.id!!)
                // When routeStopsList is empty nothing is written back after the delete, so the
                // route is left with no stored stops.
                if (routeStopsList.size>0) {
                            for (i in 0 until dragDropRecyclerAdapter.getAll().size) {
                                dragDropRecyclerAdapter.getItem(i).routeId = route.id!!
                                // Each stop's position is its adapter index: an adapter holding
                                // [X, Y, Z] stores X at 0, Y at 1 and Z at 2, so a drag reorder is
                                // saved.
                                dragDropRecyclerAdapter.getItem(i).position = i
                                dragDropRecyclerAdapter.getItem(i).isSelected = false
                                mDb!!.routeStopsDao()
                                    .insertRouteStop(dragDropRecyclerAdapter.getItem(i))
                            }

                }
                AppExecutors.getInstance().mainThread().execute {
                    hideProgressDialog()

                    // The updated plan is handed back to the caller under "RoutePlan" before the
                    // screen closes.
                    setResult(Activity.RESULT_OK, Intent().putExtra("RoutePlan", route))
                    onBackPressed()
                }
            }
        } else {
            AppExecutors.getInstance().diskIO().execute {
                // Create path: the DAO returns the new row id as a Long, which is narrowed to Int
                // to link each stop to the plan.
                val id = mDb!!.routePlanDao().insertRoutePlan(route)
                for (i in 0 until dragDropRecyclerAdapter.getAll().size) {
                    dragDropRecyclerAdapter.getItem(i).routeId = id.toInt()
                    dragDropRecyclerAdapter.getItem(i).position = i
                    dragDropRecyclerAdapter.getItem(i).isSelected = false
                    mDb!!.routeStopsDao().insertRouteStop(dragDropRecyclerAdapter.getItem(i))
                }
                // The id is stored on route only after the stops are inserted, so the detail
                // screen receives a plan with its id set; this screen then finishes.
                route.id = id.toInt()
                AppExecutors.getInstance().mainThread().execute {
                    hideProgressDialog()
                    startActivity(
                        AnkoInternals.createIntent<RouteDetailActivity>(
                            this,
                            RouteDetailActivity::class.java,
                            arrayOf("extra_route_view" to route)
                        )
                    )
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                    finish()
                }
            }
        }
    }

    /**
     * Edits the route name, prefilled from route.name; a blank entry shows a toast, while a valid
     * one updates route, the header text and isChanges.
     */
    private fun saveRouteName() {
        val dialog: Dialog = BottomSheetDialog(this, R.style.Transparent)
        val window = dialog.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_create_new_route_layout)
        dialog.setCanceledOnTouchOutside(true)
        // set the custom dialog components - text, image and button
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val edt_name = dialog.findViewById<EditText>(R.id.edt_name)
        val btn_confirm = dialog.findViewById<TextView>(R.id.btn_confirm)
        btn_confirm.text = resources.getString(R.string.save)
        edt_name.setText(route.name)
        btn_confirm.setOnClickListener {
            val name = edt_name.text.toString()
            if (name.trim().isEmpty()) {
                toast(resources.getString(R.string.please_enter_route_name))
            } else {
                route.name = edt_name.text.toString()
                findViewById<TextView>(R.id.tvRouteName).text = route.name
                 isChanges=true
                dialog.dismiss()
            }
        }
        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }

    /**
     * Edit mode reads the id from extra_route_edit_id, 0 if it is missing, and loads the plan on
     * the disk executor, replacing route.
     */
    private fun setData() {
        if (isEdit) {
            val route_id = intent.getIntExtra("extra_route_edit_id", 0)
            AppExecutors.getInstance().diskIO().execute {
                route =
                    mDb!!.routePlanDao().loadRoutePlanByIdWithoutLiveData(route_id) // Database call [AppDatabase] should not be done on the main thread
                // The views and initStops are set on the main thread after the load, so initStops
                // sees the loaded id and can observe LiveData and change views.
                AppExecutors.getInstance().mainThread().execute {
                findViewById<TextView>(R.id.tvRouteName).text = route.name
                findViewById<TextView>(R.id.tvStartLocationTitle).text = route.startTitleName
                findViewById<TextView>(R.id.tvStartLocationAddress).text = route.startAddress
                findViewById<TextView>(R.id.tvEndLocationTitle).text = route.endTitleName
                findViewById<TextView>(R.id.tvEndLocationAddress).text = route.endAddress
                initStops() }
            }
        } else {
            // Create mode gives a default name made of a fixed prefix plus
            // DateUtility.getCurrentDateTime(), then copies the displayed text into route.name so
            // both match.
            findViewById<TextView>(R.id.tvRouteName).text =
                "Voice Gps Route " + DateUtility.getCurrentDateTime()
            route.name = findViewById<TextView>(R.id.tvRouteName).text.toString()
            // route.id is still null here, so initStops shows the empty state without a database
            // read.
            initStops()
        }
    }

    /**
     * The gift icon is built and shown only when AdsManager reports that ads are needed.
     */
    override fun initAds() {
        if(AdsManager(this).isNeedToShowAds()){
            GiftIconHelper(this)
            findViewById<View>(R.id.cl_gift_icon).visibility = View.VISIBLE
        }

    }


    /**
     * Every static control is routed to onClick(View), which dispatches on the view id.
     */
    override fun initActions() {
        findViewById<View>(R.id.ivStartEndLocation).setOnClickListener(this)
        findViewById<View>(R.id.ivEditEndLocation).setOnClickListener(this)
        findViewById<View>(R.id.ivEditRouteName).setOnClickListener(this)
        findViewById<View>(R.id.tvAddMore).setOnClickListener(this)
        findViewById<View>(R.id.btnAddStop).setOnClickListener(this)
        findViewById<View>(R.id.tvClearAll).setOnClickListener(this)
        findViewById<View>(R.id.tvRouteName).setOnClickListener(this)
        findViewById<View>(R.id.clStartLocation).setOnClickListener(this)
        findViewById<View>(R.id.clEndLocation).setOnClickListener(this)
        findViewById<View>(R.id.tvDoneRoute).setOnClickListener(this)
    }

    /**
     * setData, initStops and saveData dereference mDb with !!, so this must have run before any of
     * them.
     */
    override fun initData() {
        mDb = AppDatabase.getInstance(mContext)
    }

    /**
     * The placeholder banner is hidden whenever ads are not needed, which is checked again on each
     * resume.
     */
    override fun onResume() {
        super.onResume()
        if(!AdsManager(this).isNeedToShowAds()){
                findViewById<View>(R.id.bannerViewDummy).visibility=View.GONE
        }

    }

    /**
     * Starts an ItemTouchHelper drag for the row whose handle was pressed; the move callback then
     * reorders the adapter.
     */
    /** routeStopsList takes the rows as the user left them (dragged, edited, deleted). */
    private fun syncStopsFromAdapter() {
        routeStopsList.clear()
        routeStopsList.addAll(dragDropRecyclerAdapter.getAll())
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper.startDrag(viewHolder)
    }

    /**
     * Writes the entered value followed by " minutes" into the given text view, so 15 shows as "15
     * minutes"; blank input shows a toast and keeps the dialog open.
     */
    fun setTimeDialog(tvValStopDuration: TextView) {
        val dialog: Dialog = BottomSheetDialog(mContext, R.style.Transparent)
        val window = dialog.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_set_time)
        dialog.setCanceledOnTouchOutside(true)
        // set the custom dialog components - text, image and button
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val edt_name = dialog.findViewById<EditText>(R.id.edt_name)
        val btn_confirm = dialog.findViewById<TextView>(R.id.btn_confirm)
        btn_confirm.setOnClickListener {
            val stopTime = edt_name.text.toString()
            if (stopTime.trim().isEmpty()) {
                toast(resources.getString(R.string.please_enter_time))
            } else {
                tvValStopDuration.text = edt_name.text.toString() + " minutes"
                dialog.dismiss()
            }
        }
        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }

    /**
     * The type string passed here is the one getRecyclerData checks for stop rows, and
     * ItemMoveCallbackListener wraps the adapter so that drag moves reorder it.
     */
    private fun setStopsAdapterData() {
        dragDropRecyclerAdapter =
            DragDropRecyclerAdapter(this, this, this, "TypeAddMoreStopsRoutePlanner")
        val callback: ItemTouchHelper.Callback = ItemMoveCallbackListener(dragDropRecyclerAdapter)
        touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(findViewById(R.id.rvStops))
        findViewById<RecyclerView>(R.id.rvStops).adapter = dragDropRecyclerAdapter
    }



    /**
     * Shown when Done is pressed while the route has no stops; Yes saves the route without stops
     * and No returns to editing.
     */
    private fun stopConfirmDialog() {
        val dialog: Dialog = BottomSheetDialog(this, R.style.Transparent)
        val window = dialog.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_route_stops)
        dialog.setCanceledOnTouchOutside(true)
        val tvNo = dialog.findViewById<TextView>(R.id.tvNo)
        val tvYes = dialog.findViewById<TextView>(R.id.tvYes)
        tvYes.setOnClickListener {
            dialog.dismiss()
            saveData()
        }
        tvNo.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }

    /**
     * Row clicks are not handled through this callback; stop rows are opened from onClick(View)
     * using the view tags.
     */
    override fun onClick(pos: Int, routeStops: RouteStops) {

    }

    /**
     * Drops a click that arrives within mMinDuration of the last accepted one; mLastClickTime
     * moves only on accepted clicks, so if mMinDuration were 500 ms, clicks at 1000 ms and 1300 ms
     * would keep only the first.
     */
    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            R.id.ivBack -> onBackPressed()
            // Done needs all four start and end labels to be non-blank after trimming; then a
            // route with stops saves at once, and an empty route asks first through
            // stopConfirmDialog.
            R.id.tvDoneRoute -> if (findViewById<TextView>(R.id.tvStartLocationTitle).text.toString().trim().isNotEmpty() && findViewById<TextView>(
                    R.id.tvStartLocationAddress
                ).text.toString().trim()
                    .isNotEmpty() && findViewById<TextView>(R.id.tvEndLocationTitle).text.toString().trim()
                    .isNotEmpty() && findViewById<TextView>(
                    R.id.tvEndLocationAddress
                ).text.toString().trim().isNotEmpty()
            ) {
                if (routeStopsList.size > 0) {
                    saveData()
                } else {
                    stopConfirmDialog()
                }
            } else {
                toast(resources.getString(R.string.please_add_start_and_end_location))
            }
            // Checks GPS, then connectivity, then location permission, in that order; the picker
            // is opened with the stored start coordinates only when both are positive, otherwise
            // with no extras, and its result returns as 6666.
            R.id.ivStartEndLocation, R.id.clStartLocation -> {
                if (!NetworkManager.isGPSConnected(mContext)) {
                    NetworkManager.showGPSSettingsAlert(mContext)
                    return
                }
                if (!isOnline(this)) {
                    NetworkManager.showInternetSettingsAlert(mContext)
                    return
                }
                checkAndRequestPermissionsLocation(
                    this@CreateEditRoutePlanActivity
                ) {
                    if (route.startLatitude != 0.0 && route.startLongitude != 0.0) startActivityForResult(
                        AnkoInternals.createIntent<PickLocationActivity>(
                            mContext,
                            PickLocationActivity::class.java,
                            arrayOf("extra_pick_location_latitude" to route.startLatitude,
                                "extra_pick_location_longitude" to route.startLongitude)
                        ), 6666
                    ) else startActivityForResult(
                        AnkoInternals.createIntent<PickLocationActivity>(
                            this@CreateEditRoutePlanActivity,
                            PickLocationActivity::class.java,
                            arrayOf()
                        ), 6666
                    )
                    mContext.overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
            }
            // Same checks as for the start location, using the end coordinates and request code
            // 7777.
            R.id.clEndLocation, R.id.ivEditEndLocation -> {
                if (!NetworkManager.isGPSConnected(mContext)) {
                    NetworkManager.showGPSSettingsAlert(mContext)
                    return
                }
                if (!isOnline(this)) {
                    NetworkManager.showInternetSettingsAlert(mContext)
                    return
                }
                checkAndRequestPermissionsLocation(
                    this@CreateEditRoutePlanActivity
                ) {
                    if (route.endLatitude != 0.0 && route.endLongitude != 0.0) startActivityForResult(
                        AnkoInternals.createIntent<PickLocationActivity>(
                            mContext,
                            PickLocationActivity::class.java,
                            arrayOf("extra_pick_location_latitude" to route.endLatitude,
                                "extra_pick_location_longitude" to route.endLongitude)
                        ), 7777
                    ) else startActivityForResult(
                        AnkoInternals.createIntent<PickLocationActivity>(
                            this@CreateEditRoutePlanActivity,
                            PickLocationActivity::class.java,
                            arrayOf()
                        ), 7777
                    )
                    mContext.overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
            }
            R.id.ivEditRouteName, R.id.tvRouteName -> saveRouteName()
            // A stop can be added only after both start and end coordinates are non-zero; the
            // picker is opened in stop mode and returns a RouteStops under 8888.
            R.id.btnAddStop -> {
                if (!NetworkManager.isGPSConnected(mContext)) {
                    NetworkManager.showGPSSettingsAlert(mContext)
                    return
                }
                if (!isOnline(this)) {
                    NetworkManager.showInternetSettingsAlert(mContext)
                    return
                }
                checkAndRequestPermissionsLocation(this@CreateEditRoutePlanActivity) {
                    if (route.startLatitude != 0.0 && route.startLongitude != 0.0 && route.endLatitude != 0.0 && route.endLongitude != 0.0) {
                        startActivityForResult(
                            AnkoInternals.createIntent<PickLocationActivity>(
                                this@CreateEditRoutePlanActivity,
                                PickLocationActivity::class.java,
                                arrayOf("extra_pick_location_for_stops" to true)
                            ),8888
                        )
                        mContext.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        )
                    } else toast(resources.getString(R.string.please_add_start_and_end_location))
                }
            }
            R.id.tvAddMore -> {
                if (!NetworkManager.isGPSConnected(mContext)) {
                    NetworkManager.showGPSSettingsAlert(mContext)
                    return
                }
                checkAndRequestPermissionsLocation(this@CreateEditRoutePlanActivity) {
                    if (route.startLatitude != 0.0 && route.startLongitude != 0.0 && route.endLatitude != 0.0 && route.endLongitude != 0.0) {
                        // When ads are needed, a route already holding 5 or more stops opens the
                        // subscription screen instead of the picker: 4 stops still open the
                        // picker, 5 do not.
                        if(AdsManager(mContext).isNeedToShowAds()&&dragDropRecyclerAdapter.getAll().size>=5)
                        {
                            startActivityForResult(
                                Intent(
                                    mContext,
                                    SubscriptionActivity::class.java
                                ), 5555
                            )
                            overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out
                            )
                        }
                        else {
                            if (!NetworkManager.isGPSConnected(mContext)) {
                                NetworkManager.showGPSSettingsAlert(mContext)
                                // The labelled return leaves only the permission callback, since
                                // onClick has already returned by the time it runs.
                                return@checkAndRequestPermissionsLocation
                            }
                            if (!isOnline(this@CreateEditRoutePlanActivity)) {
                                NetworkManager.showInternetSettingsAlert(mContext)
                                return@checkAndRequestPermissionsLocation
                            }
                            startActivityForResult(
                                AnkoInternals.createIntent<PickLocationActivity>(
                                    this@CreateEditRoutePlanActivity,
                                    PickLocationActivity::class.java,
                                    arrayOf("extra_pick_location_for_stops" to true)
                                ), 8888
                            )
                            mContext.overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out
                            )
                        }
                    } else toast(resources.getString(R.string.please_add_start_and_end_location))
                }
            }
            R.id.tvClearAll -> deleteDelete()
            // a stop row of the stops list
            2131427993 -> { // R.id.cvSearchLocationContainer, the stop row (res/values/public.xml)
                // The row tag holds the adapter position and the R.id.TYPE tag the list type; the
                // dialog works on a clone() of the row's stop, and the adapter item is replaced
                // only when Update calls updateItem.
                val pos = view.tag as Int
                routeStopsForEdit = getRecyclerData(view.getTag(R.id.TYPE).toString(), pos).clone()
                stopEditDialog(pos)
            }
        }
    }

    /**
     * Fills a full-screen sheet from routeStopsForEdit and lets the user change the title,
     * location, notes, urgency, arrival window and duration. Update writes them into
     * routeStopsForEdit and replaces the adapter item at position; Close drops the edits.
     */
    private fun stopEditDialog(position: Int) {

        val dialog: Dialog = BottomSheetDialog(mContext, R.style.TransparentRoutePick)
        val window = dialog.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_pick_location_for_stops)
        dialog.setCanceledOnTouchOutside(true)
        val edt_addNotes = dialog.findViewById<EditText>(R.id.edt_name)
        // Stored in the field so that changeRouteName and the 4000 result can write the title of
        // this dialog while it is open.
        txtPlaceTitleDialog = dialog.findViewById(R.id.txtPlaceTitle)
        val txtPlaceTitle = dialog.findViewById<TextView>(R.id.txtPlaceTitle)
        val btn_update = dialog.findViewById<TextView>(R.id.btn_confirm)
        val tvUpdate = dialog.findViewById<TextView>(R.id.tvUpdate)
        val tvDelete = dialog.findViewById<TextView>(R.id.tvDelete)
        val tvNormal = dialog.findViewById<TextView>(R.id.tvNormal)
        val tvUrgent = dialog.findViewById<TextView>(R.id.tvUrgent)
        val tvArriveBetween = dialog.findViewById<TextView>(R.id.tvValArriveBetween)
        val tvValAndTitle = dialog.findViewById<TextView>(R.id.tvValAndTitle)
        val tvStopDuration = dialog.findViewById<TextView>(R.id.tvValStopDuration)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val ivChangeLocation = dialog.findViewById<ImageView>(R.id.ivChangeLocation)
        // Both calendars start null, so the first time picker opens at the current time and later
        // opens reuse the time chosen earlier in this dialog.
        var selectedArrivedBetween: Calendar? = null
        var selectedArriveAnd: Calendar? = null
        // Local to this dialog, set from the stop and then toggled by the Normal and Urgent
        // buttons.
        var isUrgent = false
        btn_update.text = this@CreateEditRoutePlanActivity.resources.getString(R.string.update)
        txtPlaceTitleDialog!!.text = routeStopsForEdit.placeName
        edt_addNotes.setText(routeStopsForEdit.notes)
        tvArriveBetween.text = routeStopsForEdit.arriveBetween
        tvValAndTitle.text = routeStopsForEdit.arriveAnd
        isUrgent = routeStopsForEdit.isUrgent
        // The selected choice is filled with white text and the other is outlined with
        // primary-coloured text; the Normal and Urgent listeners swap these styles.
        if (isUrgent) {
            tvUrgent.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
            tvUrgent.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvNormal.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
            tvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        } else {
            tvNormal.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
            tvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvUrgent.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
            tvUrgent.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        }
        txtPlaceTitleDialog!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                this@CreateEditRoutePlanActivity.hideKeyboard()
                changeRouteName()

            }
        })
        ivChangeLocation.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {

                if (!NetworkManager.isGPSConnected(mContext)) {
                    NetworkManager.showGPSSettingsAlert(mContext)
                } else if (!isOnline(this@CreateEditRoutePlanActivity)) {
                    NetworkManager.showInternetSettingsAlert(mContext)
                } else {
                    // The picker starts at the stop's coordinates only when both are positive; its
                    // result returns as 4000 to update routeStopsForEdit and this dialog's title.
                    if (routeStopsForEdit.latitude != 0.0 && routeStopsForEdit.longitude != 0.0) startActivityForResult(
                        AnkoInternals.createIntent<PickLocationActivity>(
                            mContext,
                            PickLocationActivity::class.java,
                            arrayOf(
                                "extra_pick_location_latitude" to routeStopsForEdit.latitude,
                                "extra_pick_location_longitude" to routeStopsForEdit.longitude
                            )
                        ), 4000
                    ) else startActivityForResult(
                        AnkoInternals.createIntent<PickLocationActivity>(
                            mContext,
                            PickLocationActivity::class.java,
                            arrayOf()
                        ), 4000
                    )
                    mContext.overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
            }
        })
        tvStopDuration.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                setTimeDialog(tvStopDuration)
            }
        })
        tvArriveBetween.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Choosing hour 14 and minute 5 sets those fields on the calendar, keeps it for
                // the next open, and shows it in the device's time format, 12- or 24-hour as set.
                val calendar = selectedArrivedBetween ?: Calendar.getInstance()
                TimePickerDialog(mContext, { _, hourOfDay, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minute)
                    selectedArrivedBetween = calendar
                    tvArriveBetween.text = DateFormat.getTimeFormat(mContext).format(calendar.time)
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(mContext)).show()
            }
        })
        tvValAndTitle.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                val calendar = selectedArriveAnd ?: Calendar.getInstance()
                TimePickerDialog(mContext, { _, hourOfDay, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minute)
                    selectedArriveAnd = calendar
                    tvValAndTitle.text = DateFormat.getTimeFormat(mContext).format(calendar.time)
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(mContext)).show()
            }
        })
        tvNormal.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                isUrgent = false
                tvNormal.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
                tvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvUrgent.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
                tvUrgent.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            }
        })
        tvUrgent.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                isUrgent = true
                tvUrgent.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
                tvUrgent.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvNormal.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
                tvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            }
        })
       
        // Reads notes, place title, urgency, times and duration from the dialog, clears isSelected,
        // replaces the adapter row at position and marks the screen as changed.
        tvUpdate.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                routeStopsForEdit.notes = edt_addNotes.text.toString()
                routeStopsForEdit.placeName = txtPlaceTitle.text.toString()
                routeStopsForEdit.isSelected = false
                routeStopsForEdit.isUrgent = isUrgent
                routeStopsForEdit.arriveBetween = tvArriveBetween.text.toString()
                routeStopsForEdit.arriveAnd = tvValAndTitle.text.toString()
                routeStopsForEdit.stopDuration = tvStopDuration.text.toString()
                dragDropRecyclerAdapter.updateItem(position, routeStopsForEdit)
                syncStopsFromAdapter()
                 isChanges=true
                dialog.dismiss()
            }
        })
        // isChanges is set when the delete prompt opens, so it stays true even if that prompt is
        // answered No.
        tvDelete.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                deleteStopDialog(position, dialog)
                 isChanges=true
            }
        })
        // Closing keeps the adapter unchanged, because edits were made only to routeStopsForEdit.
        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }
}
