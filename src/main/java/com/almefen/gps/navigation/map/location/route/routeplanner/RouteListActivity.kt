/*
 * Lists the saved route plans from the app database and lets the user create, open, edit, rename,
 * duplicate or delete them. The list is kept in step by a LiveData observer on the route-plan DAO:
 * every write runs on the AppExecutors diskIO executor, and the observer then refills
 * RoutesPlannerAdapter and switches between the list and the empty-state view. Row clicks come
 * back through the shared onClick, which reads the row position and a type string from the view's
 * tags to find the RoutePlan. Adding or duplicating a route is gated by
 * AdsManager.isNeedToShowAds, which can send the user to SubscriptionActivity with request code
 * 5555 instead.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.example.appcenter.utilities.OnSingleClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.routeplanner.adapter.RoutesPlannerAdapter
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppDatabase
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops
import com.almefen.gps.navigation.map.location.route.routeplanner.viewmodel.RouteClickViewModel
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity
import com.almefen.gps.navigation.map.location.route.utils.DateUtility
import com.almefen.gps.navigation.map.location.route.utils.asyncBackgroundWork
import com.almefen.gps.navigation.map.location.route.widgets.CustomTypeFaceSpan
import kotlinx.android.synthetic.main.activity_route_list.*
import org.jetbrains.anko.intentFor

class RouteListActivity : BaseActivity() {

    /**
     * Receives the tapped RoutePlan through data() just before RouteDetailActivity is started for
     * that row.
     */
    lateinit var model: RouteClickViewModel
    private lateinit var routesPlannerAdapter: RoutesPlannerAdapter
    /**
     * Assigned in initData and then dereferenced with !! everywhere, so any database call made
     * before initData throws.
     */
    var mDb: AppDatabase? = null

    override fun initActions() {
        btnAddNewRoute.setOnClickListener(this)
        ivPlusAddRoute.setOnClickListener(this)
        tvRouteName.setOnClickListener(this)
    }

    /**
     * When ads apply, the gift icon helper is created and its container shown; otherwise
     * cl_gift_icon keeps its layout visibility.
     */
    override fun initAds() {
        val isNeedToShowAds = AdsManager(this).isNeedToShowAds()
        if (isNeedToShowAds) {
            GiftIconHelper(this)
            cl_gift_icon.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter gets "RoutePlan" as its type string, the same value getRecyclerData matches
     * against when a row is clicked.
     */
    override fun initData() {
        mDb = AppDatabase.getInstance(mContext)
        routesPlannerAdapter =
            RoutesPlannerAdapter(R.layout.list_item_route_plan, this, "RoutePlan")
        rvRoutePlanList.adapter = routesPlannerAdapter
        retrieveRoutes()

    }

    override fun getContext(): Activity {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_list)
        model = ViewModelProviders.of(this).get(RouteClickViewModel::class.java)
        initToolbar()
    }

    private fun initToolbar() {
        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener(this)
        tvTitle.text = resources.getString(R.string.route_planner)
    }

    override fun onClick(view: View) {
        // Drops any click that arrives within mMinDuration of the last accepted one, so a fast
        // double tap cannot open two screens.
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        when (view.id) {
            R.id.ivPlusAddRoute, R.id.btnAddNewRoute -> {
                val isNeedToShowAds = AdsManager(mContext).isNeedToShowAds()
                if (isNeedToShowAds) {
                        // With ads on, a first route is free: an empty list opens the editor,
                        // while an existing route sends the user to SubscriptionActivity for
                        // result 5555. The early return skips the transition call below, which the
                        // editor branch already made.
                        if(routesPlannerAdapter.getAll().isEmpty()){
                            startActivity(intentFor<CreateEditRoutePlanActivity>("extra_new_route" to true))
                            mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                            return
                        } else
                        startActivityForResult(Intent(mContext, SubscriptionActivity::class.java), 5555)

                    } else {
                        startActivity(intentFor<CreateEditRoutePlanActivity>("extra_new_route" to true))
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            R.id.tvRouteName -> {
                startActivity(intentFor<CreateEditRoutePlanActivity>("extra_new_route" to true))
                mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            R.id.cvRoutesItem -> {
                // The adapter stores the row position in the plain tag and the type string under
                // R.id.TYPE; both are read back here.
                val pos = view.tag as Int
                val data = getRecyclerData(view.getTag(R.id.TYPE).toString(), pos)
                model.data(data)
                startActivity(intentFor<RouteDetailActivity>("extra_route_view" to data))
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            R.id.ivMenuRouteName -> {
                val pos = view.tag as Int
                val data = getRecyclerData(view.getTag(R.id.TYPE).toString(), pos)
                getMenu(view, data)
            }

            R.id.ivBack -> onBackPressed()

        }
    }

    /**
     * Only the "RoutePlan" type resolves to an adapter item; any other tag value leaves data null
     * and the !! throws.
     */
    private fun getRecyclerData(type: String, pos: Int): RoutePlan {
        val data: RoutePlan?

        when(type) {
            "RoutePlan" -> data = (routesPlannerAdapter.getItem(pos) as RoutePlan)
            else -> data = null
        }
        return data!!
    }

    /**
     * The observer fires once on registration and again after every insert, update or delete on
     * the route-plan table, so the writes elsewhere never refresh the list themselves.
     */
    private fun retrieveRoutes() {
         mDb!!.routePlanDao().loadAllPlannedRoutes().observe(this, Observer { routes ->
             with(routesPlannerAdapter) {
                 // Clearing first means the adapter always mirrors the latest query result
                 // exactly, with no stale or doubled rows.
                 removeAll()
                 addAll(routes as ArrayList<RoutePlan>)
             }

             when {
                 // An empty result hides both the list and the add button and shows clNoDataFound,
                 // leaving ivPlusAddRoute as the way to add.
                 routes.size <= 0 -> {
                     clNoDataFound.visibility = View.VISIBLE
                     rvRoutePlanList.visibility = View.INVISIBLE
                     btnAddNewRoute.visibility = View.INVISIBLE

                 }
                 else -> {
                     clNoDataFound.visibility = View.GONE
                     rvRoutePlanList.visibility = View.VISIBLE
                     btnAddNewRoute.visibility = View.VISIBLE
                 }
             }
         })
     }

    fun savePointsDialog() {
        val dialog: Dialog = BottomSheetDialog(mContext, R.style.Transparent)
        val window = dialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_create_new_route_layout)
        dialog.setCanceledOnTouchOutside(true)

        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val edtName = dialog.findViewById<EditText>(R.id.edt_name)
        val btnConfirm = dialog.findViewById<TextView>(R.id.btn_confirm)

        // Pre-fills a default name of the form "Voice Gps Route " followed by the current date and
        // time, which the user may edit.
        edtName.setText("Voice Gps Route " + DateUtility.getCurrentDateTime())

        btnConfirm.setOnClickListener {
            // A name made only of spaces trims to empty and is rejected with a toast, keeping the
            // dialog open.
            if (edtName.text.toString().trim().isEmpty()) {
                val toast = Toast.makeText(this, resources.getString(R.string.please_enter_route_name), Toast.LENGTH_SHORT)
                toast.show()
            } else {
                var routePlan: RoutePlan? = null
                // The insert runs in the background step itself, and the generated row id is
                // written back onto the same RoutePlan object that is later passed to the editor.
                asyncBackgroundWork({}, {
                    routePlan = RoutePlan(null, edtName.text.toString())

                    val plan = routePlan!!
                    plan.id = mDb!!.routePlanDao().insertRoutePlan(plan).toInt()
                }, {
                    // The editor is opened 300 ms later through the base activity's handler, with
                    // the new plan as "extra_route_name".
                    handler!!.postDelayed({
                        startActivity(intentFor<CreateEditRoutePlanActivity>(
                                "extra_route_name" to routePlan))
                        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }, 300)
                })
                dialog.dismiss()
            }
        }

        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })

        // Copies the window's current attributes so that only width and height change, then
        // stretches the sheet to full width.
        val lp = WindowManager.LayoutParams()
        val window1 = dialog.window!!
        lp.copyFrom(window1.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window1.attributes = lp

        // From Lollipop on, the sheet draws behind a transparent status bar in a stable fullscreen
        // layout; older versions can only use the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window1.statusBarColor = Color.TRANSPARENT
            window1.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        } else {
            window1.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        dialog.show()
    }

    /**
     * Builds the per-row popup for one RoutePlan; every action works on that captured object
     * rather than re-reading the adapter.
     */
    fun getMenu(v: View, data: RoutePlan) {
        val menu = PopupMenu(mContext, v)
        menu.menuInflater.inflate(R.menu.popup_route_planner_menu, menu.menu)

        // Delete is shown only while more than one route exists, so the last remaining route
        // cannot be removed from here; for example, with 1 route it is hidden and with 2 it is
        // visible.
        menu.menu.findItem(R.id.menuDeleteRoute).isVisible = routesPlannerAdapter.getAll().size > 1

        menu.setOnMenuItemClickListener { item ->

            when (item.itemId) {
                R.id.menuViewRoute -> {
                    startActivity(intentFor<RouteDetailActivity>("extra_route_view" to data))
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
                R.id.menuEditRoute -> {
                    startActivityForResult(intentFor<CreateEditRoutePlanActivity>(
                            "extra_route_name" to data, "extra_route_edit" to true, "extra_route_edit_id" to data.id), 2000)
                    mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
                R.id.menuRenameRoute -> {
                    renameRoute(data)
                }
                R.id.menuDuplicateRoute -> {
                    // Duplicating is a subscriber feature: with ads on it opens
                    // SubscriptionActivity instead of copying.
                    val isNeedToShowAds = AdsManager(mContext).isNeedToShowAds()
                    if (isNeedToShowAds) {
                        startActivityForResult(Intent(mContext, SubscriptionActivity::class.java), 5555)
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    } else {

                        AppExecutors.getInstance().diskIO().execute {
                            with(mDb!!) {

                                // A null id makes the database assign a new key, so the copy
                                // becomes a separate row with the same name, stops and endpoints.
                                val routeId = routePlanDao().insertRoutePlan(
                                        RoutePlan(id = null, name = data.name, stops = data.stops, startTitleName = data.startTitleName, startAddress = data.startAddress, startLatitude = data.startLatitude,
                                                startLongitude = data.startLongitude, endTitleName = data.endTitleName, endAddress = data.endAddress, endLatitude = data.endLatitude, endLongitude = data.endLongitude))

                                // The original's stops are loaded by its id and re-inserted under
                                // the copy; for example, route 7 with three stops copied to new id
                                // 12 yields three new stop rows with routeId 12, each with a fresh
                                // id and selected cleared.
                                val mRouteList = ArrayList<RouteStops>()
                                with(mDb!!.routeStopsDao()) {
                                    mRouteList.addAll(loadAllListRouteStopsByRouteIds(data.id!!))
                                }

                                // copy the stops of the original route onto the duplicate
                                for (routeData in mRouteList) {
                                    routeData.id = null
                                    routeData.routeId = routeId.toInt()
                                    routeData.isSelected = false
                                    mDb!!.routeStopsDao().insertRouteStop(routeData)
                                }
                            }
                        }

                    }
                }
                R.id.menuDeleteRoute -> {
                    deleteDelete(data)
                }
            }
            true
        }

        val m = menu.menu
        for (i in 0 until m.size()) {
            val mi = m.getItem(i)
            applyFontToMenuItem(mi)
        }
        // Reflection reaches the popup's internal helper to turn on item icons; if the field or
        // method cannot be found the exception is caught and the menu simply shows without icons.
        try {
            // force the popup to show item icons
            @SuppressLint("PrivateApi") val mPopup = PopupMenu::class.java.getDeclaredField("mPopup")
            mPopup.isAccessible = true
            val mPopupInstance = mPopup.get(menu)
            mPopupInstance.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                    .invoke(mPopupInstance, true)
        } catch (e: Exception) {
        }
        menu.show()
    }

    /**
     * Checked on every resume so the banner disappears as soon as a purchase turns ads off, for
     * example after returning from SubscriptionActivity.
     */
    override fun onResume() {
        super.onResume()
        val isNeedToShowAds = AdsManager(this).isNeedToShowAds()
        if (!isNeedToShowAds) {
            mAdView.visibility = View.GONE
        }
    }
    // show dialog when click on delete
    private fun deleteDelete(data: RoutePlan) {
        // Asks for confirmation before deleting one route together with all of its stops.
        val dialog: Dialog = BottomSheetDialog(mContext, R.style.Transparent)
        val window = dialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_history)
        dialog.setCanceledOnTouchOutside(true)

        val tvTitleNoHistory = dialog.findViewById<TextView>(R.id.tvTitleNoHistory)
        val tvYes = dialog.findViewById<TextView>(R.id.tvYes)
        val tvNo = dialog.findViewById<TextView>(R.id.tvNo)
        tvTitleNoHistory.text = resources.getString(R.string.are_you_sure_want_to_delete)
        tvYes.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                AppExecutors.getInstance().diskIO().execute {
                    // Stops are removed by route id before the plan row, so no stop rows are left
                    // pointing at a route that no longer exists; the list observer then drops the
                    // row.
                    mDb!!.routeStopsDao().deleteStopsByRouteId(data.id!!)
                    mDb!!.routePlanDao().delete(data)
                }
                dialog.dismiss()
            }
        })
        tvNo.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        val lp = WindowManager.LayoutParams()
        val window1 = dialog.window!!
        lp.copyFrom(window1.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window1.attributes = lp

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window1.statusBarColor = Color.TRANSPARENT
            window1.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        } else {
            window1.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }



    // show dialog when click on rename
    private fun renameRoute(data: RoutePlan) {
        // Reuses the create-route dialog layout for renaming, relabelling the confirm button and
        // pre-filling the current name.
        val dialog: Dialog = BottomSheetDialog(mContext, R.style.Transparent)
        val window = dialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_create_new_route_layout)
        dialog.setCanceledOnTouchOutside(true)

        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val edtName = dialog.findViewById<EditText>(R.id.edt_name)
        val btnConfirm = dialog.findViewById<TextView>(R.id.btn_confirm)
        btnConfirm.text = "Save"
        edtName.setText(data.name)
        btnConfirm.setOnClickListener {
            if (edtName.text.toString().trim().isEmpty()) {
                val toast = Toast.makeText(this, resources.getString(R.string.please_enter_route_name), Toast.LENGTH_SHORT)
                toast.show()
            } else {
                // The name is changed on the in-memory object before the update is queued, so the
                // adapter's item already carries it. Only the emptiness check trims, so " Trip "
                // is stored with its spaces.
                data.name = edtName.text.toString()
                AppExecutors.getInstance().diskIO().execute {
                    mDb!!.routePlanDao().updateRoutePlan(data)
                }
                dialog.dismiss()
            }
        }

        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })
        val lp = WindowManager.LayoutParams()
        val window1 = dialog.window!!
        lp.copyFrom(window1.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window1.attributes = lp

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window1.statusBarColor = Color.TRANSPARENT
            window1.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            window1.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }
    /**
     * Loads the font from assets on every call and spans it over the whole title in black, so
     * every item in the popup gets the same face.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        val font = Typeface.createFromAsset(mContext.assets, "fonts/avenir_next_demi.otf")
        val mNewTitle = SpannableString(mi.title)
        mNewTitle.setSpan(CustomTypeFaceSpan("", font, Color.BLACK), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mi.title = mNewTitle
    }
}
