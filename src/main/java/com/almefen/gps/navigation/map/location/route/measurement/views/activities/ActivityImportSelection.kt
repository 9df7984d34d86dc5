/*
 * Reads a measurement file whose path arrives in the launching intent, shows each parsed measure
 * in a selectable list, and imports the chosen ones into a group the user picks. onCreate pauses
 * FamSynchronizer and queues a KmlFileReadingThread. Its callbacks fill the adapter and drive the
 * progress bar. The import button leads through addGroup and startImport to a
 * MeasureImportingThread on the same executor, and onImportFinished either offers another round or
 * closes. The adapter's index-based selection set is the state every step reads, and onDestroy
 * cancels both threads and resumes synchronization.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.toast
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.ErrorDialogs
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.GroupSpinnerDialog
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.threads.KmlFileReadingThread
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.threads.MeasureImportingThread
import com.almefen.gps.navigation.map.location.route.measurement.synchro.FamSynchronizer
import com.almefen.gps.navigation.map.location.route.measurement.views.adapters.MeasureRecyclerAdapter
import java.util.ArrayList
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

class ActivityImportSelection : ActivityToolbar() {

    companion object {
        /**
         * Intent extra key under which start passes the path that onCreate hands to readFile.
         */
        const val FILE_PATH = "file_path"

        /**
         * Launched for result with request code 1337, so the calling activity can match the
         * request code when this activity finishes.
         */
        fun start(activity: Activity, filePath: String) {
            val intent = Intent(activity, ActivityImportSelection::class.java)
            intent.putExtra(FILE_PATH, filePath)
            activity.startActivityForResult(intent, 1337)

        }
    }

    private var kmlFileReadingThread: KmlFileReadingThread? = null
    /**
     * One worker thread, so reading and importing never overlap: an import queued by startImport
     * starts only after the reading task has returned.
     */
    private val threadExecute = Executors.newFixedThreadPool(1)
    private var measureImportThread: MeasureImportingThread? = null
    lateinit var mAdapter: MeasureRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Synchronization stays halted for the whole life of this screen and is released only in
        // onDestroy.
        FamSynchronizer.haltForBatchOperation()
        setContentView(R.layout.activity_import_selection)

        val mRecyclerView: RecyclerView = findViewById(R.id.importRecyclerView)
        mAdapter = MeasureRecyclerAdapter(this@ActivityImportSelection, mRecyclerView)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Parsing runs in the background, so items keep arriving after the list is wired up below.
        readFile(intent.getStringExtra(FILE_PATH))

        initMultiSelectRecycler()
        // With selection mode on, taps toggle selection through the click listener set in
        // initMultiSelectRecycler.
        mAdapter.isSelectionMode = true

        findViewById<Button>(R.id.importButton).setOnClickListener {
            // An empty selection shows a toast instead of opening the group dialog.
            if (mAdapter.selection.size > 0) {
                addGroup()
            } else {
                val message = getString(R.string.no_measures_selected)
                toast(message)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.measures_list_selection_mode, menu)

        // Only actions that make sense here remain visible, such as select all, which
        // onOptionsItemSelected handles.
        menu.findItem(R.id.bar_share).isVisible = false
        menu.findItem(R.id.bar_delete).isVisible = false
        menu.findItem(R.id.bar_add_to_group).isVisible = false

        return true
    }

    override fun onDestroy() {
        FamSynchronizer.releaseAfterBatchOperation()

        // Both threads are cancelled before shutdown, because shutdown only stops new tasks from
        // being accepted and lets a running task continue.
        if (kmlFileReadingThread != null) {
            kmlFileReadingThread!!.cancel()
        }

        if (measureImportThread != null) {
            measureImportThread!!.cancel()
        }

        threadExecute.shutdown()

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        if (id == R.id.bar_select_all) {
            selectAllItems()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Always returns true. The work happens asynchronously through the callbacks registered below.
     */
    private fun readFile(filePath: String?): Boolean {
        val mainHandler = Handler(Looper.getMainLooper())
        kmlFileReadingThread = KmlFileReadingThread(mainHandler, filePath)

        // A read failure shows an error dialog that closes this activity.
        kmlFileReadingThread!!.setOnFail {
            ErrorDialogs.errorCloseActivity(
                this@ActivityImportSelection,
                getString(R.string.failed_to_import_message)
            )
        }

        // The start callback supplies the total count, which turns the bar from indeterminate to a
        // determinate 0..max range.
        kmlFileReadingThread!!.setOnStart { max ->
            kotlin.run { findViewById<ProgressBar>(R.id.importProgress).isIndeterminate = false }
            kotlin.run { findViewById<ProgressBar>(R.id.importProgress).max = max }
        }

        kmlFileReadingThread!!.setOnFinish {
            kotlin.run { findViewById<ProgressBar>(R.id.importProgress).visibility = View.GONE }
        }

        kmlFileReadingThread!!.setOnUpdate { progress, mmi ->
            run {
                onMeasureImported(progress, mmi)
            }
        }

        findViewById<ProgressBar>(R.id.importProgress).progress = 0
        threadExecute.execute(kmlFileReadingThread)

        return true
    }

    /**
     * Called once per parsed measure. The item is appended and announced at the last position,
     * which is itemCount - 1 after the add.
     */
    private fun onMeasureImported(progress: Int, mmi: MeasurementModelInterface) {
        findViewById<ProgressBar>(R.id.importProgress).progress = progress
        mAdapter.add(mmi)
        mAdapter.notifyItemInserted(mAdapter.itemCount - 1)

        // The import button becomes visible as soon as the first measure is in the list.
        if (findViewById<Button>(R.id.importButton).visibility == View.GONE && mAdapter.itemCount > 0) {
            findViewById<Button>(R.id.importButton).visibility = View.VISIBLE
        }
    }

    private fun initMultiSelectRecycler() {
        // Dragging across rows selects or deselects the whole range start..end through
        // selectRange, and autoscroll speed is capped at 64.
        val mMultiDragSelectListener = DragSelectTouchListener()
            .withSelectListener(DragSelectionProcessor(object : DragSelectionProcessor.ISelectionHandler {
                override fun getSelection(): Set<Int> {
                    return mAdapter.selection
                }

                override fun isSelected(index: Int): Boolean {
                    return mAdapter.isSelected(index)
                }

                override fun updateSelection(start: Int, end: Int, isSelected: Boolean, calledFromOnStart: Boolean) {
                    mAdapter.selectRange(start, end, isSelected)
                }
            })
            .withMode(DragSelectionProcessor.Mode.Simple))
            .withMaxScrollDistance(64)

        mAdapter.setOnItemClickListener(object : MeasureRecyclerAdapter.OnItemClickListener {
            override fun onItemClicked(mmi: MeasurementModelInterface, position: Int, view: View) {
                if (mAdapter.isSelectionMode) {
                    mAdapter.toggleSelection(position)
                }
            }

            // Returning false leaves the long press unconsumed, and only taps and drags change the
            // selection.
            override fun onItemLongClick(mmi: MeasurementModelInterface, position: Int, view: View): Boolean {
                return false
            }
        })

        findViewById<RecyclerView>(R.id.importRecyclerView).run {
            adapter = mAdapter
            layoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
            // With no item animator, frequent inserts and notifyDataSetChanged redraw without
            // animation.
            itemAnimator = null
            addOnItemTouchListener(mMultiDragSelectListener)
        }
    }

    /**
     * Maps each selected index to the adapter item at that position, in the selection set's
     * iteration order. Every index must still be valid in getItems.
     */
    fun getSelectedItems(): List<MeasurementModelInterface> {
        val selectedItems = ArrayList<MeasurementModelInterface>()
        val iterator = mAdapter.selection.iterator()
        while (iterator.hasNext()) {
            var selected = iterator.next()
            selectedItems.add(mAdapter.getItems()[selected])
        }
        return selectedItems
    }

    /**
     * After a group is picked, it is assigned to every selected measure before the import starts.
     */
    fun addGroup() {
        GroupSpinnerDialog(this)
            .show(RlDbProvider.getGroups()) { group ->
                val selectedItems = getSelectedItems()
                for (item in selectedItems) {
                    item.groupModel = group
                }
                startImport(selectedItems)
            }
    }

    @SuppressLint("WrongConstant")
    fun startImport(selectedItems: List<MeasurementModelInterface>) {
        // Reading is cancelled so no new items join the list while the import runs.
        if (kmlFileReadingThread != null) {
            kmlFileReadingThread!!.cancel()
        }

        measureImportThread = MeasureImportingThread(Handler(Looper.getMainLooper()), getSelectedItems())
        // A mutable counter shared by the update and finish callbacks. It holds the last reported
        // progress and stays 0 if no update arrives.
        val messagesCount = Ref.IntRef()
        messagesCount.element = 0
        // The bar's range equals the number of selected measures. For example, 4 selected gives
        // max 4.
        val max = selectedItems.size

        findViewById<ProgressBar>(R.id.importProgress).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.importProgress).max = max
        findViewById<ProgressBar>(R.id.importProgress).progress = 0

        measureImportThread!!.setOnUpdate { progress, mmi -> onImportProgress(messagesCount, progress, mmi) }
        measureImportThread!!.setOnFinish { onImportFinished(messagesCount) }
        threadExecute.execute(measureImportThread)

        // The button stays hidden during the import, and continueDialog shows it again.
        findViewById<Button>(R.id.importButton).visibility = View.GONE
    }

    private fun onImportProgress(messagesCount: Ref.IntRef, progress: Int, mmi: MeasurementModelInterface) {
        findViewById<ProgressBar>(R.id.importProgress).progress = progress
        // The counter stores the latest progress value rather than adding up calls, so the toast
        // shows whatever value was reported last.
        messagesCount.element = progress
    }

    private fun onImportFinished(messagesCount: Ref.IntRef) {
        findViewById<ProgressBar>(R.id.importProgress).visibility = View.GONE
        Toast.makeText(
            this@ActivityImportSelection,
            getString(R.string.measures_imported_successfully) + ": " + messagesCount.element,
            Toast.LENGTH_LONG
        ).show()

        // getSelectedItems builds the full list before any removal, so the indices are resolved
        // against positions from before the import. The selection is cleared only afterwards.
        for (mmi in getSelectedItems()) {
            mAdapter.remove(mmi)
        }

        // When measures remain, the stale indices are dropped and the user is asked whether to
        // continue. When none remain, the activity closes.
        if (mAdapter.itemCount > 0) {
            mAdapter.selection.clear()
            mAdapter.notifyDataSetChanged()
            continueDialog()
        } else {
            finish()
        }
    }

    @SuppressLint("WrongConstant")
    fun continueDialog() {
        findViewById<Button>(R.id.importButton).visibility = View.VISIBLE
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.import_dialog_title))
            .setMessage(getString(R.string.import_dialog_message, mAdapter.itemCount.toString()))
            .setPositiveButton(R.string.continue_string) { dialogInterface, i ->
                onContinueClicked(
                    dialogInterface,
                    i
                )
            }
            .setNegativeButton(getString(R.string.done)) { dialogInterface, i -> onDoneClicked(dialogInterface, i) }
            .show()
    }

    /**
     * Continue keeps the activity open for another select-and-import round over the remaining
     * measures.
     */
    private fun onContinueClicked(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        findViewById<Button>(R.id.importButton).visibility = View.VISIBLE
    }

    private fun onDoneClicked(dialogInterface: DialogInterface, i: Int) {
        finish()
    }

    /**
     * Toggles between all selected and none. With 5 items and 2 selected, indices 0..4 are added
     * so all 5 are selected, and the next tap clears them all.
     */
    private fun selectAllItems() {
        if (mAdapter.selection.size != mAdapter.itemCount) {
            var index = 0
            for (item in mAdapter.getItems()) {
                mAdapter.selection.add(index)
                index++
            }
        } else {
            mAdapter.selection.clear()
        }

        mAdapter.notifyDataSetChanged()
    }

}
