/*
 * Previews measurements one at a time on a map, with their title, group, first coordinate and
 * stored photos, and exports all of them into one PDF that is then shared. init turns the records
 * named by the start extra into PdfDocumentModel entries. changePage saves the map camera of the
 * page being left, restores the camera of the new page and redraws its shape. Export runs as a
 * chain of callbacks rather than a loop: recursion draws a page's shape and asks GoogleMap for a
 * snapshot, and the snapshot callback appends the page through createPdf and calls recursion for
 * the next index. The one iText Document stays open in layoutDocument across these calls and is
 * closed only after the last page or when the export is discarded.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.print.PrintAttributes
import android.print.pdf.PrintedPdfDocument
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.kernel.pdf.action.PdfAction
import com.itextpdf.layout.Document
import com.itextpdf.layout.element.AreaBreak
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.property.AreaBreakType
import com.itextpdf.layout.property.HorizontalAlignment
import com.mcxiaoke.koi.ext.dpToPx
import com.mcxiaoke.koi.ext.isConnected
import com.mcxiaoke.koi.ext.longToast
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.measurement.Layers
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.image_database.MeasurementImagesDatabase
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel
import com.almefen.gps.navigation.map.location.route.measurement.farmis_utils.ColorUtils
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share
import com.almefen.gps.navigation.map.location.route.measurement.models.PdfDocumentModel
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera
import com.almefen.gps.navigation.map.location.route.measurement.utils.ScreenHelper
import com.almefen.gps.navigation.map.location.route.measurement.utils.Utils
import com.almefen.gps.navigation.map.location.route.measurement.views.PdfPreviewImageListAdapter
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import kotlin.math.min

/**
 * Screen state is kept in fields because export steps run in separate map callbacks. currentPage,
 * googleMap, isCanceling and layoutDocument are read and written both by the preview and by the
 * export chain.
 */
class ActivityPdfGenerator : BaseActivity() {
        lateinit var cvPdfPreview: ConstraintLayout
    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView

    private var checkBoxList: ArrayList<Pair<View, Boolean>>? = null
    /**
     * Index into pdfModelList of the page being shown or exported. The drawing helpers read that
     * page's saved camera to decide whether to recenter.
     */
    var currentPage = 0
    lateinit var tvValTitle: TextView
    lateinit var tvValGroupName: TextView
    lateinit var tvValLatitude: TextView
    lateinit var tvValLongitude: TextView
    /**
     * Set while the cancel dialog is open. recursion returns before drawing anything when it is
     * true, which pauses the export chain.
     */
    var isCanceling = false
    var googleMap: GoogleMap? = null
    /**
     * True from the getMapAsync call until the map is ready. During that time setUpMapView queues
     * callbacks in onMapReadyCallbackList instead of starting a second load.
     */
    var isGoogleMapLoading = false
    val onMapReadyCallbackList = ArrayList<OnMapReadyCallback>()
    /**
     * One entry per measure of type 4, 2 or 1, in record order. Export pages follow this order.
     */
    val pdfModelList: MutableList<PdfDocumentModel> = ArrayList()
    /**
     * Shape options keyed by helper.localId. They are built the first time a measure is drawn and
     * reused afterwards, so a later change to that measure is not picked up while this activity
     * lives.
     */
    private val poisCache = HashMap<Long, MarkerOptions>()
    private val polygonsCache = HashMap<Long, PolygonOptions>()
    private val polylinesCache = HashMap<Long, PolylineOptions>()
    private var layersMenuItem: MenuItem? = null
    /**
     * Set by progressBar and cleared after the last page. While it is set, back opens the cancel
     * dialog instead of leaving.
     */
    private var isExporting = false
    /**
     * Filled in by saveFile. Both createPdf overloads create this directory if it is missing.
     */
    var chosenDir = ""
    /**
     * Image database handle set in onCreate. addGallery reads and prunes photo rows through it.
     */
    private lateinit var mDb: MeasurementImagesDatabase
    /**
     * Replaced on every addGallery call. The export reads its itemCount, which belongs to the page
     * loaded last.
     */
    private lateinit var pdfPreviewImageListAdapter: PdfPreviewImageListAdapter

    override fun getContext(): Activity {
        return this
    }

    lateinit var clMeasureImages: ConstraintLayout
    lateinit var cvPdfPreview1: ConstraintLayout


    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onBackPressed() {
        // Back never leaves during an export; it asks the user whether to continue or discard.
        if (isExporting) {
            cancelDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // MapView needs the activity lifecycle forwarded by hand. onPause and onDestroy forward it
        // before calling super.
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        findViewById<MapView>(R.id.mapView).onPause()
        super.onPause()
    }

    override fun onDestroy() {
        findViewById<MapView>(R.id.mapView).onDestroy()
        super.onDestroy()
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_generator_)
        setTitle(R.string.pdf_export)
        mDb = MeasurementImagesDatabase.getInstance(this)
        cvPdfPreview = findViewById(R.id.cvPdfPreview)
        ivBack = findViewById(R.id.ivBack)
        tvTitle = findViewById(R.id.tvTitle)
        clFooter = findViewById(R.id.clFooter)
        clMeasureImages = findViewById(R.id.clMeasureImages)
        cvPdfPreview1 = findViewById(R.id.cvPdfPreview1)
        // The extra is the list put by start, and RlDbProvider resolves those pairs to records. At
        // least one record must be of type 4, 2 or 1, because init opens page 0 right away.
        val list =
            intent.getSerializableExtra(
                OBJECT_ID_LIST
            ) as ArrayList<Pair<Int, Long>>
        val records =
            RlDbProvider.getMeasurementListById(list)
        init(records)


        ivBack.visibility= View.VISIBLE
        tvTitle.text = resources.getString(R.string.preview)
        findViewById<View>(R.id.ivSave).visibility= View.VISIBLE
        // Save and back are the only actions wired here; save may open the subscription screen
        // instead of exporting.
        findViewById<View>(R.id.ivSave).setOnClickListener{ view: View -> onSaveClicked(view) }
        ivBack.setOnClickListener{ view: View -> onBackClicked(view) }

        updatePageButton(false)
    }
    lateinit var clFooter: ConstraintLayout
    private fun onSaveClicked(view: View) {
        // When ads must still be shown, the user is sent to SubscriptionActivity and nothing is
        // exported. Otherwise export starts only on API 19 or later, the level that saveFile is
        // marked for.
        if (AdsManager(this).isNeedToShowAds()) {
            startActivity(Intent(
                this,
                SubscriptionActivity::class.java
            ))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if (Build.VERSION.SDK_INT >= 19) {

            saveFile()

        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
    override fun initData() {}

    override fun initActions() {}

    /**
     * Replaces the process default locale and the base context's resource configuration, so
     * strings looked up afterwards use that language.
     */
    private fun setLanguage(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale
        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun cancelDialog() {
        val alert = getString(R.string.pdf_export_cancel_message)
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.pdf_export))
        dialogBuilder.setMessage(alert)
        // isCanceling is set before the dialog shows. A snapshot that arrives while the dialog is
        // open therefore only records the next index in recursion and stops there.
        isCanceling = true
        dialogBuilder.setPositiveButton(
            getString(R.string.continue_string)
        ) { dialog, which -> onContinueExportClicked(dialog, which) }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)
        ) { dialog, which -> onDiscardExportClicked(dialog, which) }
        dialogBuilder.show()
    }

    /**
     * Clears isCanceling and restarts the chain at currentPage. For example, if page 2's snapshot
     * callback ran recursion(3) while the dialog was open, currentPage is 3 and the export resumes
     * there.
     */
    private fun onContinueExportClicked(dialog: DialogInterface, which: Int) {
        if (Build.VERSION.SDK_INT >= 19) {
            isCanceling = false
            recursion(currentPage)
        }
        dialog.dismiss()
    }
    /**
     * Paths of files written by the View overload of createPdf.
     */
    var savedFileList: MutableList<String> = ArrayList()
    /**
     * Deletes every file recorded in savedFileList, closes the open document and deletes the
     * partial PDF at pdfFilePath before finishing the activity.
     */
    private fun onDiscardExportClicked(dialog: DialogInterface, which: Int) {

        for (i in savedFileList) {
            File(i).delete()
        }
        layoutDocument?.close()
        layoutDocument = null
        pdfFilePath?.let { File(it).delete() }
        finish()
        dialog.dismiss()
    }

    @SuppressLint("WrongConstant")
    private fun setUpObjectView(withGroup: Boolean, withAltitude: Boolean, withImages: Boolean) {
    }

    /**
     * Builds one PdfDocumentModel per record. Type 2 carries area and perimeter, type 1 carries
     * distance, and type 4 carries neither. Every entry stores the first coordinate, so
     * coordinateList must be non-empty and nameString non-null, or this throws. Records of other
     * types get no page but still count toward containsGroup.
     */
    private fun init(list: List<MeasurementModelInterface>) {
        var containsGroup = false
        for (measure in list) {
            when (measure.type) {
                4 -> pdfModelList.add(
                    PdfDocumentModel(
                        measure,
                        measure.nameString!!,
                        measure.groupModel?.name,
                        null,
                        null,
                        null,
                        LatLng(measure.coordinateList[0].latitude, measure.coordinateList[0].longitude),
                        measure.type,null
                    )
                )
                2 -> pdfModelList.add(
                    PdfDocumentModel(
                        measure,
                        measure.nameString!!,
                        measure.groupModel?.name,
                        measure.helper.area,
                        measure.helper.perimeter,
                        null,
                        LatLng(measure.coordinateList[0].latitude, measure.coordinateList[0].longitude),
                        measure.type,null
                    )
                )
                1 -> pdfModelList.add(
                    PdfDocumentModel(
                        measure,
                        measure.nameString!!,
                        measure.groupModel?.name,
                        null,
                        null,
                        measure.helper.distance,
                        LatLng(measure.coordinateList[0].latitude, measure.coordinateList[0].longitude),
                        measure.type,null
                    )
                )
            }
            if (measure.groupModel != null) {
                containsGroup = true
            }
        }
        setUpObjectView(containsGroup, false, false)
        // currentPage is still 0 here, so the preview opens on the first entry.
        changePage(currentPage)
    }

    /**
     * Switches the preview to position. The order matters: the camera is saved under the old
     * currentPage before loadPdfSettings moves it, and currentPage changes only at the end. This
     * way the leaving camera is never written into the new page's entry.
     */
    fun changePage(position: Int) {
        updatePageButton(true)
        // Drawing is posted to the main looper or waits for the map to load, so it runs after this
        // method returns and sees the updated currentPage.
        setUpMapView(pdfModelList[position].model)
        savePdfSettings(currentPage)
        loadPdfSettings(position)
        addGallery(pdfModelList[position].model)
        tvValTitle = findViewById(R.id.tvValTitle)
        tvValGroupName = findViewById(R.id.tvValGroupName)
        tvValLatitude= findViewById(R.id.tvValLatitude)
        tvValLongitude= findViewById(R.id.tvValLongitude)


        // Labels show the stored first coordinate, and the no_group text when the measure has no
        // group.
        tvValTitle.setText(pdfModelList[position].title)
        tvValGroupName.setText(pdfModelList[position].group ?: resources.getString(R.string.no_group))
        tvValLatitude.setText(resources.getString(R.string.latitude)+":"+pdfModelList[position].coordinate.latitude.toString())
        tvValLongitude.setText(resources.getString(R.string.longitude)+":"+pdfModelList[position].coordinate.longitude.toString())


        currentPage = position
    }

    /**
     * Reloads the photo list for model into a new adapter bound to rvMeasureImage. Photos are
     * looked up only for the three model classes; any other model shows an empty list.
     */
    private fun addGallery(model: MeasurementModelInterface) {
        var list: List<SaveMeasureImage> =
            ArrayList()


        if (model is RlPoiModel) {
            list = mDb.saveMeasureImageDao().loadAllImageListByMeasureId(model.uniqueId)
        } else if (model is RlDistanceModel) {
            list = mDb.saveMeasureImageDao().loadAllImageListByMeasureId(model.uniqueId)
        } else if (model is RlFieldModel) {
            list = mDb.saveMeasureImageDao().loadAllImageListByMeasureId(model.uniqueId)
        }

        pdfPreviewImageListAdapter = PdfPreviewImageListAdapter(
            R.layout.list_item_measure_images_pdf,
            this, "typeSavePhotoMeasurement"
        )


        val rvMeasureImage = findViewById<RecyclerView>(R.id.rvMeasureImage)
        rvMeasureImage.adapter = pdfPreviewImageListAdapter
        pdfPreviewImageListAdapter.removeAll()

        for (i in list.indices) {
            var model = list[i]
            // A photo with no server id whose local file is gone is deleted from the database
            // instead of being shown. Photos with a server id are kept even without a local file.
            if (model.imageServerId <= 0 && !File(model.path).exists()) {
                mDb.saveMeasureImageDao().delete(model)
            } else {
                pdfPreviewImageListAdapter.add(model)
            }
        }
        // The photo card is hidden when nothing is left. The export uses the same item count to
        // decide whether a photo page is added.
        if (pdfPreviewImageListAdapter.itemCount>0){
            cvPdfPreview1.visibility=View.VISIBLE
        }else{
            cvPdfPreview1.visibility=View.GONE
        }

    }

    fun updatePageButton(isButtonEnabled: Boolean) {

    }

    /**
     * Does nothing before the map exists or when the page has no saved camera. In those cases the
     * drawing helpers center on the shape instead.
     */
    private fun loadPdfSettings(position: Int) {
        val cameraPosition = pdfModelList[position].cameraPosition
        if (googleMap != null && cameraPosition != null) {
            googleMap!!.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    /**
     * Copies the target, zoom, tilt and bearing of the live camera into the page entry. Once set,
     * the helpers stop recentering that page, and recursion restores this view before taking the
     * snapshot.
     */
    fun savePdfSettings(position: Int) {
        if (googleMap != null) {
            val center = googleMap!!.cameraPosition.target
            pdfModelList[position].setCameraPostion(
                center,
                googleMap!!.cameraPosition.zoom,
                googleMap!!.cameraPosition.tilt,
                googleMap!!.cameraPosition.bearing
            )
        }
    }

    /**
     * Exports page currentPage and, through the snapshot callback, every later page. googleMap
     * must be non-null, which saveFile checks before calling this with 0. Each page is drawn after
     * the camera moves to its saved position, then captured asynchronously.
     */
    fun recursion(currentPage: Int) {
        if (currentPage < pdfModelList.size) {
            this.currentPage = currentPage
            if (isCanceling) return

            // Pages that were never viewed have no saved camera; for them the helper's own
            // centering sets the view.
            if (pdfModelList[currentPage].cameraPosition != null && googleMap != null) {
                googleMap!!.moveCamera(CameraUpdateFactory.newCameraPosition(pdfModelList[currentPage].cameraPosition!!))
            }
            when (pdfModelList[currentPage].type) {
                4 -> addPoi(googleMap!!, pdfModelList[currentPage].model)
                2 -> addPolygon(
                     this,
                    googleMap!!,
                    pdfModelList[currentPage].model
                )
                1 -> addPolyline(
                    this,
                    googleMap!!,
                    pdfModelList[currentPage].model
                )
            }
            // snapshot is asynchronous, so recursion returns here and the chain continues in
            // exportPageAndContinue.
            googleMap?.snapshot { bitmap -> exportPageAndContinue(currentPage, bitmap) }
        } else {
            // After the last page: the one document holds every measure; it is closed and shared once.
            layoutDocument?.close()
            layoutDocument = null
            findViewById<View>(R.id.exportingProgressBar).visibility = View.GONE
            isExporting = false
            pdfFilePath?.let { Share.sendPdfFile(it) }
        }
    }

    /** The PDF being written by the running export, and its path. */
    private var layoutDocument: Document? = null
    private var pdfFilePath: String? = null



    /**
     * Adds this page's measure to the PDF: the map snapshot, the footer of this page's title, group
     * and position (laid out off-screen) and its photos, then moves on to the next page.
     */
    private fun exportPageAndContinue(currentPage: Int, bitmap: Bitmap) {
        val page = pdfModelList[currentPage]
        // Reloading the adapter for this page is what puts this page's photos into clMeasureImages
        // before that view is drawn.
        addGallery(page.model)
        // initPdfLayout returns a detached, measured layout; only its clFooter is turned into a
        // bitmap.
        val clFooterBitmap = bitmapFromView(initPdfLayout(page, bitmap, null).findViewById(R.id.clFooter))
        var clImageListBitmap: Bitmap? = null

        if (pdfPreviewImageListAdapter.itemCount > 0) {
            // The photo panel is measured at the preview card's width with free height. A long
            // list therefore yields a tall bitmap, which createPdf later stretches to 520 by 630.
            clMeasureImages.measure(View.MeasureSpec.makeMeasureSpec(cvPdfPreview.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            clMeasureImages.layout(0, 0, clMeasureImages.measuredWidth, clMeasureImages.measuredHeight)
            clImageListBitmap = bitmapFromView(clMeasureImages)
        }
        createPdf(chosenDir, bitmap, clFooterBitmap, clImageListBitmap)

        // Calling recursion from inside the snapshot callback is what runs the pages one after
        // another.
        recursion(currentPage + 1)
    }



    /**
     * Renders the view at its measured size into a new ARGB_8888 bitmap. The view must already be
     * measured, since Bitmap.createBitmap rejects a zero width or height.
     */
    private fun bitmapFromView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        val clFooterBitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(clFooterBitmap))
        return clFooterBitmap
    }


    @SuppressLint("WrongConstant")
    private fun setUpMapView(model: MeasurementModelInterface?) {
        if (!isConnected()) {
            longToast(R.string.connection_failed)

            finish()
        } else if (googleMap == null) {

            val callback: OnMapReadyCallback = object : OnMapReadyCallback {
                override fun onMapReady(@NonNull googleMap: GoogleMap) {
                    this@ActivityPdfGenerator.googleMap = googleMap
                    findViewById<MapView>(R.id.mapView).onResume()
                    googleMap.uiSettings.setMapToolbarEnabled(false)
                    googleMap.setMapType(Layers.getMapLayer(this@ActivityPdfGenerator))

                    addMeasurementOnMap(
                        model!!,
                        googleMap,
                        findViewById(R.id.mapView),
                        false
                    )
                    findViewById<View>(R.id.mapView).visibility = View.VISIBLE
                    findViewById<View>(R.id.progressBar).visibility = View.GONE
                }
            }
            // A second request during loading only queues its callback; the single getMapAsync
            // call serves all of them.
            if (isGoogleMapLoading) {
                onMapReadyCallbackList.add(callback)
                return
            }
            isGoogleMapLoading = true

            // The MapView is created here on first use, not in the activity's onCreate.
            findViewById<MapView>(R.id.mapView).onCreate(null)
            findViewById<MapView>(R.id.mapView).
            getMapAsync(object: OnMapReadyCallback{
                override fun onMapReady(@NonNull googleMap: GoogleMap) {
                    callback.onMapReady(googleMap)
                    // Each queued callback runs addMeasurementOnMap for the model it was created
                    // with, after the first callback has run.
                    for (listener in onMapReadyCallbackList) {
                        listener.onMapReady(googleMap)
                    }
                    onMapReadyCallbackList.clear()
                    isGoogleMapLoading = false
                }

            })
            findViewById<MapView>(R.id.mapView).onResume()
        } else {
            findViewById<MapView>(R.id.mapView).onResume()
            addMeasurementOnMap(
                model!!,
                googleMap!!,
                findViewById(R.id.mapView),
                true
            )
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            findViewById<View>(R.id.mapView).visibility = View.VISIBLE
        }
    }

    @SuppressLint("WrongConstant")
    fun progressBar() {
        isExporting = true
        findViewById<View>(R.id.exportingProgressBar).visibility = View.VISIBLE
        updatePageButton(true)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun saveFile() {
        if (googleMap == null) return
        chosenDir =
            Environment.getExternalStorageDirectory().path + java.io.File.separator + Environment.DIRECTORY_DOCUMENTS + java.io.File.separator + "VoiceGps" + java.io.File.separator
        progressBar()
        savePdfSettings(currentPage)
        if (Build.VERSION.SDK_INT >= 19) recursion(0)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun createPdf(dir: String, view: View) {
        Log.e("TAG", "createPdf: ")

        if (!File(chosenDir).exists()) File(chosenDir).mkdirs()
        val attributes = PrintAttributes.Builder()
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(PrintAttributes.Resolution("fam", "print", 300, 300))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
        val document = PrintedPdfDocument(this, attributes)
        // 595 by 842 points is A4 at 72 points per inch.
        val pageInfo = android.graphics.pdf.PdfDocument.PageInfo.Builder(
            595,
            842,
            1
        ).create()
        val page = document.startPage(pageInfo)
        val rect = RectF(page.info.contentRect)
        val matrix = Matrix()
        val bitmap = bitmapFromView(view)
        // The scale fits the bitmap inside the content rectangle and keeps its aspect ratio. A
        // 1080 by 1920 bitmap on 595 by 842 gives min(0.551, 0.439) = 0.439. It is then 473.6
        // wide, is shifted (595 − 473.6) / 2 ≈ 60.7 to center it horizontally, and stays at the
        // top.
        val scale = min(rect.width() / bitmap.width, rect.height() / bitmap.height)
        matrix.postScale(scale, scale)
        matrix.postTranslate((rect.width() - scale * bitmap.width) / 2f, 0f)
        page.canvas.drawBitmap(bitmap, matrix, null)
        document.finishPage(page)
        try {
            val outputFile = File(dir + "/" + generateFileName() + ".pdf")
            val fos = FileOutputStream(outputFile)
            document.writeTo(fos)
            fos.close()
            savedFileList.add(outputFile.path)
        } catch (e: IOException) {
            throw RuntimeException("Error generating file", e)
        } finally {
            document.close()
            bitmap.recycle()
        }
        findViewById<View>(R.id.exportingProgressBar).visibility = View.GONE
        isExporting = false
    }



    /**
     * Adds one measure to the export's iText PDF, which the first page opens in the app cache
     * directory. Its page is a one-column table of header logo, map image at 520 by 510 points and
     * footer at 520 by 160; a page of its photos follows only when there are measurement images.
     */
    private fun createPdf(dir: String, bitmap: Bitmap,clFooterBitmap:Bitmap,clImageListBitmap:Bitmap?) {
        // chosenDir is created if missing, while the document itself is opened in cacheDir.
        if (!File(chosenDir).exists()) File(chosenDir).mkdirs()

        try {
            // Every call after the first starts with a page break, so each measure begins on a
            // fresh page of the same document.
            val layoutDocument = this.layoutDocument?.apply { add(AreaBreak(AreaBreakType.NEXT_PAGE)) }
                ?: Document(PdfDocument(PdfWriter((cacheDir.toString() + "/" + generateFileName() + ".pdf").also { pdfFilePath = it })))
                    .also { this.layoutDocument = it }
            val table = Table(1)

            // The header image is decoded and re-encoded to PNG for every page, and its cell
            // carries a URI link action.
            val bitmapLogo = BitmapFactory.decodeResource(resources, R.drawable.pdf_header)
            val streamLogo = ByteArrayOutputStream()
            bitmapLogo.compress(Bitmap.CompressFormat.PNG, 100, streamLogo)
            val imageDataLogo = ImageDataFactory.create(streamLogo.toByteArray())
            val imageLogo = Image(imageDataLogo)
            imageLogo.setHorizontalAlignment(HorizontalAlignment.CENTER)
            val cellLogo = Cell()
            cellLogo.add(imageLogo.setAutoScale(true))
            cellLogo.setPadding(20f)

            val url = "https://play.google.com/store/apps/details?id=com.almefen.gps.navigation.map.location.route"
            val action: PdfAction = PdfAction.createURI(url)

            cellLogo.setAction(action)
            table.addCell(cellLogo)

            // Create a cell for the image
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val imageData = ImageDataFactory.create(byteArrayOutputStream.toByteArray())
            val image = Image(imageData)
            image.setHorizontalAlignment(HorizontalAlignment.CENTER)
            val cell = Cell()
            cell.setHeight(510f)
            // scaleAbsolute stretches the snapshot to exactly 520 by 510 points whatever its
            // aspect ratio. The footer below is stretched the same way to 520 by 160.
            image.scaleAbsolute(520f, 510f)
            cell.add(image)
            table.addCell(cell)

            // Create a cell for the image
            val clFooterByteArrayOutputStream = ByteArrayOutputStream()
            clFooterBitmap.compress(Bitmap.CompressFormat.PNG, 100, clFooterByteArrayOutputStream)
            val clFooterImageData = ImageDataFactory.create(clFooterByteArrayOutputStream.toByteArray())

            val clFooterImage = Image(clFooterImageData)
            val clFooterCell = Cell()
            clFooterCell.setHeight(160f)
            clFooterImage.scaleAbsolute(520f, 160f)
            clFooterCell.add(clFooterImage)
            table.addCell(clFooterCell)

            layoutDocument.add(table)
            // The photo page is added only when the adapter, reloaded for this page, has items and
            // the panel bitmap exists.
            if (pdfPreviewImageListAdapter.itemCount>0 && clImageListBitmap != null) {
                layoutDocument.add(AreaBreak(AreaBreakType.NEXT_PAGE))

                val tableList = Table(1)

                val bitmapLogoList = BitmapFactory.decodeResource(resources, R.drawable.pdf_header)
                val streamLogoList = ByteArrayOutputStream()
                bitmapLogoList.compress(Bitmap.CompressFormat.PNG, 100, streamLogoList)
                val imageDataLogoList = ImageDataFactory.create(streamLogoList.toByteArray())
                val imageLogoList = Image(imageDataLogoList)
                imageLogoList.setHorizontalAlignment(HorizontalAlignment.CENTER)
                val cellLogoList = Cell()
                cellLogoList.add(imageLogoList.setAutoScale(true))
                cellLogoList.setPadding(20f)

                val url1 = "https://play.google.com/store/apps/details?id=com.almefen.gps.navigation.map.location.route"
                val action1: PdfAction = PdfAction.createURI(url1)

                cellLogoList.setAction(action1)
                tableList.addCell(cellLogoList)

                // Create a cell for the image
                val clMeasureBitmapByteArrayOutputStream = ByteArrayOutputStream()
                clImageListBitmap.compress(Bitmap.CompressFormat.PNG, 100, clMeasureBitmapByteArrayOutputStream)
                val clMeasureBitmapImageData =
                    ImageDataFactory.create(clMeasureBitmapByteArrayOutputStream.toByteArray())
                val clMeasureBitmapImage = Image(clMeasureBitmapImageData)
                clMeasureBitmapImage.setHorizontalAlignment(HorizontalAlignment.CENTER)
                val clMeasureBitmapCell = Cell()

                clMeasureBitmapCell.setHeight(630f)
                clMeasureBitmapImage.scaleAbsolute(520f, 630f)
                clMeasureBitmapCell.add(clMeasureBitmapImage)
                tableList.addCell(clMeasureBitmapCell)

                // The last-page footer is scaled to the cell width and links to the same URI as
                // the header.
                val bitmapLastPageFooter = BitmapFactory.decodeResource(resources, R.drawable.ic_pdf_footer_last_page)
                val streamLastPageFooter = ByteArrayOutputStream()
                bitmapLastPageFooter.compress(Bitmap.CompressFormat.PNG, 100, streamLastPageFooter)
                val imageDataLastPageFooter = ImageDataFactory.create(streamLastPageFooter.toByteArray())
                val imageLastPageFooter = Image(imageDataLastPageFooter)
                val cellImageLastPageFooter = Cell()
                cellImageLastPageFooter.add(imageLastPageFooter.setAutoScaleWidth(true))
                cellImageLastPageFooter.setAction(action1)
                tableList.addCell(cellImageLastPageFooter)


                layoutDocument.add(tableList)
            }

        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
        }
    }

    /**
     * A name is a fixed prefix, the yyyyMMdd date and a random number from 1000 to 9998
     * (nextInt(8999) gives 0 to 8998). Two files from the same day share a name only if their
     * random parts match.
     */
    private fun generateFileName(): String {
        return "VoiceGps-" + SimpleDateFormat("yyyyMMdd").format(
            Calendar.getInstance().time
        ) + "-" + (Random().nextInt(8999) + 1000)
    }

    @SuppressLint("WrongConstant")
    fun initPdfLayout(
        model: PdfDocumentModel,
        bitmap: Bitmap?,
        cameraPosition: CameraPosition?
    ): View {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.pdf_export_layout_, null)
        (layout.findViewById<View>(R.id.mapView) as ImageView).setImageBitmap(bitmap)
        (layout.findViewById<View>(R.id.tvValTitle) as TextView).setText(model.title)

        (layout.findViewById<View>(R.id.tvValLatitude) as TextView).setText(resources.getString(R.string.latitude)+":"+model.coordinate.latitude)
        (layout.findViewById<View>(R.id.tvValLongitude) as TextView).setText(resources.getString(R.string.longitude)+":"+model.coordinate.longitude)



        if (model.group != null) (layout.findViewById<View>(R.id.tvValGroupName) as TextView).setText(
            model.group
        ) else (layout.findViewById<View>(R.id.tvValGroupName) as TextView).setText(resources.getString(R.string.no_group))

        val measureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        layout.measure(measureSpec, measureSpec)
        layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)
        return layout
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun addPoi(googleMap: GoogleMap, model: MeasurementModelInterface) {
        googleMap.clear()
        val color = model.helper.color
        val id = model.helper.localId
        val options: MarkerOptions?
        if (poisCache.containsKey(id)) {
            options = poisCache[id]
        } else {
            options = MarkerOptions()
            options.position(model.coordinateList.first())
            val poiIcon: Bitmap =
                BitmapFactory.decodeResource(testApp.getContext().resources, R.drawable.poi_icon)
            val poiBitmap: Bitmap = Utils.changeBitmapColor(poiIcon, ColorUtils.addAlpha(color, 0.8f))
            options.icon(BitmapDescriptorFactory.fromBitmap(poiBitmap))
            poisCache[id] = options
        }
        googleMap.addMarker(options)
        if (pdfModelList[currentPage].cameraPosition == null) Camera.toPoint(
            googleMap,
            model.coordinateList.first(),
            1,
            14
        )
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun addMeasurementOnMap(
        model: MeasurementModelInterface,
        googleMap: GoogleMap,
        mapView: View,
        immediately: Boolean
    ) {
        Handler(Looper.getMainLooper()).post(Runnable {
            revealMeasurementOnMap(
                immediately,
                mapView,
                googleMap,
                model
            )
        })
    }


    /**
     * With immediately set, the map is shown at full alpha at once; otherwise it fades in. The
     * shape is drawn only when the map reports that it has loaded.
     */
    private fun revealMeasurementOnMap(
        immediately: Boolean,
        mapView: View,
        googleMap: GoogleMap,
        model: MeasurementModelInterface
    ) {
        if (immediately) {
            mapView.alpha = 1f
        } else {
            mapView.animate().alpha(1f).start()
        }
        googleMap.clear()
        googleMap.setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback { drawMeasurementOnMap(model, googleMap) })
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun drawMeasurementOnMap(model: MeasurementModelInterface, googleMap: GoogleMap) {
        when (model.type) {
            1 -> addPolyline(
                this,
                googleMap,
                model
            )
            2 -> addPolygon(
                this,
                googleMap,
                model
            )
            4 -> addPoi(googleMap, model)
        }
        updatePageButton(false)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun addPolyline(context: Context, googleMap: GoogleMap, model: MeasurementModelInterface) {
        googleMap.clear()
        val color = model.helper.color
        val id = model.helper.localId
        val options: PolylineOptions?
        if (polylinesCache.containsKey(id)) {
            options = polylinesCache[id]
        } else {
            options = PolylineOptions()
            options.addAll(model.coordinateList)
            options.color(ColorUtils.addAlpha(ColorUtils.addWhite(color, 0.40f), 0.95f))
            options.width(ScreenHelper.dpToPx(2.0, context).toFloat())
            options.geodesic(true)
            polylinesCache[model.helper.localId] = options
        }
        googleMap.addPolyline(options)
        // Centering happens only while the current page has no saved camera, so a view chosen by
        // the user is not overridden.
        if (pdfModelList[currentPage].cameraPosition == null) Camera.centerMeasurement(
            googleMap,
            model.coordinateList,
            1, dpToPx(4)
        )
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun addPolygon(context: Context, googleMap: GoogleMap, model: MeasurementModelInterface) {
        googleMap.clear()
        val color = model.helper.color
        val id = model.helper.localId
        val options: PolygonOptions?
        if (polygonsCache.containsKey(id)) {
            options = polygonsCache[id]
        } else {
            options = PolygonOptions()
            options.addAll(model.coordinateList)
            options.fillColor(ColorUtils.addAlpha(color, 0.30f))
            options.strokeColor(ColorUtils.addWhite(color, 0.40f))
            options.strokeWidth(ScreenHelper.dpToPx(2.0, context).toFloat())
            options.geodesic(true)
            polygonsCache[id] = options
        }
        googleMap.addPolygon(options)
        if (pdfModelList[currentPage].cameraPosition == null) Camera.centerMeasurement(
            googleMap,
            model.coordinateList,
            1, dpToPx(4)
        )
    }

    companion object {
        private const val OBJECT_ID_LIST = "object_id_list"

        /**
         * Records travel as a serializable list of Pair, which onCreate casts back.
         */
        fun start(context: Context, records: ArrayList<Pair<Int, Long>>) {
            val intent = Intent(context, ActivityPdfGenerator::class.java)
            intent.putExtra(OBJECT_ID_LIST, records)
            context.startActivity(intent)
        }


        @JvmStatic
        fun loadBitmapFromView(view: View): Bitmap {
            val returnedBitmap = Bitmap.createBitmap(
                view.layoutParams.width,
                view.layoutParams.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(returnedBitmap)
            view.layout(
                view.left, view.top,
                view.right, view.bottom
            )
            view.draw(canvas)
            return returnedBitmap
        }
    }
}
