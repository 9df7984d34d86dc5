/*
 * Lists saved route plans from the local database and lets the user create, open, edit, rename,
 * duplicate or delete them. initData opens the database, attaches the adapter and starts a
 * LiveData observer. On every change, that observer refills the adapter and switches between the
 * list and the empty-state layout. Row taps and the add button arrive in onClick, which drops
 * rapid repeats and then does one of three things: hands a plan to the activity-scoped
 * RouteClickViewModel, opens the editor, or shows a popup menu. Database writes are handed to the
 * disk executor or to asyncBackgroundWork. While ads are still shown, creating more than one route
 * or duplicating one leads to the subscription screen instead.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.example.appcenter.utilities.OnSingleClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.BaseFragment
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.routeplanner.CreateEditRoutePlanActivity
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
import kotlinx.android.synthetic.main.fragment_route_planner.*
import org.jetbrains.anko.internals.AnkoInternals

class RoutesPlannerFragment : BaseFragment() {

    /**
     * Set in initData and dereferenced with !! everywhere, so every database path in this class
     * depends on initData having run first.
     */
    var mDb: AppDatabase? = null
    /**
     * Built with this fragment and the type string "RoutePlan"; getRecyclerData only resolves rows
     * tagged with that same string.
     */
    private lateinit var routesPlannerAdapter: RoutesPlannerAdapter

    /**
     * Taken from the hosting activity's ViewModel store, so a plan published on a row tap reaches
     * anything else observing the same activity-scoped instance.
     */
    lateinit var model: RouteClickViewModel

    override val layoutId: Int
        get() = R.layout.fragment_route_planner

    /**
     * The order matters: retrieveRoutes needs both mDb and the adapter already in place before it
     * starts observing.
     */
    override fun initData() {
        mDb = AppDatabase.getInstance(getMActivity())
        routesPlannerAdapter = RoutesPlannerAdapter(R.layout.list_item_route_plan, this, "RoutePlan")
        rvRoutePlanList.adapter = routesPlannerAdapter
        retrieveRoutes()
    }

    override fun initActions() {
        btnAddNewRoute.setOnClickListener(this);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(logTag(), "onCreate: RoutesPlannerFragment")
        // The ViewModel is scoped to the activity rather than the fragment; with no attached
        // activity this throws immediately.
        model = lifecycleActivity?.let {
            ViewModelProviders.of(it).get(RouteClickViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    private fun retrieveRoutes() {

        // The observer is bound to the fragment's lifecycle. Each emission replaces the whole
        // adapter content with removeAll then addAll, casting the list to ArrayList.
        mDb!!.routePlanDao().loadAllPlannedRoutes().observe(this, androidx.lifecycle.Observer { list ->
            routesPlannerAdapter.removeAll()
            routesPlannerAdapter.addAll(list as ArrayList<RoutePlan>)

            // A non-empty list shows the RecyclerView and hides clNoDataFound, and an empty list
            // does the opposite. INVISIBLE, unlike GONE, keeps the list's layout space.
            if (list.size > 0) {
                view?.findViewById<ConstraintLayout>(R.id.clNoDataFound)!!.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.rvRoutePlanList)!!.visibility = View.VISIBLE
            } else {
                view?.findViewById<ConstraintLayout>(R.id.clNoDataFound)!!.visibility = View.VISIBLE
                view?.findViewById<RecyclerView>(R.id.rvRoutePlanList)!!.visibility = View.INVISIBLE
            }

        })
    }

    override fun onClick(view: View) {
        // Clicks arriving less than mMinDuration milliseconds after the last accepted click are
        // dropped; both values are inherited from BaseFragment.
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            R.id.btnAddNewRoute -> {

                // While ads are active, the editor opens only when the adapter holds no plans, so
                // such a user can create one route. With one or more plans, the subscription
                // screen opens with request code 5555. Without ads the editor always opens, and
                // "extra_new_route" = true marks the launch as a new route.
                if (AdsManager(getMContext()).isNeedToShowAds()) {
                    if (routesPlannerAdapter.all.isEmpty()) {
                        val intent = AnkoInternals.createIntent(getMActivity(), CreateEditRoutePlanActivity::class.java,
                            arrayOf("extra_new_route" to true))
                        startActivity(intent)
                        getMContext().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    } else {
                        startActivityForResult(Intent(getMActivity(), SubscriptionActivity::class.java), 5555)
                        getMActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                } else {
                    val intent = AnkoInternals.createIntent(getMActivity(), CreateEditRoutePlanActivity::class.java,
                        arrayOf("extra_new_route" to true))
                    startActivity(intent)
                    getMContext().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }

            }
            R.id.imgMenu -> {
                // Rows carry their adapter position in the view tag and their type string under
                // R.id.TYPE; the popup menu is built for the plan at that position.
                val position = view.tag as Int
                getMenu(view, getRecyclerData(view.getTag(R.id.TYPE).toString(), position))
            }
            R.id.clPlannerContainer -> {
                // Tapping the row body does not navigate from here; it publishes the plan to the
                // shared view model through model.data.
                val position = view.tag as Int
                val data = getRecyclerData(view.getTag(R.id.TYPE).toString(), position)
                model.data(data)
            }
        }
    }

    fun getMenu(v: View, data: RoutePlan) {
        val menu = PopupMenu(getMActivity(), v)
        menu.menuInflater.inflate(R.menu.popup_route_planner_menu, menu.menu)//inflating menu from xml resource
        // A fresh observer shows the delete entry only while more than one plan exists, so the
        // last remaining route cannot be deleted from this menu. The dismiss listener removes
        // observers again, so repeated menus do not pile them up.
        val plannedRoutes = mDb!!.routePlanDao().loadAllPlannedRoutes()
        plannedRoutes.observe(this, androidx.lifecycle.Observer {
            menu.menu.findItem(R.id.menuDeleteRoute).isVisible = it.size > 1
        })
        menu.setOnDismissListener { plannedRoutes.removeObservers(this) }
        //adding click listener
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menuEditRoute -> {
                    // Opens the editor for a result with request code 2000, passing the plan
                    // itself, an edit flag and the plan's id.
                    var intent = AnkoInternals.createIntent(getMActivity(), CreateEditRoutePlanActivity::class.java,
                        arrayOf("extra_route_name" to data,
                        "extra_route_edit" to true,
                        "extra_route_edit_id" to data.id))
                    startActivityForResult(intent, 2000)
                    getMContext().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    true
                }
                R.id.menuRenameRoute -> {
                    renameRoute(data)
                    true
                }
                R.id.menuDeleteRoute -> {
                    deleteDelete(data)
                    true
                }
                R.id.menuDuplicateRoute -> {
                    // Duplicating follows the same ads rule as creating: with ads active it always
                    // opens the subscription screen with request code 5555.
                    if (AdsManager(getMContext()).isNeedToShowAds()) {
                        startActivityForResult(Intent(getMActivity(), SubscriptionActivity::class.java), 5555)
                        getMActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    } else {

                        AppExecutors.getInstance().diskIO().execute {
                            // The copy is inserted with a null id so the database assigns a new
                            // one. insertRoutePlan returns that row id, and the copied stops are
                            // then pointed at it.
                            var id = mDb!!.routePlanDao().insertRoutePlan(RoutePlan(
                                null,
                                data.name,
                                data.startTitleName,
                                data.startAddress,
                                data.startLatitude,
                                data.startLongitude,
                                data.endTitleName,
                                data.endAddress,
                                data.endLatitude,
                                data.endLongitude,
                                data.stops
                            ))

                            var list = arrayListOf<RouteStops>()
                            list.addAll(mDb!!.routeStopsDao().loadAllListRouteStopsByRouteIds(data.id!!))

                            // Each stop of the source route gets its id cleared so it inserts as a
                            // new row, is moved to the new route and is unselected. data.id must
                            // be non-null, or the !! throws on the disk thread.
                            for (routeStop in list) {
                                routeStop.id = null
                                routeStop.routeId = id.toInt()
                                routeStop.selected = false
                                mDb!!.routeStopsDao().insertRouteStop(routeStop)
                            }
                        }
                    }
                    true
                }
                else -> {
                    // Unknown item ids are still reported as handled.
                    true
                }
            }
        }

        // Every menu title gets the custom font before the popup is shown.
        val m = menu.menu
        for (i in 0 until m.size()) {
            val mi = m.getItem(i)
            applyFontToMenuItem(mi)
        }

        try {
            // Reads PopupMenu's private mPopup field and calls its setForceShowIcon(true) by
            // reflection so menu icons are drawn. Any exception is swallowed, and the menu then
            // shows without forced icons.
            val fields = PopupMenu::class.java.getDeclaredField("mPopup")
            fields.isAccessible = true
            val popupObject = fields.get(menu)
            val paramTypes = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            val showIcCn = popupObject.javaClass.getDeclaredMethod("setForceShowIcon", *paramTypes)
            showIcCn.invoke(popupObject, java.lang.Boolean.TRUE)
        } catch (e: Exception) {
        }

        menu.show() //displaying the popup
    }

    private fun applyFontToMenuItem(mi: MenuItem) {
        // Loads the font asset on each call. The span covers the title from 0 to its full length
        // in black, and SPAN_INCLUSIVE_INCLUSIVE extends it to text inserted at either end.
        val font = Typeface.createFromAsset(getMContext().getAssets(), "fonts/avenir_next_demi.otf")
        val mNewTitle = SpannableString(mi.title)
        mNewTitle.setSpan(CustomTypeFaceSpan("", font, Color.BLACK), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mi.title = mNewTitle
    }

    private fun getRecyclerData(type: String, pos: Int): RoutePlan {
        var item: RoutePlan? = null
        // Only the type "RoutePlan" resolves to an item. For any other string, item stays null and
        // the !! below throws, so callers must pass the tag the adapter was built with.
        if (type == "RoutePlan") {
            item = routesPlannerAdapter.getItem(pos) as RoutePlan
        }
        return item!!
    }

    fun savePointsDialog() {
        val dialog: Dialog
        dialog = BottomSheetDialog(getMActivity(), R.style.Transparent)
        // requestFeature has to run before setContentView, because Android rejects window features
        // requested after content is added.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.dialog_create_new_route_layout)
        dialog.setCanceledOnTouchOutside(true)

        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val edtName = dialog.findViewById<EditText>(R.id.edt_name)
        val btnConfirm = dialog.findViewById<TextView>(R.id.btn_confirm)

        // Prefills the name with "Voice Gps Route " followed by the current date and time from
        // DateUtility.
        edtName.setText("Voice Gps Route " + DateUtility.getCurrentDateTime())

        btnConfirm.setOnClickListener {

            // A name that is blank after trimming shows a toast and keeps the dialog open;
            // otherwise the untrimmed text is stored as the name.
            if (edtName.text.toString().trim().isEmpty()) {
                getMActivity().toast(resources.getString(R.string.please_enter_route_name))
            } else {
                var route: RoutePlan? = null

                // onWork inserts the plan and writes the returned row id back into route, so the
                // editor opened in afterWork gets a plan carrying its id. afterWork waits 300 ms
                // on the handler before starting the editor.
                asyncBackgroundWork(
                    beforeWork = {

                    }, onWork = {

                    route = RoutePlan(
                        null,
                        name = edtName.text.toString()
                    )

                    route?.id = mDb!!.routePlanDao().insertRoutePlan(route!!).toInt()

                },
                    afterWork = {
                        handler().postDelayed({

                            startActivity(
                                AnkoInternals.createIntent<CreateEditRoutePlanActivity>(
                                    getMActivity(),
                                    CreateEditRoutePlanActivity::class.java, arrayOf("extra_route_name" to route)
                                )
                            )
                            getMContext().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        }, 300)
                    })


                // The dialog is dismissed right after the background work is started, not after it
                // finishes.
                dialog.dismiss()
            }
        }

        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })

        // Full width, with the height wrapping the content; the delete and rename dialogs use full
        // height instead.
        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(dialog.window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = wmlp

        // On API 21 and later the window draws its own system bar background with a transparent
        // status bar and lays out behind it. Older versions fall back to the translucent status
        // flag.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialog.window?.statusBarColor = Color.TRANSPARENT
            dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        dialog.show()


    }

    private fun deleteDelete(data: RoutePlan) {
        val dialog: Dialog
        // Confirmation dialog reusing the history-delete layout, with its title replaced by the
        // route-delete question.
        dialog = BottomSheetDialog(getMActivity(), R.style.Transparent)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.dialog_delete_history)
        dialog.setCanceledOnTouchOutside(true)

        val tvTitleNoHistory = dialog.findViewById<TextView>(R.id.tvTitleNoHistory)
        val tvYes = dialog.findViewById<TextView>(R.id.tvYes)
        val tvNo = dialog.findViewById<TextView>(R.id.tvNo)

        tvTitleNoHistory.text = resources.getString(R.string.are_you_sure_want_to_delete)

        tvYes.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {

                AppExecutors.getInstance().diskIO().execute {
                    // Stops are removed by route id before the plan itself, so no stop is left
                    // whose route id names a deleted plan. Both deletes run in one task on the
                    // disk executor.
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

        // Same window setup as savePointsDialog, except the height is MATCH_PARENT.
        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(dialog.window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = wmlp

        if (Build.VERSION.SDK_INT >= 21) {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialog.window?.statusBarColor = Color.TRANSPARENT
            dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()


    }


    private fun renameRoute(data: RoutePlan) {
        val dialog: Dialog
        dialog = BottomSheetDialog(getMActivity(), R.style.Transparent)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        // Reuses the create-route layout, with the button relabelled to save and the current name
        // prefilled.
        dialog.setContentView(R.layout.dialog_create_new_route_layout)
        dialog.setCanceledOnTouchOutside(true)

        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val edtName = dialog.findViewById<EditText>(R.id.edt_name)
        val btnConfirm = dialog.findViewById<TextView>(R.id.btn_confirm)
        btnConfirm.text = resources.getString(R.string.save)

        edtName.setText(data.name)

        btnConfirm.setOnClickListener {

            if (edtName.text.toString().trim().isEmpty()) {
                getMActivity().toast(resources.getString(R.string.please_enter_route_name))
            } else {
                // data is the adapter's own item, fetched through getRecyclerData, so this changes
                // that item in place on the main thread before updateRoutePlan persists it on the
                // disk executor.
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

        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(dialog.window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = wmlp

        if (Build.VERSION.SDK_INT >= 21) {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialog.window?.statusBarColor = Color.TRANSPARENT
            dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }

    companion object {
        /**
         * Creates the fragment with no arguments; its content comes from the database once
         * initData runs.
         */
        fun newInstance(): RoutesPlannerFragment {
            return RoutesPlannerFragment()
        }
    }
}
