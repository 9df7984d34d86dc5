/*
 * Shows the app's navigation drawer as a ListView of NavigationAction rows, each with a label, an
 * icon, an optional lambda and an optional target fragment. A row picked by tap or in code goes
 * through selectItem. selectItem checks the row, closes the drawer, runs the lambda and posts an
 * OpenFragmentEvent for the target fragment. The host must call setUp with its DrawerLayout before
 * onActivityCreated and before menu or configuration callbacks, since those dereference
 * mDrawerLayout or mDrawerToggle with !!. Rows are rebuilt on every resume and on each
 * UserModifiedEvent received between onStart and onStop.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.FeatureGuard
import com.almefen.gps.navigation.map.location.route.measurement.analytics.GAnalytics
import com.almefen.gps.navigation.map.location.route.measurement.events.AppEvents
import com.almefen.gps.navigation.map.location.route.measurement.models.NavigationAction
import com.almefen.gps.navigation.map.location.route.measurement.synchro.SyncTask
import com.almefen.gps.navigation.map.location.route.measurement.utils.ContactUs
import com.almefen.gps.navigation.map.location.route.measurement.utils.Utils
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityAccount
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityBase
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityFamWelcome
import com.almefen.gps.navigation.map.location.route.measurement.views.adapters.DrawerAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentNavigationDrawer : Fragment() {
    /**
     * selectItem runs each item's trailing lambda when its row is picked; items with a null
     * fragment, like this one, only run the lambda and open no screen.
     */
    private val CONTACT_ITEM = NavigationAction("Contact us", R.drawable.ic_chat_black_24dp, false, false, null , null) { onContactClick() }

    /**
     * The target fragment is created once, when this drawer fragment is constructed, so every
     * later pick of this row sends the same instance.
     */
    private val GROUPS_ITEM = NavigationAction("Groups", R.drawable.ic_dashboard_black_24dp, false, false, null , FragmentGroups.newInstance()) { onGroupsClick() }

    @SuppressLint("WrongConstant")
    private val IMPORT_ITEM = NavigationAction("Import", R.drawable.ic_import_export_black_24dp, false, false, null , null) {
        onImportClick()
        listOf(FeatureGuard.FAM_FEATURE.KML)
        // Import needs a host that is an ActivityBase, which supplies the importer; with any other
        // host the user only sees the failure toast.
        if (lifecycleActivity is ActivityBase) {
            (lifecycleActivity as ActivityBase).acquireImporter().requestImport(lifecycleActivity)
        } else {
            Toast.makeText(context, R.string.failed_to_import, Toast.LENGTH_SHORT).show()
        }
    }

    private val LIST_ITEM = NavigationAction("Saved measures", R.drawable.ic_view_list_black_24dp, false, false, null ,MeasureMultiSelectFragment()) { onListClick() }

    private val MAP_ITEM = NavigationAction("Map", R.drawable.ic_map_black_24dp, false, false, null, FragmentMap.newInstance()) { this.onMapClick() }

    private val SETTINGS_ITEM = NavigationAction("Settings", R.drawable.ic_settings_black_24dp, false, false, null , FragmentSettings.newInstance()) { onSettingsClick() }

    /**
     * Starts a sync with the host activity and opens no screen.
     */
    private val SYNC_ITEM = NavigationAction("Synchronize", R.drawable.ic_sync_black_24dp, false, false, null , null) {  SyncTask.syncStart(lifecycleActivity) }

    /**
     * Order here is the drawer's row order; setupDrawerItems checks row 0 when no row is checked yet, so MAP_ITEM must stay
     * first to match the initial selectItem(MAP_ITEM).
     */
    private val NAVIGATION_LIST = listOf(MAP_ITEM, LIST_ITEM, GROUPS_ITEM, SYNC_ITEM, IMPORT_ITEM, SETTINGS_ITEM, CONTACT_ITEM)

    private val analytics =GAnalytics("FragmentNavigationDrawer")

    /**
     * The drawer's own container in the host layout, found in setUp and passed to DrawerLayout to
     * open, close or test the drawer; null until setUp runs.
     */
    private var mFragmentContainerView: View? = null

    private var mDrawerLayout: DrawerLayout?=null

    private lateinit var mDrawerAdapter: DrawerAdapter

    /**
     * Created in setUp; onConfigurationChanged and onOptionsItemSelected throw if it is still
     * null.
     */
    var mDrawerToggle: ActionBarDrawerToggle? = null




    private fun syncDrawerToggleState() = mDrawerToggle!!.syncState()



    private fun onNavigationActionSelected(action: NavigationAction) = selectItem(action)

    private val actionBar: ActionBar
        get() = (lifecycleActivity as AppCompatActivity).supportActionBar!!

    /**
     * Reports false until setUp has supplied a DrawerLayout.
     */
    private val isDrawerOpen: Boolean
        get() = if (mDrawerLayout == null) false else mDrawerLayout!!.isDrawerOpen(mFragmentContainerView!!)

    /**
     * Rebuilds the drawer rows; called from onResume and from onUserModifiedEvent.
     */
    private fun loadUserData(userModified: Boolean) {
            setupDrawerItems()

    }

    /**
     * Sets the same list again and notifies the adapter, so the ListView redraws without
     * reattaching the adapter.
     */
    private fun reloadDrawerItems() {
        mDrawerAdapter.setDrawerItemList(NAVIGATION_LIST)
        mDrawerAdapter.notifyDataSetChanged()
    }

    private fun setupDrawerItems() {
        mDrawerAdapter.setDrawerItemList(NAVIGATION_LIST)
        // The checked row is read before the adapter is reattached and then checked again, so the
        // user's row stays highlighted across resumes. For example, Groups at row 2 stays checked;
        // with no row checked yet, row 0 is used.
        val checkedRow = view!!.findViewById<ListView>(R.id.navigationDrawerList).checkedItemPosition
        view!!.findViewById<ListView>(R.id.navigationDrawerList).adapter = mDrawerAdapter
        view!!.findViewById<ListView>(R.id.navigationDrawerList).setItemChecked(if (checkedRow == ListView.INVALID_POSITION) 0 else checkedRow, true)
        // Row taps go to selectItem, the same path used for the initial Map selection.
        mDrawerAdapter.setOnClickListener { action: NavigationAction -> onNavigationActionSelected(action) }
    }

    @SuppressLint("WrongConstant")
    private fun showGlobalContextActionBar() {
        actionBar.apply {
            setDisplayShowTitleEnabled(true)
            navigationMode = ActionBar.NAVIGATION_MODE_STANDARD
        }
    }

    fun onAccountOpen() {
        ActivityAccount.start(lifecycleActivity, 10235)
        analytics.sendEvent("Main Screen", "Open Account")
    }

    @SuppressLint("WrongConstant")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        // Without Play Services the drawer is locked closed and the home-as-up icon is hidden, so
        // the user cannot reach other screens. This step needs setUp to have set mDrawerLayout.
        if (!Utils.checkPlayServices(lifecycleActivity)) {
            mDrawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            actionBar.setDisplayHomeAsUpEnabled(false)
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Lets the toggle re-read its configuration, such as after a rotation.
        mDrawerToggle!!.onConfigurationChanged(newConfig)
    }

    fun onContactClick() {
        ContactUs.sendEmail(this.context)
        analytics.sendEvent("Main Screen", "Click Contact Us")
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // While the drawer is open, the action bar switches to standard mode with the title shown.
        if (mDrawerLayout != null && isDrawerOpen) {
            showGlobalContextActionBar()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The adapter is made here because it is lateinit and onResume's setupDrawerItems uses it
        // right after the view exists.
        val inflate = inflater!!.inflate(R.layout.fragment_navigation_drawer, container, false)
        mDrawerAdapter = DrawerAdapter(lifecycleActivity)
        return inflate
    }


    fun onGroupsClick() {
        analytics.sendEvent("Main Screen", "Open Group Screen")
    }

    fun onImportBuyPro() {
        analytics.sendEvent("Main Screen", "Import Dialog", "Buy Import Opened")
    }

    fun onImportClick() {
        analytics.sendEvent("Main Screen", "Click Import")
    }

    fun onImportLoginProOpen() {
        analytics.sendEvent("Main Screen", "Import Dialog", "Login Pro Import Opened")
    }

    fun onImportProDialogShow() {
        analytics.sendEvent("Main Screen", "Import Dialog", "Show Import Pro Ad Dialog")
    }

    fun onListClick() {
        analytics.sendEvent("Main Screen", "Open List Screen")
    }

    fun onLoginOpen() {
        ActivityFamWelcome.startActivity(lifecycleActivity)
        analytics.sendEvent("Main Screen", "Open Login Screen", "Source Manual")
    }

    fun onMapClick() {
        analytics.sendEvent("Main Screen", "Open Map")
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toggle takes home-button taps to open or close the drawer; other items go to the
        // default handling.
        return if (mDrawerToggle!!.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        loadUserData(false)
    }

    fun onSettingsClick() {
        analytics.sendEvent("Main Screen", "Open Settings Screen")
    }

    override fun onStart() {
        super.onStart()
        // Events are received only while the fragment is started; onStop unregisters before
        // calling super.
        AppEvents.register(this)
    }

    override fun onStop() {
        AppEvents.unregister(this)
        super.onStop()
    }

    /**
     * Delivered on the main thread because the handler updates the ListView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserModifiedEvent(ignored: AppEvents.UserModifiedEvent) {
        loadUserData(true)
        reloadDrawerItems()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts on Map: its row is checked, the Open Map event is logged and the
        // map fragment is posted.
        selectItem(MAP_ITEM)
    }








    /**
     * The check step uses the item's position in NAVIGATION_LIST. The drawer is closed only after
     * setUp has supplied a layout. Then the lambda runs and the fragment, if any, is posted for
     * the host to show.
     */
    fun selectItem(action: NavigationAction) {
        view!!.findViewById<ListView>(R.id.navigationDrawerList).setItemChecked(NAVIGATION_LIST.indexOf(action), true)
        if (mDrawerLayout != null) {
            mDrawerLayout!!.closeDrawer(mFragmentContainerView)
        }
        action.action?.invoke(action)
        action.fragment?.let { AppEvents.send(AppEvents.OpenFragmentEvent(it, false)) }
    }

    /**
     * fragmentId must name this drawer's container in the host layout. This enables the action
     * bar's home button and binds an ActionBarDrawerToggle to the given layout.
     */
    fun setUp(fragmentId: Int, drawerLayout: DrawerLayout) {
        mFragmentContainerView = lifecycleActivity.findViewById(fragmentId)
        mDrawerLayout = drawerLayout
        mDrawerLayout!!.setDrawerShadow(R.drawable.acc_ripple_white, GravityCompat.START)
        actionBar.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        mDrawerToggle = ActionBarDrawerToggle(lifecycleActivity, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        // The sync is posted so it runs after the current message, once the drawer has been laid
        // out, and the toggle icon then matches the drawer's open or closed state.
        drawerLayout.post { syncDrawerToggleState() }
        drawerLayout.addDrawerListener(mDrawerToggle!!)
    }



    companion object {
        const val TAG: String = "FragmentNavigationDrawer"
    }
}
