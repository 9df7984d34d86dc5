/*
 * Lists the stored groups and lets the user create, edit, delete and show or hide each one,
 * logging screen actions to analytics. onCreateView builds the adapter, onActivityCreated binds it
 * to the list with an empty-state view, and onStart fills it from the database. Changes are routed
 * through GroupsController with this fragment as listener, and its callbacks either reload the
 * whole list or patch the adapter in place. Row actions arrive from the adapter through the
 * OnGroupAdapterListener methods.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.analytics.GAnalytics
import com.almefen.gps.navigation.map.location.route.measurement.controllers.GroupsController
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel
import com.almefen.gps.navigation.map.location.route.measurement.utils.Preferences
import com.almefen.gps.navigation.map.location.route.measurement.views.adapters.GroupsAdapter

class FragmentGroups : FragmentSync(), GroupsController.OnChangeListener<RlGroupModel>, GroupsAdapter.OnGroupAdapterListener {
    private var analytics: GAnalytics? = null
    private var groupsAdapter: GroupsAdapter? = null

    fun onShowProDialog() {
        analytics!!.sendEvent("Group Screen", "Show Color Pro Ad Dialog")
    }

    fun onBuyProApp() {
        analytics!!.sendEvent("Group Screen", "Buy Color PRO")
    }

    fun onOpenLoginProApp() {
        analytics!!.sendEvent("Group Screen", "Open Color Login PRO")
    }

    private fun onOpen() {
        analytics!!.sendEvent("Group Screen", "Open")
    }

    private fun onCreateGroup() {
        analytics!!.sendEvent("Group Screen", "Show Group Dialog", "Create")
    }

    private fun onEditGroup() {
        analytics!!.sendEvent("Group Screen", "Show Group Dialog", "Edit")
    }

    /**
     * Analytics is created at construction, so the non-null assertions in the event methods hold
     * before any lifecycle callback runs.
     */
    init {
        analytics = GAnalytics(TAG)
    }

    /**
     * Replaces the adapter's rows with a fresh database query. It needs groupsAdapter from
     * onCreateView, so a call before that view exists throws.
     */
    private fun loadGroups() {
        groupsAdapter!!.clear()
        groupsAdapter!!.addAll(RlDbProvider.getGroups())
        groupsAdapter!!.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        loadGroups()
    }

    /**
     * Reloads after the parent's handling so the list reflects the changed data.
     */
    override fun onDataChanged() {
        super.onDataChanged()
        loadGroups()
    }


    override fun onResume() {
        super.onResume()
        lifecycleActivity.setTitle(R.string.drawer_groups)
    }

    /**
     * The view made in onCreateView exists by now. The empty layout is shown by the ListView
     * whenever the adapter holds no rows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view!!.findViewById<View>(R.id.listView1) as ListView).setAdapter(groupsAdapter)
        (view!!.findViewById<View>(R.id.listView1) as ListView).setEmptyView(view!!.findViewById<LinearLayout>(R.id.emptyViewLayout))
        (view!!.findViewById<View>(R.id.emptyViewImage) as ImageView).setImageResource(R.drawable.empty_groups_list)
        (view!!.findViewById<View>(R.id.emptyView) as TextView).text = getString(R.string.no_groups_created)
    }

    /**
     * setHasOptionsMenu makes the framework call onCreateOptionsMenu. The adapter is built here so
     * it exists before onActivityCreated binds it and onStart loads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        onOpen()
        val view = inflater.inflate(R.layout.listview, container, false)
        val act = lifecycleActivity
        groupsAdapter = GroupsAdapter(act, this, java.lang.Boolean.FALSE)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.groups_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A new, empty RlGroupModel is handed to the controller, and the outcome comes back
        // through the listener callbacks below.
        if (item.itemId == R.id.bar_add) {
            onCreateGroup()
            GroupsController.createOrEditGroup(lifecycleActivity, RlGroupModel(), this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onGroupUpdated(item: RlGroupModel) {
        loadGroups()
    }

    /**
     * Nothing stored changed, so the rows are only redrawn, not queried again.
     */
    override fun onGroupUnchanged() {
        groupsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Inserted at the top without a requery, so the new group shows first until the next
     * loadGroups restores database order.
     */
    override fun onGroupCreated(item: RlGroupModel) {
        groupsAdapter!!.insert(item, 0)
    }

    /**
     * Which row goes depends on the adapter matching this item against the ones it holds.
     */
    override fun onGroupDeleted(item: RlGroupModel) {
        groupsAdapter!!.remove(item)
    }

    override fun onVisibilityGroup(group: RlGroupModel) {
        // -2 marks the "no group" entry, whose visibility is kept in preferences
        if (group.localId == -2L) {
            // The negation is stored first and the model flipped after, so both end with the same
            // value: visible true becomes false in preferences and in the model.
            Preferences.setNoGroupVisible(context, !group.isVisible)
            group.isVisible = !group.isVisible
            onGroupUpdated(group)
        } else {
            GroupsController.changeGroupVisibility(group, this@FragmentGroups)
        }
    }

    override fun onDeleteGroup(group: RlGroupModel) {
        GroupsController.deleteGroup(context, group, this@FragmentGroups)
    }

    override fun onEditGroup(group: RlGroupModel) {
        GroupsController.createOrEditGroup(context, group, this@FragmentGroups)
        // The analytics event is sent after the controller call.
        onEditGroup()
    }

    /**
     * Selecting a row does nothing on this screen.
     */
    override fun onItemSelected(item: RlGroupModel) {}

    companion object {
        const val TAG = "FragmentGroups"
        fun newInstance(): FragmentGroups {
            return FragmentGroups()
        }
    }
}
