/*
 * Drives the contextual action bar used while several measures are selected. It keeps the
 * adapter's select mode, its selection set and the bar title in step, and passes menu actions to
 * the presenter. The ActionMode handed to the create and prepare callbacks is stored so
 * setSelectionCount and finishActionMode can reach it later. Ending the mode, from code or from
 * the system, clears the selection, refreshes the list and tells the presenter.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.actionmodes

import android.app.Activity
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode

import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.views.adapters.MeasureRecyclerAdapterNew
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.MeasureMultiSelectPresenter

open class MeasureMultiSelectActionMode(
    var mAdapter: MeasureRecyclerAdapterNew,
    var mPresenter: MeasureMultiSelectPresenter,
    private var activity: Activity
) :
    AppCompatActivity(), ActionMode.Callback {
    private var mActionModeActive: Boolean = false
    private var mActionMode: ActionMode? = null

    /**
     * Calling finish also runs onDestroyActionMode, which repeats the reset steps below. Only this
     * path reloads data through the presenter.
     */
    fun finishActionMode() {
        if (mActionMode != null) {
            mActionMode!!.finish()
        }
        mPresenter.loadData()
        mActionModeActive = false
        mAdapter.setSelectMode(false)
        mAdapter.selection.clear()
        mAdapter.notifyDataSetChanged()
        mActionMode = null
        mPresenter.onActionModeFinish()
    }

    /**
     * Share, delete, add to group and select all each map to a presenter call. Any other id,
     * including a null item, also falls through to select all. The method always returns true,
     * marking the click handled.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id == R.id.bar_share) {
            mPresenter.onShareClick(activity)
            return true
        } else if (id == R.id.bar_delete) {
            mPresenter.onDeleteClick(activity)
            return true
        } else if (id == R.id.bar_add_to_group) {
            mPresenter.onAddToGroupClicked(activity)
            return true
        } else if (id == R.id.bar_select_all) {
            mPresenter.selectAllClicked(activity)
            return true
        }
        mPresenter.selectAllClicked(activity)
        return true
    }

    /**
     * Keeps the mode so later calls can update its title or finish it.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode!!.menuInflater.inflate(R.menu.measures_list_selection_mode, menu)
        mActionMode = mode
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        mActionModeActive = false
        mAdapter.setSelectMode(false)
        mAdapter.selection.clear()
        mAdapter.notifyDataSetChanged()
        mActionMode = null
        mPresenter.onActionModeFinish()
    }

    /**
     * Runs on each invalidate, so the title follows the adapter's current selection size.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mActionMode = mode
        setSelectionCount(mAdapter.selection.size)
        return true
    }

    /**
     * With 3 items selected, the title is "3", a space and the selected string, all lowercased.
     * Nothing happens while no mode is stored.
     */
    fun setSelectionCount(selectedItemCount: Int) {
        if (mActionMode != null) {
            mActionMode?.let { mActionMode ->
                mActionMode.setTitle(
                    "$selectedItemCount ${mPresenter.view.context
                        .getString(R.string.selected)}".lowercase()
                )
            }
        }
    }

    /**
     * Only raises the active flag; a second call while active changes nothing.
     */
    fun startActionMode(activity: AppCompatActivity) {
        if (!mActionModeActive) {
            mActionModeActive = true
        }
    }
}
