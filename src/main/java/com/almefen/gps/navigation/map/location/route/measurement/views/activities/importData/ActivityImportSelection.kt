/*
 * Shows measurements read from a KML, KMZ, shapefile upload or external URI in a selectable list,
 * then imports the chosen subset under a group. Reading and importing run as tasks on one
 * single-thread executor, so an import task cannot start until any reading task has returned. Both
 * tasks report back through main-looper handlers into the progress bar and adapter. Each item read
 * is handed to cacher or cacher2 in turn, and their callbacks refresh the matching row. The batch
 * halt set in onCreate is released in onDestroy, which also cancels both tasks and shuts the
 * executor down.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities.importData

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.mcxiaoke.koi.ext.toast
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.ErrorDialogs
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.GroupSpinnerDialog
import com.almefen.gps.navigation.map.location.route.measurement.farmis_api.ApiHandler
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.ImportApi
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.threads.KmlFileReadingThread
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.threads.MeasureImportingThread
import com.almefen.gps.navigation.map.location.route.measurement.synchro.FamSynchronizer
import com.almefen.gps.navigation.map.location.route.measurement.utils.GeoJsonReader
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityToolbar
import com.almefen.gps.navigation.map.location.route.measurement.views.adapters.MeasureRecyclerAdapterNew

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_import_selection.*

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Intent extras FILE_TYPE and FILE_PATH pick the source. Without FILE_TYPE, the intent's data URI
 * is read as a zip if it has a first entry, and otherwise as plain KML.
 */
class ActivityImportSelection : ActivityToolbar() {
    private var kmlFileReadingThread: KmlFileReadingThread? = null
    private var measureImportThread: MeasureImportingThread? = null
    /**
     * There is one worker thread, so tasks run strictly in submission order and the import task
     * queued by startImport waits for any reading task still running.
     */
    private val threadExecute: ExecutorService = Executors.newFixedThreadPool(1)


    /**
     * Chooses which cacher gets the next item in onMeasureRead and flips after each item, so items
     * 1, 3 and 5 go to cacher and items 2, 4 and 6 go to cacher2.
     */
    var lastCacher = 1//1 = cacher, 2 = cacher2

    /**
     * Parses the reply from the shapefile upload. Its listeners are bound at the end of onCreate
     * and drive the progress bar.
     */
    lateinit var reader: GeoJsonReader

    private fun showImportFailedError() {
        ErrorDialogs.errorCloseActivity(this, getString(R.string.failed_to_import_message))
    }

    private fun setProgressMax(max: Int) {
        importProgress.max = max
    }

    /**
     * Only hides the progress bar, because the list was already filled item by item in
     * onMeasureRead.
     */
    private fun onReadFinished(measures: List<MeasurementModelInterface>) {
        importProgress.visibility = View.GONE
    }

    /**
     * Called for each item by the reading thread. It advances the bar, appends the row, hands the
     * item to the next cacher (starting that cacher on first use), and shows the import button
     * once a row exists.
     */
    private fun onMeasureRead(progress: Int, measurement: MeasurementModelInterface) {
        importProgress.progress = progress

        mAdapter.add(measurement)
        mAdapter.notifyItemInserted(mAdapter.itemCount - 1)
        if (lastCacher == 1) {
            cacher.messaures.add(measurement)
            if (!cacher.isStarted()) cacher.start()
            lastCacher = 2
        } else {
            cacher2.messaures.add(measurement)
            if (!cacher2.isStarted()) cacher2.start()
            lastCacher = 1
        }

        if (importButton.visibility == View.GONE) {
            if (mAdapter.itemCount > 0) {
                importButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stores the latest progress value as the imported count, so the finishing toast reports the
     * last progress reported, e.g. 7 after the seventh update.
     */
    private fun onMeasureImported(measuresImported: Ref.IntRef, progress: Int, measurement: MeasurementModelInterface) {
        importProgress.progress = progress
        measuresImported.element = progress
    }

    /**
     * Uploads the file as a multipart/form-data body and passes the reply text to reader. Rows are
     * added only when readModel accepts it.
     */
    private fun getDataFromServer(filepath: String) {
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), File(filepath))
        val call = api.uploadShapeFile(requestFile)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    try {
                        // An unsuccessful response, a false result from readModel or an
                        // IOException all fall through to the closing error dialog below. Only a
                        // successful parse returns early.
                        if (reader.readModel(body?.string())) {
                            mAdapter.addAll(reader.polygons)
                            mAdapter.notifyDataSetChanged()

                            if (importButton.visibility == View.GONE) {
                                if (mAdapter.itemCount > 0) {
                                    importButton.visibility = View.VISIBLE
                                }
                            }
                            // Splits all adapter items by index parity: indices 0, 2 and 4 go to
                            // cacher, and 1, 3 and 5 go to cacher2. Then it starts whichever
                            // cacher is not running yet.
                            var i = 0
                            for (m in mAdapter.items) {
                                if (i++ % 2 == 0) cacher.messaures.add(m)
                                else cacher2.messaures.add(m)
                            }
                            if (!cacher.isStarted()) cacher.start()
                            if (!cacher2.isStarted()) cacher2.start()

                            return
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
                ErrorDialogs.errorCloseActivity(this@ActivityImportSelection, getString(R.string.failed_to_import_message))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                showImportFailedError()
            }
        })
    }


    /**
     * Sets the chosen group, which may be null, on every selected item before importing them.
     */
    private fun importWithGroup(group: RlGroupModel?) {
        val measuresSelected = selectedItems
        for (measurementModelInterface in measuresSelected) {
            measurementModelInterface.groupModel = group
        }
        startImport(measuresSelected)
    }

    private fun initMultiSelectRecycler() {

        // Dragging across rows selects or deselects the covered range through the adapter in
        // Simple mode, with a maximum scroll distance of 64.
        val listener = DragSelectTouchListener().withSelectListener(DragSelectionProcessor(object : DragSelectionProcessor.ISelectionHandler {
            override fun getSelection(): Set<Int> {
                return mAdapter.selection
            }

            override fun isSelected(index: Int): Boolean {
                return mAdapter.isSelected(index)
            }

            override fun updateSelection(start: Int, end: Int, isSelected: Boolean, calledFromOnStart: Boolean) {
                mAdapter.selectRange(start, end, isSelected)
            }
        }).withMode(DragSelectionProcessor.Mode.Simple)).withMaxScrollDistance(64)

        // A tap toggles the row only while selection mode is on, and onCreate turns that mode on
        // right after this setup. Long clicks return false, so they are not consumed.
        mAdapter.onItemClickListener = (object : MeasureRecyclerAdapterNew.OnItemClickListener {
            override fun onItemClicked(measurementModelInterface: MeasurementModelInterface, i: Int, view: View) {
                if (mAdapter.isSelectionMode) {
                    mAdapter.toggleSelection(i)
                }
            }

            override fun onItemLongClick(measurementModelInterface: MeasurementModelInterface, i: Int, view: View): Boolean {
                return false

            }

        })
        importRecyclerView.adapter = mAdapter

        // Uses a one-column vertical grid, and no item animator runs on inserts or updates.
        val mLayoutManager = GridLayoutManager(importRecyclerView.context, 1, GridLayoutManager.VERTICAL, false)
        importRecyclerView.layoutManager = mLayoutManager
        importRecyclerView.itemAnimator = null
        importRecyclerView.addOnItemTouchListener(listener)
    }

    /**
     * Keeps the activity open so another import can be made from the remaining items.
     */
    private fun onContinueClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        importButton.visibility = View.VISIBLE
    }

    private fun onDoneClicked(dialog: DialogInterface, which: Int) {
        finish()
    }

    private fun setProgressValue(progress: Int) {
        importProgress.progress = progress
    }

    /**
     * Switches the bar from indeterminate to the fixed maximum passed by the reader's start
     * listener.
     */
    private fun startDeterminateProgress(m: Int) {
        importProgress.isIndeterminate = false
        importProgress.max = m
    }

    lateinit var mAdapter: MeasureRecyclerAdapterNew
    /**
     * Queues a KML reading task on the executor, with its callbacks bound to this activity and a
     * Handler on the main looper. It returns true every time, because failure is reported through
     * the onFail callback instead.
     */
    private fun readFile(path: String): Boolean {
        kmlFileReadingThread = KmlFileReadingThread(Handler(Looper.getMainLooper()), path)
        kmlFileReadingThread!!.setOnFail { showImportFailedError() }
        kmlFileReadingThread!!.setOnStart { _max -> this@ActivityImportSelection.setProgressMax(_max) }
        kmlFileReadingThread!!.setOnFinish { measures -> this@ActivityImportSelection.onReadFinished(measures) }
        kmlFileReadingThread!!.setOnUpdate { _progress, _measurement -> this@ActivityImportSelection.onMeasureRead(_progress, _measurement) }
        importProgress.progress = 0
        threadExecute.execute(kmlFileReadingThread!!)
        return true
    }

    private lateinit var api: ImportApi

    /**
     * Opens the URI twice. The first stream checks for a zip entry; a second stream copies the raw
     * bytes when there is none, because the zip check has already read from the first. Only the
     * first entry is read, and a directory entry reads nothing. A missing file shows a toast and
     * closes the activity, while other IOExceptions propagate to onCreate.
     */
    @Throws(IOException::class)
    private fun readFromExternalSource(uri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            ZipInputStream(inputStream).use { zis ->
                val ze: ZipEntry? = zis.nextEntry
                if (ze == null) {
                    // not a zip archive, read the source as a plain kml file
                    val f = File(cacheDir, "reading.kml")
                    copyInputStreamToFile(f, contentResolver.openInputStream(uri)!!)

                    readFile(f.absolutePath)
                } else if (!ze.isDirectory) {
                    readFile(extractEntry(zis, ze))
                }
            }
            inputStream!!.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            toast(getString(R.string.error_reading_file))
            finish()
        }

    }

    private fun hideProgress() {
        importProgress.visibility = View.GONE
    }

    /**
     * Toggles the selection. If any row is unselected, every index from 0 to itemCount - 1 is
     * added; if all rows are selected, the selection is cleared. With 3 items and selection {1},
     * the result is {0, 1, 2}.
     */
    private fun selectAllItems() {
        if (mAdapter.selection.size != mAdapter.itemCount) {
            var i = 0
            for (rlMeasurementModelRealm in mAdapter.items) {
                mAdapter.selection.add(i++)
            }
        } else
            mAdapter.selection.clear()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Built fresh on each read by mapping selected indices to adapter items in the selection set's
     * iteration order. Read it before removing rows, because indices shift after a removal.
     */
    val selectedItems: List<MeasurementModelInterface>
        get() {
            val selObjects = ArrayList<MeasurementModelInterface>()
            for (integer in mAdapter.selection) {
                val i = integer
                selObjects.add(mAdapter.items[i])
            }
            return selObjects
        }

    private fun sendAnalyticData(measuresSelected: List<MeasurementModelInterface>) {
        if (!measuresSelected.isEmpty()) {
            measuresSelected[0].groupModel
        }
    }

    private fun onCacher1ImageCached(mmi: MeasurementModelInterface) {
        mAdapter.updateItem(mmi)
    }

    /**
     * Reads only the first entry of the KMZ archive. An empty archive or a directory entry leaves
     * the list empty, and no error is shown.
     */
    @Throws(IOException::class)
    private fun unZipKMZ(filepath: String) {
        ZipInputStream(FileInputStream(File(filepath))).use { zis ->
            val ze: ZipEntry? = zis.nextEntry
            if (ze != null) {
                if (!ze.isDirectory) {
                    readFile(extractEntry(zis, ze))
                }
            }
        }
    }

    private fun onCacher2ImageCached(mmi: MeasurementModelInterface) {
        mAdapter.updateItem(mmi)
    }

    /** Copies the zip's current entry into the cache directory and returns the copy's path. */
    @Throws(IOException::class)
    private fun extractEntry(zis: ZipInputStream, ze: ZipEntry): String {
        // Throws IOException before anything is written if the entry name leads outside the cache
        // directory.
        val path = cacheEntryPath(ze.name)
        BufferedOutputStream(FileOutputStream(path)).use { bos ->
            val bytesIn = ByteArray(1024)
            var read: Int
            // Reads up to 1024 bytes at a time. A result of -1 marks the end of the current entry,
            // not the end of the archive.
            read = zis.read(bytesIn)
            while (read != -1) {
                bos.write(bytesIn, 0, read)
                read = zis.read(bytesIn)
            }
        }
        zis.closeEntry()
        return path
    }

    /**
     * Resolves the entry name against the canonical cache directory and accepts it only if the
     * result lies strictly beneath that directory. For example, "../x.kml" resolves to the cache's
     * parent and throws. Missing parent folders for nested names such as "a/b.kml" are created.
     */
    @Throws(IOException::class)
    private fun cacheEntryPath(entryName: String): String {
        val base = cacheDir.canonicalFile
        val target = File(base, entryName).canonicalFile
        if (!target.path.startsWith(base.path + File.separator)) {
            throw IOException("Invalid zip entry name: $entryName")
        }
        target.parentFile?.mkdirs()
        return target.path
    }

    /**
     * Chooses by selection size: none shows a toast, 1 to 5 go straight to group selection, 6 to
     * 1000 first ask for confirmation, and more than 1000 are refused.
     */
    private fun onImportButtonClicked(v: View) {
        if (mAdapter.selection.size == 0) {
            toast(getString(R.string.no_measures_selected))
        } else if (mAdapter.selection.size in 1..5) {
            addGroup()
        } else if (mAdapter.selection.size in 6..1000) {
            showWarningDialog(mAdapter.selection.size)
        } else if (mAdapter.selection.size > 1000) {
            showLimidErrorDialog()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with releaseAfterBatchOperation in onDestroy.
        FamSynchronizer.haltForBatchOperation()
        setContentView(R.layout.activity_import_selection)
        api = ApiHandler.getRetrofit(this, "http://geo-import.example/").create(ImportApi::class.java)

        reader = GeoJsonReader()

        // Created before any reading starts, because the reading callbacks and the upload response
        // add rows to it.
        mAdapter = MeasureRecyclerAdapterNew(this, findViewById(R.id.importRecyclerView))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val extras = intent
        // A FILE_TYPE value that is not one of the three constants matches no branch, and nothing
        // is read.
        if (extras.hasExtra(FILE_TYPE)) {
            when (extras.getIntExtra(FILE_TYPE, 0)) {
                FILE_KML -> readFile(extras.getStringExtra(FILE_PATH)!!)
                FILE_SHP -> getDataFromServer(extras.getStringExtra(FILE_PATH)!!)
                FILE_KMZ -> {
                    val path = extras.getStringExtra(FILE_PATH)
                    try {
                        unZipKMZ(path!!)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        showImportFailedError()
                    }
                }
            }
        } else {
            // Without FILE_TYPE, the source is the intent's data URI.
            val uri = extras.data!!
            try {
                readFromExternalSource(uri)
            } catch (e: IOException) {
                e.printStackTrace()
                showImportFailedError()
            }

        }

        initMultiSelectRecycler()
        mAdapter.isSelectionMode = true

        importButton.setOnClickListener { v -> onImportButtonClicked(v) }
        // These listeners are set after the upload is enqueued. Retrofit delivers its response
        // later on the main thread, so they are in place before the reader runs.
        reader.setReaderListenerUpdate { progress -> setProgressValue(progress) }
        reader.setReaderListenerStart { total -> startDeterminateProgress(total) }
        reader.setReaderListenerFinish { this@ActivityImportSelection.hideProgress() }

        // Each cacher's callback refreshes that item's row in the adapter.
        cacher.onImageCaced = { item -> onCacher1ImageCached(item) }
        cacher2.onImageCaced = { item -> onCacher2ImageCached(item) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.measures_list_selection_mode, menu)

        // Of this menu, only select all stays visible, and onOptionsItemSelected handles it along
        // with home.
        menu.findItem(R.id.bar_share).isVisible = false
        menu.findItem(R.id.bar_delete).isVisible = false
        menu.findItem(R.id.bar_add_to_group).isVisible = false

        return true
    }

    /**
     * Cancels both tasks before shutting the executor down. Shutdown lets already submitted tasks
     * run but accepts no new ones.
     */
    override fun onDestroy() {
        FamSynchronizer.releaseAfterBatchOperation()
        kmlFileReadingThread?.cancel()
        measureImportThread?.cancel()
        threadExecute.shutdown()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.bar_select_all -> {
                selectAllItems()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun showLimidErrorDialog() {
        var builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.warning)).setMessage(getString(R.string.error_import_limit_reached)).setCancelable(false)
                .setNeutralButton(getString(R.string.ok)) { dialog, which -> dialog!!.dismiss() }
        builder.create().show()
    }

    /**
     * The message includes the selection count, and Yes leads to addGroup.
     */
    fun showWarningDialog(item: Int) {
        var builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.import_info)).setMessage(getString(R.string.import_info_warning, item)).setCancelable(false)
                .setPositiveButton(getString(R.string.yes)) { dialog, which -> addGroup() }
                .setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog!!.dismiss() }
        builder.create().show()
    }

    /**
     * The callback receives the group picked from the stored groups and starts the import with it.
     */
    fun addGroup() {
        GroupSpinnerDialog(this).show(RlDbProvider.getGroups()) { selectedGroup -> importWithGroup(selectedGroup) }
    }

    /**
     * Shown after a partial import with the number of rows left. Continue keeps the activity open
     * and Done finishes it.
     */
    fun continueDialog() {
        importButton.visibility = View.VISIBLE

        AlertDialog.Builder(this)
                .setTitle(getString(R.string.import_dialog_title))
                .setMessage(getString(R.string.import_dialog_message, mAdapter.itemCount.toString()))
                .setPositiveButton(R.string.continue_string) { dialog, which -> onContinueClicked(dialog, which) }
                .setNegativeButton(getString(R.string.done)) { dialog, which -> onDoneClicked(dialog, which) }
                .show()
    }

    /**
     * Cancels any reading task first, then queues the import behind it on the single worker. The
     * bar's maximum is the number of selected items, and the button stays hidden until
     * continueDialog shows it again.
     */
    fun startImport(measuresSelected: List<MeasurementModelInterface>) {
        kmlFileReadingThread?.cancel()
        // The task receives a list built from the current selection, holding the same items
        // importWithGroup just assigned a group to.
        measureImportThread = MeasureImportingThread(Handler(Looper.getMainLooper()), selectedItems)
        sendAnalyticData(measuresSelected)
        val measureImportedCount = Ref.IntRef()
        measureImportedCount.element = 0
        val totalMeasures = measuresSelected.size
        importProgress.visibility = View.VISIBLE
        importProgress.max = totalMeasures
        importProgress.progress = 0
        measureImportThread!!.setOnUpdate { _progress, _measurement -> this@ActivityImportSelection.onMeasureImported(measureImportedCount, _progress, _measurement) }
        measureImportThread!!.setOnFinish {
            importProgress.visibility = View.GONE
            Toast.makeText(this@ActivityImportSelection, getString(R.string.measures_imported_successfully) + ": " + measureImportedCount.element, Toast.LENGTH_LONG).show()

            // Read before removing, so the selection indices still match the rows. If rows remain
            // afterwards, the list stays open; otherwise the activity finishes.
            val measurements = selectedItems
            for (mmi in measurements) {
                mAdapter.remove(mmi)
            }
            if (mAdapter.itemCount > 0) {
                mAdapter.selection.clear()
                mAdapter.notifyDataSetChanged()

                continueDialog()
            } else {
                finish()
            }
        }
        threadExecute.execute(measureImportThread!!)
        importButton.visibility = View.GONE
    }

    /**
     * Copies in 4096-byte chunks. Any exception is printed and not rethrown, and the input stream
     * is closed in every case.
     */
    fun copyInputStreamToFile(destinationFile: File, `in`: InputStream) {
        try {
            FileOutputStream(destinationFile).use { out ->
                val buf = ByteArray(4096)
                var length: Int
                length = `in`.read(buf)
                while (length != -1) {
                    out.write(buf, 0, length)
                    length = `in`.read(buf)
                }
                out.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                `in`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    companion object {

        /**
         * Values for FILE_TYPE, each selecting one branch in onCreate.
         */
        const val FILE_KML = 0
        const val FILE_SHP = 1
        const val FILE_KMZ = 2
        const val FILE_TYPE = "file_type"
        const val FILE_PATH = "file_path"

        /**
         * Launches this screen for a result with request code 1337, passing the file path and one
         * of the FILE_ constants.
         */
        fun start(activity: Activity, path: String, fileType: Int) {
            val intent = Intent(activity, ActivityImportSelection::class.java)
            intent.putExtra(FILE_PATH, path)
            intent.putExtra(FILE_TYPE, fileType)
            activity.startActivityForResult(intent, 1337)
        }
    }
}
