/*
 * Shows the measurement groups in a ListView and lets the user create, edit, delete and show or
 * hide them. GroupsController does the work and reports back through this activity's listener
 * methods. initData builds the adapter, hooks up the scroll listener, fills the list and works out
 * visibilityStatus. After any change, the list is rebuilt from RlDbProvider, the Data GUI is
 * cleared and a GroupChangeEvent is posted. A local "no group" row always comes first, with its
 * visibility kept in Preferences rather than the database.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.measurement.Data
import com.almefen.gps.navigation.map.location.route.measurement.controllers.GroupsController
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share
import com.almefen.gps.navigation.map.location.route.measurement.utils.Animations
import com.almefen.gps.navigation.map.location.route.measurement.utils.Preferences
import com.almefen.gps.navigation.map.location.route.measurement.views.GroupChangeEvent
import com.almefen.gps.navigation.map.location.route.measurement.views.adapters.GroupsAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Listens both to GroupsController results (created, updated, deleted, unchanged) and to row
 * actions from GroupsAdapter (visibility, edit, delete).
 */
class GroupActivity : BaseActivity(), GroupsController.OnChangeListener<RlGroupModel>,
    GroupsAdapter.OnGroupAdapterListener {

    /**
     * Stays null until initData runs. loadGroups does nothing before then, while onGroupDeleted
     * and onGroupUnchanged use !! and expect it to be set.
     */
    private var groupsAdapter: GroupsAdapter? = null


    public override fun getContext(): Activity {
        return this
    }

    /**
     * True when at least half of the stored groups are visible. changeAllItemsVisibility applies
     * the opposite of it to every group and then flips it.
     */
    private var visibilityStatus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        // The gift icon is only set up when AdsManager says ads should be shown.
        val mAdsManager = AdsManager(this)
        if (mAdsManager.isNeedToShowAds()) {
            GiftIconHelper(this)
        }

    }

    public override fun initData() {
        groupsAdapter = GroupsAdapter(mContext, this, false)
        findViewById<ListView>(R.id.groupsListView).setAdapter(groupsAdapter)
        findViewById<ListView>(R.id.groupsListView).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            }

            // State 0 is the list's idle state. The create button fades in when scrolling stops
            // and fades out while it moves. The runnable sets the final visibility after the same
            // 200 ms the fade takes, so the view ends in the state the animation showed.
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                val runnable: Runnable
                if (scrollState == 0) {
                    Animations.fadeIn(this@GroupActivity, findViewById<ImageView>(R.id.ivCreateGroup), 200)
                    runnable = object : Runnable {
                        override fun run() {
                            findViewById<ImageView>(R.id.ivCreateGroup).visibility = View.VISIBLE
                        }
                    }
                } else {
                    Animations.fadeOut(this@GroupActivity, findViewById<ImageView>(R.id.ivCreateGroup), 200)
                    runnable = object : Runnable {
                        override fun run() {
                            findViewById<ImageView>(R.id.ivCreateGroup).visibility = View.GONE
                        }
                    }
                }
                handler!!.postDelayed(runnable, 200L)
            }
        })
        loadGroups()
        calculateVisibilityStatus()
    }

    private fun calculateVisibilityStatus() {
        var size = 0
        for (rlGroup in RlDbProvider.getGroups()) {
            if (rlGroup.isVisible) {
                size++
            }
        }
        // Integer division rounds down. With 5 groups, 5 / 2 = 2, so 2 visible groups already give
        // true. With no groups, 0 >= 0 also gives true.
        visibilityStatus = size >= RlDbProvider.getGroups().size / 2
    }

    public override fun initActions() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCreateGroup).setOnClickListener(this)
    }

    public override fun onClick(view: View) {
        // Drops a click that comes less than mMinDuration after the previous one, so a double tap
        // cannot open two dialogs.
        if (SystemClock.elapsedRealtime() - this.mLastClickTime < this.mMinDuration) {
            return
        }
        this.mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            R.id.ivBack -> onBackPressed()
            // A new empty RlGroupModel opens the dialog in create mode. The same dialog gets an
            // existing model in onEditGroup.
            R.id.ivCreateGroup -> GroupsController.setCreateGroupDialog(
                this.mContext,
                RlGroupModel(),
                this
            )
        }
    }

    override fun onVisibilityGroup(rlGroupModel: RlGroupModel) {
        Log.e(getTag(), "onVisibilityGroup: ")
        // -2 marks the local "no group" row, which is not stored in the database. Its flag is
        // saved to Preferences as the opposite of the current value, and the row is flipped to
        // match. onGroupUpdated then rebuilds the list, which reads the flag back from
        // Preferences.
        if (rlGroupModel.localId.toInt() == -2) {
            Preferences.setNoGroupVisible(getContext(), !rlGroupModel.isVisible)
            rlGroupModel.isVisible = !rlGroupModel.isVisible
            onGroupUpdated(rlGroupModel)
            return
        }
        GroupsController.changeGroupVisibility(rlGroupModel, this)
        // Recomputed after each single toggle so the next toggle-all starts from the current share
        // of visible groups.
        calculateVisibilityStatus()
    }

    override fun onItemSelected(rlGroupModel: RlGroupModel) {
    }

    override fun onGroupCreated(rlGroupModel: RlGroupModel?) {
        loadGroups()
        if (Data.instance.getGui() != null) {
            Data.instance.getGui().clearGui()
        }
        EventBus.getDefault().post(GroupChangeEvent("true"))
    }

    override fun onEditGroup(rlGroupModel: RlGroupModel?) {
        GroupsController.setCreateGroupDialog(
            this.getContext(),
            rlGroupModel,
            this
        )
    }

    override fun onDeleteGroup(rlGroupModel: RlGroupModel?) {
        GroupsController.deleteGroup(getContext(), rlGroupModel, this)
    }

    override fun onGroupUpdated(rlGroupModel: RlGroupModel?) {
        Log.e(getTag(), "onGroupUpdated: ")
        // Drops the shared measurement model so it is not reused with stale group data.
        Share.measurementModelInterfaceGlob = null
        if (groupsAdapter != null) {
            loadGroups()
        }
        if (Data.instance.getGui() != null) {
            Data.instance.getGui().clearGui()
        }
        EventBus.getDefault().post(GroupChangeEvent("true"))
    }

    override fun onGroupDeleted(rlGroupModel: RlGroupModel?) {
        // The shared measurement model is detached from its group before the row goes away, so it
        // cannot keep a reference to the deleted group.
        val measurementModelInterfaceGlob = Share.measurementModelInterfaceGlob
        if (measurementModelInterfaceGlob != null) {
            measurementModelInterfaceGlob.setGroupModel(null)
        }
        groupsAdapter!!.remove(rlGroupModel)
        val string = getResources()
            .getString(R.string.delete_success_msg)
        toast(string)
        if (Data.instance.getGui() != null) {
            Data.instance.getGui().clearGui()
        }
        loadGroups()
        // Runs after loadGroups so the selected measurement is refreshed against the updated group
        // list.
        Data.updateSelectedMeasure()
        EventBus.getDefault().post(GroupChangeEvent("true"))
    }

    override fun onGroupUnchanged() {
        Log.e(getTag(), "onGroupUnchanged: ")
        groupsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Walks adapter positions 0 to count - 1 (with 4 rows, i runs from 0 to 3). Rows with localId
     * <= 0, such as the -2 "no group" row, are skipped, so only stored groups are changed.
     */
    private fun changeAllItemsVisibility() {
        if (groupsAdapter != null) {
            val itemCount = groupsAdapter!!.getCount() - 1
            if (itemCount >= 0) {
                var i = 0
                while (true) {
                    val next = i + 1
                    val item: RlGroupModel = groupsAdapter!!.getItem(i) as RlGroupModel
                    if (item.localId > 0) {
                        GroupsController.changeGroupVisibility(
                            groupsAdapter!!.getItem(i),
                            this,
                            !visibilityStatus
                        )
                    }
                    if (i == itemCount) {
                        break
                    }
                    i = next
                }
            }
        }
        visibilityStatus = !visibilityStatus
    }

    private fun loadGroups() {
        if (groupsAdapter != null) {
            // Turns off per-call notification so clear, add and addAll do not each redraw the
            // list. The single notifyDataSetChanged at the end shows the result.
            groupsAdapter!!.setNotifyOnChange(false)
            groupsAdapter!!.clear()
            // Entry for measurements that belong to no group
            val rlGroup = RlGroupModel()
            rlGroup.localId = -2
            rlGroup.isVisible = Preferences.getNoGroupVisible(getContext())
            rlGroup.name = this.getString(R.string.no_group)
            // The "no group" row is added before the stored groups, so it is always at position 0.
            groupsAdapter!!.add(rlGroup)
            groupsAdapter!!.addAll(RlDbProvider.getGroups())
            groupsAdapter!!.notifyDataSetChanged()
        }
    }

    public override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).setText(getResources().getString(R.string.groups))
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the banner hides once ads are no longer needed. INVISIBLE
        // keeps the banner's space in the layout.
        if (AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.includeBanner_ads).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.includeBanner_ads).visibility = View.INVISIBLE
        }
    }
}
