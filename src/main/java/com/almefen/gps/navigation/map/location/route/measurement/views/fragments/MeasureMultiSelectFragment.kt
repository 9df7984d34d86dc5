/*
 * Shows saved measurements as a one-column list that can be filtered by group and type, sorted and
 * searched from the options menu, and multi-selected by tapping or dragging. The fragment is the
 * view for MeasureMultiSelectPresenter: spinner, menu and selection events go to the presenter,
 * and the presenter sends results back through setGroupsFilterItems, setTypeSelections and
 * setResultList. The selected positions live in MeasureRecyclerAdapterNew, and each change is
 * copied into the action mode's count and the SavedActivity title. Shared fields in Share choose
 * the measurement type, the screen title and the measurement that is opened for editing.
 * onCreateView must build the adapters and the presenter before onViewCreated loads data.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.internal.view.SupportMenuItem
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.MyAreaActivity
import com.almefen.gps.navigation.map.location.route.activity.MyDistanceActivity
import com.almefen.gps.navigation.map.location.route.measurement.FeatureGuard
import com.almefen.gps.navigation.map.location.route.measurement.Layers
import com.almefen.gps.navigation.map.location.route.measurement.SavedActivity
import com.almefen.gps.navigation.map.location.route.measurement.analytics.GAnalytics
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel
import com.almefen.gps.navigation.map.location.route.measurement.events.AppEvents
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.measurement.views.actionmodes.MeasureMultiSelectActionMode
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer
import com.almefen.gps.navigation.map.location.route.measurement.views.adapters.MeasureRecyclerAdapterNew

/**
 * Implements MeasureMultiSelectViewInterface so the presenter can read the chosen group, type and
 * selected items, and can write lists, sort marks, messages and action-mode changes back to the
 * screen.
 */
class MeasureMultiSelectFragment : FragmentSync(), MeasureMultiSelectViewInterface {
    /**
     * Holds the shown items and the set of selected positions. Selection mode is decided by this
     * adapter's isSelectMode, not by the action mode.
     */
    lateinit var mAdapter: MeasureRecyclerAdapterNew
    /**
     * Starts empty and is filled by setGroupsFilterItems. updateGroupAndMeasureData checks whether
     * it is initialized to tell whether onCreateView has run yet.
     */
    lateinit var mGroupsAdapter: ArrayAdapter<RlGroupModel>
    /**
     * Holds the keys of the map passed to setTypeSelections, in that map's insertion order, so
     * each spinner position follows that order.
     */
    lateinit var mTypesAdapter: ArrayAdapter<String>
    lateinit var mPresenter: MeasureMultiSelectPresenter
    lateinit var mActionMode: MeasureMultiSelectActionMode
    val analytics = GAnalytics(TAG)

    /**
     * These are assigned in onCreateOptionsMenu. onOptionsItemSelected and setSelectedSorting read
     * them, so neither may run before the menu has been created.
     */
    private lateinit var menuItemSortAZ: MenuItem
    private lateinit var menuItemSortZA: MenuItem
    private lateinit var menuItemNewFirst: MenuItem
    private lateinit var menuItemOldFirst: MenuItem

    /**
     * This is the row that holds the group spinner. Tapping anywhere on it opens the spinner, and
     * it is hidden while the action mode is active.
     */
    private lateinit var filter_line: ConstraintLayout


    val groupsSelectionListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val item = mGroupsAdapter.getItem(position)
            // The entry whose text matches the old_history string, ignoring case, is not a real
            // group. Choosing it resets the spinner to position 0 and sets Task in the utils Share
            // before opening an activity. For type 1 it sets Task to 4 and opens MyAreaActivity.
            // For type 2 it sets Task to 3 and opens MyDistanceActivity.
            if (item.toString().equals(resources.getString(R.string.old_history), ignoreCase = true)) {
                groupsSpinner.setSelection(0)
                if (Share.TYPE_MY_MEASUREMENT == 1) {
                    com.almefen.gps.navigation.map.location.route.utils.Share.Task = 4
                    startActivity(Intent(requireActivity(), MyAreaActivity::class.java))
                }
                if (Share.TYPE_MY_MEASUREMENT == 2) {
                    com.almefen.gps.navigation.map.location.route.utils.Share.Task = 3
                    startActivity(Intent(requireActivity(), MyDistanceActivity::class.java))
                }
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

            } else
            {
                // Any other group is passed to the presenter as the filter, and its text is shown
                // in tvLocation.
                mPresenter.groupSelected(item)
                tvLocation.text = item.toString()
            }

        }
    }






    val typesSelectionListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The presenter receives the type's label string, not its position. The label is one
            // of the map keys added in setTypeSelections.
            mPresenter.typeSelected(mTypesAdapter.getItem(position))
        }
    }
    private lateinit var groupsSpinner: Spinner
    private lateinit var tvLocation: TextView

    @SuppressLint("ResourceType")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Without this call onCreateOptionsMenu is never called, so the sort menu items and the
        // search view would never exist.
        setHasOptionsMenu(true)
        val root = inflater.inflate(R.layout.fragment_measures_list, container, false)
        Log.e("TAG", "onCreateView: MeasureMultiSelectFragment---", )
        // The adapter is created with an empty list. The presenter fills it later through
        // setGroupsFilterItems.
        mGroupsAdapter = ArrayAdapter(
                context!!,
                R.layout.support_simple_spinner_dropdown_item,
                ArrayList()
        )
        mTypesAdapter = ArrayAdapter(
                context!!,
                android.R.layout.simple_list_item_1
        )
        val typesSpinner = root.findViewById<Spinner>(R.id.typesSpinner)
        typesSpinner.adapter = mTypesAdapter
        root.findViewById<Spinner>(R.id.typesSpinner).onItemSelectedListener = typesSelectionListener
        groupsSpinner = root.findViewById<Spinner>(R.id.groupsSpinner)
        groupsSpinner.adapter = mGroupsAdapter
        groupsSpinner.onItemSelectedListener = groupsSelectionListener
        // The order matters: the presenter needs this view, and the action mode needs both the
        // list adapter and the presenter, so the presenter and adapter must exist before the
        // action mode is built.
        mPresenter = MeasureMultiSelectPresenter(this, analytics)
        mAdapter = MeasureRecyclerAdapterNew(requireActivity(), root.findViewById(R.id.measurementsRecyclerView))
        mActionMode = MeasureMultiSelectActionMode(mAdapter, mPresenter, requireActivity())
        return root
    }

    override fun onDataChanged() {
        super.onDataChanged()
        // Any data change reloads the groups, types and results from the presenter.
        mPresenter.loadData()
    }


    /**
     * Makes the root view focusable and gives it focus so it receives key events. In selection
     * mode, Back clears every position from 0 to itemCount, ends the action mode, resets the title
     * and consumes the key. Otherwise the listener returns false and Back is handled as usual.
     */
    private fun addOnBackInterceptor() {
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { _, _, event ->
            if (KeyEvent.KEYCODE_BACK == event.keyCode) {
                if (mAdapter.isSelectMode()) {
                    mAdapter.selectRange(0, mAdapter.itemCount, false)
                    mActionMode.finishActionMode()
                    (requireActivity() as SavedActivity).changeTitle("", true)
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    private fun initAction(view: View) {
        filter_line = view.findViewById(R.id.filter_line)
        groupsSpinner = view.findViewById(R.id.groupsSpinner)
        tvLocation = view.findViewById(R.id.tvLocation)
        filter_line.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            groupsSpinner.performClick()
            }

        })
    }

    /**
     * The recycler is set up first because it looks up views through view!!. Data can be loaded
     * only after the presenter exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMultiSelectRecycler()
        mPresenter.loadData()
        // The saved measurement type is used directly as the spinner position, so the type list
        // must be ordered so that each position matches its type code. The selection reaches the
        // presenter at once, so it is set once the presenter has filled the type list.
        view.findViewById<Spinner>(R.id.typesSpinner).setSelection(Share.TYPE_MY_MEASUREMENT)
        addOnBackInterceptor()
        initAction(view)
    }


    /**
     * Long-pressing an item starts a drag, and rows passed over during the drag are added to or
     * removed from the adapter's selection. DragSelectionProcessor reads that selection through
     * getSelection and isSelected.
     */
    @SuppressLint("WrongConstant")
    private fun initMultiSelectRecycler() {
        val touchListener = DragSelectTouchListener()
                .withSelectListener(DragSelectionProcessor(object : DragSelectionProcessor.ISelectionHandler {
                    override fun getSelection(): MutableSet<Int> {
                        return mAdapter.selection
                    }

                    override fun isSelected(index: Int): Boolean {
                        return mAdapter.isSelected(index)
                    }

                    // The processor calls this with an inclusive position range while the finger
                    // moves. For example, if nothing is selected and the user drags from row 2 to
                    // row 5, four rows are selected and the title becomes "4 selected".
                    override fun updateSelection(
                            start: Int,
                            end: Int,
                            isSelected: Boolean,
                            calledFromOnStart: Boolean
                    ) {
                        if (isSelected || mAdapter.selection.size < 1 || !isSelected) {
                            mAdapter.selectRange(start, end, isSelected)
                            mActionMode.setSelectionCount(mAdapter.selection.size)
                            mPresenter.onItemToggleSelectionClicked(mAdapter.selection.size)
                            (requireActivity() as SavedActivity).changeTitle(mAdapter.selection.size.toString() + " " + context!!.getString(R.string.selected), false)
                        }
                        // The action mode is started again and the title rewritten each time a
                        // drag update leaves at least one item selected.
                        if (mAdapter.isSelectMode()) {
                            mActionMode.startActionMode(requireActivity() as AppCompatActivity)
                            (requireActivity() as SavedActivity).changeTitle(mAdapter.selection.size.toString() + " " + context!!.getString(R.string.selected), false)
                        }
                    }

                })
                        .withMode(DragSelectionProcessor.Mode.Simple))
                .withMaxScrollDistance(MAX_SCROLL_DISTANCE)
        mAdapter.onItemClickListener = (object : MeasureRecyclerAdapterNew.OnItemClickListener {
            override fun onItemClicked(measurement: MeasurementModelInterface, position: Int, mView: View) {
                // In selection mode a tap only toggles that row. When the count reaches zero the
                // title returns to its default. The early return keeps the measurement from
                // opening.
                if (mAdapter.isSelectMode()) {
                    mAdapter.toggleSelection(position)
                    mActionMode.setSelectionCount(mAdapter.selection.size)
                    mPresenter.onItemToggleSelectionClicked(mAdapter.selection.size)
                    if (mAdapter.selection.size > 0) {
                        (requireActivity() as SavedActivity).changeTitle(mAdapter.selection.size.toString() + " " + context!!.getString(R.string.selected), false)
                    } else {
                        (requireActivity() as SavedActivity).changeTitle("", true)
                    }
                    return
                }
                // Outside selection mode, the tapped measurement's type is stored in Share before
                // its map screen opens.
                Share.EDIT_MEASURE_TYPE = measurement.getType()
                openMapFragment(measurement)
            }


            // The first long press asks the presenter to enter selection mode. Every long press
            // then starts a drag selection from the pressed row. Returning true consumes the
            // event.
            override fun onItemLongClick(measurement: MeasurementModelInterface, position: Int, mView: View): Boolean {
                if (!mAdapter.isSelectMode()) {
                    mPresenter.onItemLongClick()
                }
                touchListener.startDragSelection(position)
                return true
            }
        })

        val rv = view!!.findViewById<RecyclerView>(R.id.measurementsRecyclerView)
        rv.adapter = mAdapter
        // A grid with a span count of 1 lays the items out as a single vertical column.
        val glm = GridLayoutManager(rv.context, 1, RecyclerView.VERTICAL, false)
        rv.layoutManager = glm
        // With no item animator, the frequent notifyDataSetChanged calls during selection redraw
        // rows without change animations.
        rv.itemAnimator = null
        rv.setHasFixedSize(true)
        rv.addOnItemTouchListener(touchListener)
    }

    /**
     * Does the same reset as the Back key interceptor, for callers outside this fragment.
     */
    fun onBack() {
        mAdapter.selectRange(0, mAdapter.itemCount, false)
        mActionMode.finishActionMode()
        (requireActivity() as SavedActivity).changeTitle("", true)
    }

    fun onBackPressed(): Boolean {
        return mPresenter.onBackPressed()
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.list_menu_w_sort, menu)
        menuItemSortAZ = menu!!.findItem(R.id.a_z)
        menuItemSortZA = menu.findItem(R.id.z_a)
        menuItemNewFirst = menu.findItem(R.id.newest_first)
        menuItemOldFirst = menu.findItem(R.id.oldest_first)

        val item = menu.findItem(R.id.bar_search)

        // The menu item is cast to SupportMenuItem so its action view can be read and collapsed
        // later.
        val mi = item as SupportMenuItem
        val searchView = mi.actionView as SearchView?

        if (searchView != null) {
            searchView.setIconifiedByDefault(false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Each change to the query text filters the adapter at once. Returning false
                // leaves the default handling in place.
                override fun onQueryTextChange(s: String?): Boolean {
                    mAdapter.filter(s)
                    return false
                }

                override fun onQueryTextSubmit(s: String?): Boolean {
                    mAdapter.filter(s)
                    return false
                }

            })

            //handle collapse functionality
            searchView.setOnQueryTextFocusChangeListener { _, focus ->
                if (!focus) {
                    mi.collapseActionView()
                    searchView.setQuery("", false)
                }
            }
        }

        super.onCreateOptionsMenu(menu!!, inflater!!)
        // The presenter is told only after the sort items exist, so it can mark the current sort
        // through setSelectedSorting.
        mPresenter.onMenuOptionsCreated()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item?.itemId
        when {
            // Item ids are compared with the stored menu items. An id that matches none of them
            // does nothing here and goes only to the superclass.
            id != null && id == menuItemSortAZ.itemId -> {
                mPresenter.sortSelected(MeasureMultiSelectPresenter.SORT_AZ)
            }
            id != null && id == menuItemSortZA.itemId -> {
                mPresenter.sortSelected(MeasureMultiSelectPresenter.SORT_ZA)
            }
            id != null && id == menuItemNewFirst.itemId -> {
                mPresenter.sortSelected(MeasureMultiSelectPresenter.SORT_NEW_FIRST)
            }
            id != null && id == menuItemOldFirst.itemId -> {
                mPresenter.sortSelected(MeasureMultiSelectPresenter.SORT_OLD_FIRST)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Type code 1 shows the area title, 2 the distance title and 3 the POI title. Any other
        // value keeps the current title.
        when (Share.TYPE_MY_MEASUREMENT) {
            1 -> {
                requireActivity().setTitle(R.string.my_area)
            }
            2 -> {
                requireActivity().setTitle(R.string.my_distance)
            }
            3 -> {
                requireActivity().setTitle(R.string.my_poi)
            }
        }
        updateGroupAndMeasureData()
    }

    /**
     * Data is reloaded only after onCreateView has run and when no selection is active. This
     * matters because setResultList clears the selection, so resuming would otherwise drop the
     * items the user picked.
     */
    fun updateGroupAndMeasureData() {
        if (this::mGroupsAdapter.isInitialized) {
            if (this::mAdapter.isInitialized && !mAdapter.isSelectMode()) {
                onDataChanged()
            }
        }
    }

    fun openMapFragment(measurementModelInterfaceGlob: MeasurementModelInterface) {
        // Here type code 1 shows the distances layer, 2 the areas layer and 4 the POI layer. Any
        // other code changes no layer.
        when (measurementModelInterfaceGlob.getType()) {
            1 -> {

                Layers.setVisibility(requireActivity(), "distances_layer", true)

            }
            2 -> {
                Layers.setVisibility(requireActivity(), "areas_layer", true)
            }
            4 -> {
                Layers.setVisibility(requireActivity(), "pois_layer", true)
            }
        }

        // ActivityDrawer is started with "edit" set to true, and the measurement itself is passed
        // through the Share field rather than the intent.
        Share.measurementModelInterfaceGlob = measurementModelInterfaceGlob
        startActivity(Intent(context, ActivityDrawer::class.java).apply {
            putExtra("edit", true)
        })
        getHostActivity().overridePendingTransition(
            android.R.anim.fade_in, android.R.anim.fade_out
        )


        val showButton = true
        // After ActivityDrawer starts, an OpenFragmentEvent carrying a FragmentMap for the same
        // measurement is sent through AppEvents.
        AppEvents.send(AppEvents.OpenFragmentEvent(FragmentMap.newInstance(measurementModelInterfaceGlob), showButton = showButton))
    }

    override fun getHostActivity(): AppCompatActivity {
        return requireActivity() as AppCompatActivity
    }

    override fun getAllItems(): MutableList<MeasurementModelInterface> {
        return mAdapter.items
    }

    override fun getSelectedGroup(): RlGroupModel {
        // If there is no view or no selected item, an empty RlGroupModel is returned instead.
        return (view?.findViewById<Spinner>(R.id.groupsSpinner)?.selectedItem
                ?: RlGroupModel()) as RlGroupModel
    }

    override fun getSelectedType(): String {
        // If there is no view or no selected item, an empty string is returned.
        return (view?.findViewById<Spinner>(R.id.typesSpinner)?.selectedItem ?: "") as String
    }

    /**
     * Each selected position is turned into its item in mAdapter.items, following the iteration
     * order of the selection set.
     */
    override fun getSelectedItems(): MutableList<MeasurementModelInterface> {
        val items = ArrayList<MeasurementModelInterface>()
        for (i in mAdapter.selection) {
            items.add(mAdapter.items[i])
        }
        return items
    }

    /**
     * For each item, the JSON string list stored under "DeleteIds" is read, the item's unique id
     * is appended according to its type (1 distance, 2 field, 4 POI), and the list is saved again.
     * For example, if ["a"] is stored and a distance with id "b" is deleted, ["a","b"] is saved.
     * An item of any other type adds no id but is still removed from the list.
     */
    override fun deleteItems(items: List<MeasurementModelInterface>) {
        for (m in items) {
            // The preference is read again for every item, so each save builds on the one before
            // it.
            val deletedIds = SharedPrefs.getString(context, "DeleteIds")
            var deletedIdList: MutableList<String> = mutableListOf()
            val gson = Gson()
            val listType = object : TypeToken<List<String>>() {}.type
            if (deletedIds != null && !deletedIds.isEmpty()) {
                deletedIdList = gson.fromJson(deletedIds, listType)
            }

            if (m.getType() == 1){
                deletedIdList.add((m as RlDistanceModel).getRlUniqueId())
            } else if (m.getType() == 2) {
                deletedIdList.add((m as RlFieldModel).getRlUniqueId())
            } else if (m.getType() == 4) {
                deletedIdList.add((m as RlPoiModel).getRlUniqueId())
            }

            val convertedIds = gson.toJson(deletedIdList, listType)
            SharedPrefs.save(context, "DeleteIds", convertedIds)
            Log.e("TAG", "onSingleClick: "+SharedPrefs.getString(context,"DeleteIds"))
            mAdapter.remove(m)

        }
    }

    override fun updateItems(items: List<MeasurementModelInterface>) {
        for (m in items) {
            // getUpdated must return a non-null fresh copy. A null result throws at the non-null
            // assertion below.
            val dbItem = RlDbProvider.getUpdated(m)
            mAdapter.update(m, dbItem!!)
        }
    }

    override fun setGroupsFilterItems(items: List<RlGroupModel>) {
        mGroupsAdapter.clear()
        mGroupsAdapter.addAll(items)
        mGroupsAdapter.notifyDataSetChanged()
    }

    /**
     * Only the map's keys are shown. The map's integer values are not used here.
     */
    override fun setTypeSelections(types: LinkedHashMap<String, Int>) {
        mTypesAdapter.clear()
        mTypesAdapter.addAll(types.keys)
        mTypesAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the selection, replaces the items, then sorts them and applies the current search
     * text again. Whether the empty-state layout is shown depends on the list passed in, before
     * the search filter is applied.
     */
    override fun setResultList(
            items: List<MeasurementModelInterface>,
            sort: Comparator<MeasurementModelInterface>,
            filter: String
    ){
        mAdapter.selectNone()
        mAdapter.set(items as MutableList<MeasurementModelInterface>)
        mAdapter.notifyDataSetChanged()

        mAdapter.sort(sort)
        mAdapter.filter(filter)
        if (items.isEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.emptyViewLayout).setVisibility(View.VISIBLE)
            view!!.findViewById<TextView>(R.id.emptyView).setText(getString(R.string.no_data))
            view!!.findViewById<ImageView>(R.id.emptyViewImage).setImageResource(R.drawable.ic_location_error_icon)
        } else {
            view!!.findViewById<LinearLayout>(R.id.emptyViewLayout).setVisibility(View.GONE)
            view!!.findViewById<TextView>(R.id.emptyView).setText("")
        }
    }

    /**
     * Hides the filter row while the action mode is active. onActionModeFinished shows it again.
     */
    override fun startActionMode() {
        mActionMode.startActionMode(requireActivity() as AppCompatActivity)
        val container = view?.findViewById<ViewGroup>(R.id.filter_line)
        if (container != null) {
            container.visibility = View.GONE
        }
    }

    override fun finishActionMode() {
        // Ends the action mode and resets the title.
        mActionMode.finishActionMode()
        (requireActivity() as SavedActivity).changeTitle("", true)
    }

    override fun onActionModeFinished() {
        val container = view?.findViewById<ViewGroup>(R.id.filter_line)
        if (container != null) {
            container.visibility = View.VISIBLE
        }
    }

    /**
     * Whichever menu item's index in this array equals sortType gets the check icon, and the
     * others get an empty icon. For example, a sortType of 2 checks "newest first".
     */
    override fun setSelectedSorting(sortType: Int) {
        val items = arrayOf(
                menuItemSortAZ,
                menuItemSortZA,
                menuItemNewFirst,
                menuItemOldFirst
        )

        items.forEachIndexed { index, menuItem ->
            menuItem.setIcon(if (index == sortType) R.drawable.check else R.drawable.empty)
        }
    }


    override fun showErrorMessage(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    override fun showSuccessMessage(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Adds every index of the adapter's items to the selection, then redraws the rows and updates
     * the action mode's count.
     */
    override fun setSelection(selection: List<MeasurementModelInterface>) {
        for (i in mAdapter.items.indices) {
            mAdapter.selection.add(i)
        }
        mAdapter.notifyDataSetChanged()
        mActionMode.setSelectionCount(mAdapter.selection.size)
    }

    override fun showFeatureIsLocked(features: List<FeatureGuard.FAM_FEATURE>){
    }

    companion object {
        const val TAG = "MeasureMultiSelectFragment"
        val MULTI_SELECT_FEATURES = listOf(
                FeatureGuard.FAM_FEATURE.SHARE_MULTIPLE)
        /**
         * This value is passed to withMaxScrollDistance, which limits how far the list scrolls on
         * its own while a drag selection is near an edge.
         */
        const val MAX_SCROLL_DISTANCE = 64
    }
}
