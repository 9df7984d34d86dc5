/*
 * Shows saved measurements on one MapView, one at a time: type 1 as a polyline, type 2 as a
 * polygon and type 4 as a point marker. It also shows unit and coordinate texts read from shared
 * preferences and a strip of the measurement's saved photos. The caller passes measurement ids
 * through the intent and a ShapeModel through a static companion field, and onCreate turns the ids
 * into PdfDocumentModel pages and opens page 0. Each page can hold its own camera position, which
 * changePage and saveFile store and restore; saveFile walks the pages in order, drawing each and
 * taking a map snapshot before moving on. One GoogleMap is requested once and shared, and requests
 * made while it loads are queued.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mcxiaoke.koi.ext.dpToPx
import com.mcxiaoke.koi.ext.isConnected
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
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.ShapeImport
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.ShareHelper
import com.almefen.gps.navigation.map.location.route.measurement.models.PdfDocumentModel
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.measurement.utils.ScreenHelper
import com.almefen.gps.navigation.map.location.route.measurement.utils.Utils
import com.almefen.gps.navigation.map.location.route.measurement.views.ImageListSaveMeasureAdapter
import com.almefen.gps.navigation.map.location.route.rateandfeedback.displayExitDialog
import com.almefen.gps.navigation.map.location.route.speedometer.HorizontalSpaceItemDecoration
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity
import com.almefen.gps.navigation.map.location.route.utils.AppGlobal
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import java.io.File
import java.util.Locale

class PreviewActivity : BaseActivity() {

    companion object {
        /**
         * Only the id list travels in the intent. shapeModel is parked in the companion field, so
         * it is shared by every PreviewActivity instance and the latest start call wins.
         */
        fun start(context: Context, list: ArrayList<Pair<Int, Long>>, shapeModel: ShapeModel?) {
            val intent = Intent(
                context,
                PreviewActivity::class.java
            )
            intent.putExtra("object_id_list", list)
            this.shapeModel = shapeModel
            context.startActivity(intent)
        }

        /**
         * Set by start and read by showShareDialog as the only entry of its share list. It may be
         * null, and because it lives outside the intent it is not restored if the process is
         * recreated.
         */
        var shapeModel: ShapeModel? = null

    }

    /**
     * Opened in onCreate before init, because init ends in addGallery, which queries this
     * database.
     */
    private lateinit var mDb: MeasurementImagesDatabase
    /**
     * Null until the first getMapAsync callback in setUpMapView fires. savePdfSettings and
     * loadPdfSettings do nothing while it is null, but recursion dereferences it with !! when
     * drawing.
     */
    var googleMap: GoogleMap? = null
    lateinit var ivBack: ImageView
    lateinit var ivShare: ImageView

    /**
     * Checked by recursion after it updates currentPage; once true, the page walk stops before
     * drawing the next page.
     */
    var isCanceling = false
    var savedFileList: List<String> = ArrayList()
    var chosenDir = ""
    lateinit var tvTitle: TextView
    /**
     * Page index that the add* drawing methods use to decide whether to auto-center. recursion
     * updates it, and changePage stores the live camera into this index before loading another
     * page.
     */
    var currentPage = 0
    /**
     * True from the first getMapAsync call until its callback has finished. While it is true,
     * setUpMapView queues its callbacks in onMapReadyCallbackList instead of requesting the map
     * again.
     */
    var isGoogleMapLoading = false
    val onMapReadyCallbackList = ArrayList<OnMapReadyCallback>()
    /**
     * Holds one entry per measurement of type 1, 2 or 4, in the order RlDbProvider returned them.
     * The list index is the page number used by changePage, recursion and the camera save and load
     * methods.
     */
    val pdfModelList: MutableList<PdfDocumentModel> = ArrayList()
    private var isExporting: Boolean = false

    override fun getContext(): Activity {
        return this
    }

    override fun initActions() {

    }

    override fun initData() {

    }

    /**
     * The MapView lifecycle is forwarded by hand: resume runs after the activity's own onResume,
     * and pause and destroy run before the activity's. MapView.onCreate is called only inside
     * setUpMapView.
     */
    override fun onResume() {
        super.onResume()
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
        setContentView(R.layout.activity_preview)
        mDb = MeasurementImagesDatabase.getInstance(this)
        ivBack = findViewById(R.id.ivBack)
        ivShare = findViewById(R.id.ivShare)
        tvTitle = findViewById(R.id.tvTitle)
        // llGallery and mDb must be set before init runs, because init ends in changePage, which
        // fills llGallery from the database.
        llGallery = findViewById(R.id.llGallery)


        tvTitle.text = resources.getString(R.string.preview)
        ivBack.visibility = View.VISIBLE
        ivShare.visibility = View.VISIBLE

        //getting object id list from the intent
        @Suppress("UNCHECKED_CAST")
        val objectIdList = intent.getSerializableExtra("object_id_list") as ArrayList<Pair<Int, Long>>
        // init builds the pages and immediately shows page 0, so the map and photo strip are set
        // up before the listeners and unit texts below.
        init(
            RlDbProvider.getMeasurementListById(
                objectIdList
            )
        )

        // The id list is kept for the PDF option of the share dialog. The map-link, KML and KMZ
        // options use the companion shapeModel instead.
        ivShare.setOnClickListener { showShareDialog(objectIdList, it) }
        ivBack.setOnClickListener { goBack(it) }

        // The stored unit and coordinate strings go into the text views as they are; nothing here
        // formats or converts them.
        val distanceUnit = SharedPrefs.getString(
            testApp.getContext(), "DistanceUnit"
        )
        val perimeterUnit = SharedPrefs.getString(
            testApp.getContext(), "PerimeterUnit"
        )
        val areaUnit = SharedPrefs.getString(
            testApp.getContext(), "AreaUnit"
        )

        val poiLatitude = SharedPrefs.getString(
            testApp.getContext(), "PoiLatitude"
        )
        val poiLongitude = SharedPrefs.getString(
            testApp.getContext(), "PoiLongitude"
        )



        val tvDistance: TextView = findViewById(R.id.distance)
        val tvPerimeter: TextView = findViewById(R.id.perimeter)
        val tvArea: TextView = findViewById(R.id.area)
        val tvLatitude: TextView = findViewById(R.id.latitude)
        val tvLongitude: TextView = findViewById(R.id.longitude)

        tvDistance.text = (distanceUnit)
        tvPerimeter.text = (perimeterUnit)
        tvArea.text = (areaUnit)
        tvLatitude.text = (poiLatitude)
        tvLongitude.text = (poiLongitude)

val previewInclude: View =findViewById(R.id.previewInclude)
        val previewIncludeArea: View =findViewById(R.id.previewIncludeArea)
        val previewIncludePOI: View =findViewById(R.id.previewIncludePOI)

        val distanceAreaPoi = SharedPrefs.getString(
            testApp.getContext(), "DISTANCE_AREA_POI"
        )
        // One of the three summary blocks is shown for the values distance, area or poi. Any other
        // value leaves all three with the visibility set in the layout.
        when (distanceAreaPoi) {
            "distance" -> {
                previewInclude.visibility = View.VISIBLE
                previewIncludeArea.visibility = View.GONE
              previewIncludePOI.visibility = View.GONE
            }
            "area" -> {
                previewInclude.visibility = View.GONE
                previewIncludePOI.visibility = View.GONE
                previewIncludeArea.visibility = View.VISIBLE

            }
            "poi" -> {
                previewInclude.visibility = View.GONE
                previewIncludeArea.visibility = View.GONE
                previewIncludePOI.visibility = View.VISIBLE

            }
        }


    }

    /**
     * Builds one page per measurement. Type 1 keeps its distance, type 2 its area and perimeter,
     * and type 4 neither; each page gets the first coordinate as its LatLng. Other types are
     * skipped. getNameString() must be non-null and coordinateList non-empty, or building the page
     * throws. The closing changePage call, with currentPage still 0, reads pdfModelList[0], so at
     * least one supported measurement must be present.
     */
    private fun init(list: List<MeasurementModelInterface>) {
        for (mmi in list) {
            when (mmi.type) {
                1 -> {
                    pdfModelList.add(
                        PdfDocumentModel(
                            mmi,
                            mmi.getNameString()!!,
                            mmi.groupModel?.name,
                            null,
                            null,
                            mmi.helper.distance,
                            LatLng(mmi.coordinateList[0].latitude, mmi.coordinateList[0].longitude),
                            mmi.type, null
                        )
                    )
                }
                2 -> {
                    pdfModelList.add(
                        PdfDocumentModel(
                            mmi,
                            mmi.getNameString()!!,
                            mmi.groupModel?.name,
                            mmi.helper.area,
                            mmi.helper.perimeter,
                            null,
                            LatLng(mmi.coordinateList[0].latitude, mmi.coordinateList[0].longitude),
                            mmi.type, null
                        )
                    )
                }
                4 -> {
                    pdfModelList.add(
                        PdfDocumentModel(
                            mmi,
                            mmi.getNameString()!!,
                            mmi.groupModel?.name,
                            null,
                            null,
                            null,
                            LatLng(mmi.coordinateList[0].latitude, mmi.coordinateList[0].longitude),
                            mmi.type, null
                        )
                    )
                }
            }
            when (mmi.groupModel) {
            }
        }

        changePage(currentPage)
    }

    /**
     * The function to load PDF page settings
     */
    private fun loadPdfSettings(index: Int) {
        // Restores the camera saved for page index, if it has one; otherwise the current view
        // stays. Nothing happens until the map exists.
        if (googleMap == null) return
        if (pdfModelList[index].cameraPosition != null) {
            googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(pdfModelList[index].cameraPosition))
        }
    }

    /**
     * The drawing is posted to the main looper. When this is called on the main thread, the
     * drawing runs only after the current work returns, e.g. after changePage has saved and loaded
     * camera settings and rebuilt the gallery.
     */
    fun addMeasurementOnMap(
        mmi: MeasurementModelInterface,
        googleMap: GoogleMap,
        mapView: View,
        isLoadingImmediately: Boolean
    ) {
        Handler(Looper.getMainLooper()).post {
            drawMeasurementWhenMapLoaded(isLoadingImmediately, mapView, googleMap, mmi)

        }
    }

    /**
     * isLoadingImmediately chooses between snapping the map to full opacity (map already existed)
     * and fading it in (first load). The map is cleared at once, but the measurement is drawn only
     * in the map-loaded callback, which replaces any callback registered earlier on this map.
     */
    private fun drawMeasurementWhenMapLoaded(
        isLoadingImmediately: Boolean,
        mapView: View,
        googleMap: GoogleMap,
        mmi: MeasurementModelInterface
    ) {
        if (isLoadingImmediately) {
            mapView.alpha = 1f
        } else {
            mapView.animate().alpha(1f).start()
        }
        googleMap.clear()
        googleMap.setOnMapLoadedCallback {
            addMeasurementByType(mmi, googleMap)
        }

    }

    /**
     * Dispatches on the type code used throughout this class: 1 draws a polyline, 2 a polygon and
     * 4 a point marker. Any other code draws nothing.
     */
    private fun addMeasurementByType(
        mmi: MeasurementModelInterface,
        googleMap: GoogleMap
    ) {
        when (mmi.type) {
            1 -> {
                addPolyline(
                    this,
                    googleMap,
                    mmi
                )
            }
            2 -> {
                addPolygon(
                    this,
                    googleMap,
                    mmi
                )
            }
            4 -> {
                addPoi(googleMap, mmi)

            }
        }
    }

    /**
     * The function to draw polyline on map
     */
    fun addPolyline(context: Context, googleMap: GoogleMap, mmi: MeasurementModelInterface) {
        // Clearing first leaves only this measurement on the map, which is what each snapshot
        // taken during recursion captures.
        googleMap.clear()
        val color = mmi.helper.color
        // Options are cached per helper.localId for the activity's lifetime, so a measurement
        // drawn again (page change or export walk) reuses the coordinates and color first built
        // for it. The color goes through addWhite with 0.4 and then addAlpha with 0.95, and the
        // line is 2 dp wide.
        val polyline =
            if (polylinesCache.containsKey(mmi.helper.localId)) {
                polylinesCache[mmi.helper.localId]!!
            } else {
                val polylineOptions = PolylineOptions()
                polylineOptions.addAll(mmi.coordinateList)
                polylineOptions.color(
                    ColorUtils.addAlpha(ColorUtils.addWhite(color, 0.4f), 0.95f)
                )
                polylineOptions.width(ScreenHelper.dpToPx(2.0, context))
                polylineOptions.geodesic(true)
                polylinesCache[mmi.helper.localId] = polylineOptions
                polylineOptions
            }
        googleMap.addPolyline(polyline)

        // The view is auto-centered only when the page at currentPage has no saved camera, so a
        // stored view is not overridden.
        if (pdfModelList[currentPage].cameraPosition == null)
            Camera.centerMeasurement(googleMap, mmi.coordinateList, 1, dpToPx(4))
    }


    /**
     * Filled only by addPolyline and kept until the activity is destroyed, like the polygon and
     * marker caches below.
     */
    private val polylinesCache = HashMap<Long, PolylineOptions>()

    /**
     * The function to draw polygon on map
     */
    fun addPolygon(context: Context, googleMap: GoogleMap, mmi: MeasurementModelInterface) {
        // Follows the same clearing, caching and centering rules as addPolyline. The fill is the
        // color at 0.3 alpha, and the outline is the addWhite(color, 0.4) shade, 2 dp wide.
        googleMap.clear()
        val color = mmi.helper.color
        val polygon =
            if (polygonsCache.containsKey(mmi.helper.localId)) {
                polygonsCache[mmi.helper.localId]!!
            } else {
                val polygonOptions = PolygonOptions()
                polygonOptions.addAll(mmi.coordinateList)
                polygonOptions.fillColor(ColorUtils.addAlpha(color, 0.3f))
                polygonOptions.strokeColor(ColorUtils.addWhite(color, 0.4F))
                polygonOptions.strokeWidth(ScreenHelper.dpToPx(2.0, context))
                polygonOptions.geodesic(true)
                polygonsCache[mmi.helper.localId] = polygonOptions
                polygonOptions
            }
        googleMap.addPolygon(polygon)

        if (pdfModelList[currentPage].cameraPosition == null)
            Camera.centerMeasurement(googleMap, mmi.coordinateList, 1, dpToPx(4))
    }

    private val polygonsCache = HashMap<Long, PolygonOptions>()

    /**
     * The function to draw poi on map
     */
    fun addPoi(googleMap: GoogleMap, mmi: MeasurementModelInterface) {
        // Draws a marker at the first coordinate. Its poi_icon bitmap is recolored with the
        // measurement color at 0.80 alpha, and that bitmap is decoded and recolored only on the
        // first draw for a localId. Without a saved camera, Camera.toPoint moves the view to the
        // point.
        googleMap.clear()
        val color = mmi.helper.color


        val marker =
            if (poisCache.containsKey(mmi.helper.localId)) {
                poisCache[mmi.helper.localId]!!
            } else {
                val markerOptions = MarkerOptions()
                markerOptions.position(mmi.coordinateList.first())
                val bitmap: Bitmap = BitmapFactory.decodeResource(
                    testApp.getContext().resources,
                    R.drawable.poi_icon
                )
                val resized: Bitmap =
                    Utils.changeBitmapColor(bitmap, ColorUtils.addAlpha(color, 0.80f))
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resized))
                poisCache[mmi.helper.localId] = markerOptions
                markerOptions
            }
        googleMap.addMarker(marker)

        if (pdfModelList[currentPage].cameraPosition == null)
            Camera.toPoint(googleMap, mmi.coordinateList.first(), 1, 14)
    }

    private val poisCache = HashMap<Long, MarkerOptions>()
    /**
     * Changes the process-wide default Locale and this activity's base resources configuration.
     * Views that are already inflated are not re-created by this call.
     */
    private fun setLanguage(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    private lateinit var constraintLayoutGallery: ConstraintLayout
    private lateinit var llGallery: LinearLayout
    /**
     * Rebuilds the photo strip for one measurement, replacing the old strip view and adapter on
     * each call. Photos are looked up by unique id for RlPoiModel, RlDistanceModel and
     * RlFieldModel. Any other model gets an empty list, so the strip ends up hidden.
     */
    private fun addGallery(mmi: MeasurementModelInterface) {
        var list = listOf<SaveMeasureImage>()
        if (mmi is RlPoiModel) {
            val adapter = mDb.saveMeasureImageDao()
            list = adapter.loadAllImageListByMeasureId(mmi.getUniqueId())
        } else if (mmi is RlDistanceModel) {
            val adapter = mDb.saveMeasureImageDao()
            list = adapter.loadAllImageListByMeasureId(mmi.getUniqueId())
        } else if (mmi is RlFieldModel) {
            val adapter = mDb.saveMeasureImageDao()
            list = adapter.loadAllImageListByMeasureId(mmi.getUniqueId())
        }
        llGallery.removeAllViews()

        constraintLayoutGallery =
            LayoutInflater.from(this).inflate(R.layout.images_recycler, llGallery, false) as (ConstraintLayout)

        val rvImagesList: RecyclerView = constraintLayoutGallery.findViewById(R.id.rvImagesList)


        // The tag given here is the one getRecyclerData matches when a photo is tapped.
        imageListSaveMeasureAdapter =
            ImageListSaveMeasureAdapter(R.layout.list_item_selected_measure_images, this, "typeSavePhotoMeasurement")

        rvImagesList.adapter = imageListSaveMeasureAdapter
        rvImagesList.addItemDecoration(HorizontalSpaceItemDecoration(AppGlobal.dpToPx(6)))

        imageListSaveMeasureAdapter.removeAll()

        // A photo is kept if imageServerId is above 0 or its local file still exists. Otherwise
        // its database row is deleted, so opening the preview also removes records whose file is
        // gone and whose server id is 0 or less.
        for (item in list) {
            if (item.imageServerId > 0 || File(item.path).exists()) imageListSaveMeasureAdapter.add(
                item
            ) else mDb.saveMeasureImageDao().delete(item)

        }

        llGallery.addView(constraintLayoutGallery)
        // Visibility is updated after the items are added, because it depends on the adapter's
        // item count.
        invalidateGalleryViewVisibility()


    }

    private var layersMenuItem: MenuItem? = null
    private val checkBoxList: ArrayList<Pair<View, Boolean>>? = null


    private lateinit var imageListSaveMeasureAdapter: ImageListSaveMeasureAdapter
    /**
     * Returns false without calling super, so every menu item is reported as unhandled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false

    }

    /**
     * Returns true so the menu is displayed with whatever items super.onCreateOptionsMenu added.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }


    // Open dialogs
    private fun showShareDialog(list: ArrayList<Pair<Int, Long>>, view: View) {

        // The map-link, KML and KMZ options share a one-element list holding the companion
        // shapeModel, which may be null. The PDF option passes the id list given to this method.
        val shareList = ArrayList<ShapeModel?>()
        shareList.add(shapeModel)

        val dialog = BottomSheetDialog(this, R.style.Transparent)
        // requestFeature must run before setContentView, because Android rejects feature requests
        // once content is added. The !! assumes the dialog already has a window.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_share_measure)
        dialog.setCanceledOnTouchOutside(true)
        // Each lookup uses !!, so dialog_share_measure must contain all five views or opening the
        // dialog throws.
        val tvShareLinkToMap: TextView = dialog.findViewById<TextView>(R.id.tvShareLinkToMap)!!
        val tvShareKML: TextView = dialog.findViewById<TextView>(R.id.tvShareKML)!!
        val tvShareKMZ: TextView = dialog.findViewById<TextView>(R.id.tvShareKMZ)!!
        val tvSharePDF: TextView = dialog.findViewById<TextView>(R.id.tvSharePDF)!!
        val ivClose: ImageView = dialog.findViewById<ImageView>(R.id.ivClose)!!

        // Each option dismisses the dialog first and then acts.
        tvShareLinkToMap.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()

                ShareHelper.sendLinkToMap(this@PreviewActivity, shareList)

            }
        })
        tvShareKML.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()

                // When AdsManager reports that ads are needed, KML export is replaced by opening
                // SubscriptionActivity with a fade. KMZ below follows the same rule, while the map
                // link and PDF options are not gated.
                if (AdsManager(this@PreviewActivity).isNeedToShowAds()) {
                    val intent =
                        Intent(this@PreviewActivity, SubscriptionActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                } else {
                    Share.sendFileWithChecks(
                        this@PreviewActivity,
                        shareList,
                        ShapeImport.FileType.KML
                    )
                }
            }
        })
        tvShareKMZ.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
                if (AdsManager(this@PreviewActivity).isNeedToShowAds()) {
                    val intent =
                        Intent(this@PreviewActivity, SubscriptionActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                } else {
                    Share.sendFileWithChecks(
                        this@PreviewActivity,
                        shareList,
                        ShapeImport.FileType.KMZ
                    )
                }
            }
        })
        tvSharePDF.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(v: View?) {

                dialog.dismiss()
                Share.saveFileWithChecks(this@PreviewActivity, list)
            }
        })
        ivClose.setOnClickListener { dialog.dismiss() }

        // The existing attributes are copied first so only the size changes to full width and
        // height.
        val lp = WindowManager.LayoutParams()
        val window: Window = dialog.window!!
        lp.copyFrom(window.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        //transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // finally change the color
            window.statusBarColor = Color.TRANSPARENT
            // Layout-fullscreen plus layout-stable lets the dialog content extend under the now
            // transparent status bar.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        } else {
            // Before Lollipop the status bar color cannot be set, so the translucent flag is used
            // instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }


        dialog.show()
    }


    /**
     * Goes through onBackPressed so the rating prompt also applies to the back icon. The fade
     * transition is requested even when the prompt keeps the activity open.
     */
    private fun goBack(view: View) {
        onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * When the user has not rated and the saved-measurements counter is at least 5, the counter is
     * lowered by one and the exit dialog is shown. In that case this method neither sets a result
     * nor finishes. For example, a count of 5 is stored as 4 and the dialog appears; the next
     * press sees 4, fails the check, sets RESULT_OK and leaves.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onBackPressed() {
        if (!SharedPrefs.getBoolean(this, "PRF_KEY_IS_NEW_RATED", false) && SharedPrefs.getInt(
                this,
                "prf_key_count_measurements_saved"
            ) >= 5
        ) {
            SharedPrefs.save(
                this,
                "prf_key_count_measurements_saved",
                SharedPrefs.getInt(
                    this, "prf_key_count_measurements_saved"
                ) - 1
            )

            displayExitDialog(true, null)
        } else {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }


    /**
     * Handles taps on photo items in the strip. The item view carries its adapter position as its
     * plain tag and the list kind under R.id.TYPE.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.rivPhotoItem -> {
                // The photo view carries its adapter position in its plain tag and the list kind
                // under R.id.TYPE. Both are read back here.
                val position = v.tag as Int
                val selectedTag = getRecyclerData(
                    v.getTag(R.id.TYPE).toString(),
                    position
                )
                // The preview screen receives the adapter's whole list plus the tapped index, not
                // just the single item.
                val intent =
                    Intent(mContext, ActivityMeasureImagePreview::class.java)
                intent.putExtra(
                    "extra_save_measure_image_preview", imageListSaveMeasureAdapter.getAll()
                )
                intent.putExtra(
                    "extra_save_measure_image_position", position
                )
                mContext.startActivity(intent)
            }

        }
    }

    /**
     * Maps a list-kind tag to the photo at position. Only typeSavePhotoMeasurement, the tag given
     * to the adapter in addGallery, resolves to an item; any other tag returns null.
     */
    private fun getRecyclerData(
        tag: String,
        position: Int
    ): SaveMeasureImage? {
        var saveMeasureImage: SaveMeasureImage? = null
        saveMeasureImage = when (tag) {
            "typeSavePhotoMeasurement" -> imageListSaveMeasureAdapter.getItem(
                position
            )
            else -> null
        }
        return saveMeasureImage
    }

    /**
     * Hides the strip when the adapter is empty. constraintLayoutGallery and the adapter are
     * lateinit, so this must not run before addGallery has set them.
     */
    fun invalidateGalleryViewVisibility() {
        constraintLayoutGallery.visibility =
            if (imageListSaveMeasureAdapter.itemCount == 0) View.GONE else View.VISIBLE
    }

    /**
     * Stores the live camera for the current page, then starts the walk at page 0 that draws and
     * snapshots each page in turn. Below KitKat only the camera is saved.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public fun saveFile() {
        savePdfSettings(currentPage)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            recursion(0)
        }
    }

    /**
     * Copies the map's target, zoom, tilt and bearing into page index. With no map yet it does
     * nothing, so those pages keep a null camera and the draw methods auto-center them.
     */
    fun savePdfSettings(index: Int) {
        val googleMap = googleMap
        if (googleMap != null) {
            val target = googleMap.cameraPosition.target
            pdfModelList[index].setCameraPostion(
                target, googleMap.cameraPosition.zoom,
                googleMap.cameraPosition.tilt, googleMap.cameraPosition.bearing
            )
        }
    }

    /**
     * Draws page current and requests a snapshot, whose callback calls this again with current +
     * 1. Pages are therefore processed one at a time, in order, until current reaches
     * pdfModelList.size; with 3 pages it draws 0, 1 and 2, and recursion(3) stops. The map must
     * already exist, because the draw calls use googleMap!!.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun recursion(current: Int) {

        if (current < pdfModelList.size) {
            // currentPage is set before drawing because the draw methods check this page's saved
            // camera to decide whether to recenter.
            currentPage = current
            if (isCanceling) return

            // A saved camera is applied before drawing so the snapshot shows the stored view.
            // Pages without one are centered by the draw method.
            val pdfDocumentModel = pdfModelList[current].cameraPosition
            if (pdfDocumentModel != null) {
                googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(pdfDocumentModel))
            }

            // Drawing here is synchronous rather than going through addMeasurementOnMap, so the
            // overlay is on the map before the snapshot is requested.
            when (pdfModelList[current].type) {
                1 -> {
                    addPolyline(this, googleMap!!, pdfModelList[current].model)
                }
                2 -> {
                    addPolygon(this, googleMap!!, pdfModelList[current].model)
                }
                4 -> {
                    addPoi(googleMap!!, pdfModelList[current].model)
                }
            }
            // The snapshot arrives asynchronously, and the walk continues from its callback
            // instead of a loop, so each page's draw and capture stay paired.
            googleMap?.snapshot {
                onSnapshotReady(current, it)
            }

        }
    }


    @SuppressLint("WrongConstant")
    fun progressBar() {
        // Marks an export as running and shows the export spinner.
        isExporting = true
        findViewById<View>(R.id.exportingProgressBar).visibility = View.VISIBLE
    }


    private fun onSnapshotReady(current: Int, bitmap: Bitmap?) {

        // Continues the walk with the next index once the snapshot for page current has been
        // delivered.
        recursion(current + 1)

    }

    fun changePage(index: Int) {
// Sets up or reuses the map for the page's measurement, with the drawing posted to run later. It
// then stores the live camera into currentPage, restores the camera saved for index and rebuilds
// the photo strip. Saving comes before loading so the outgoing view is captured before the camera
// moves.
setUpMapView(pdfModelList[index].model)
        savePdfSettings(currentPage)
        loadPdfSettings(index)
        addGallery(pdfModelList[index].model)


    }

    @SuppressLint("WrongConstant")
    private fun setUpMapView(mmi: MeasurementModelInterface) {
        // Without a network connection the activity finishes. changePage still saves camera
        // settings and rebuilds the gallery after this returns.
        if (!this.isConnected()) {
            finish()
            return
        }
        if (googleMap == null) {
            // On first use, the callback stores the map, disables the map toolbar, applies the
            // layer from Layers, draws mmi with a fade-in and swaps the spinner for the map.
            val mapReadyCallback = object : OnMapReadyCallback {
                override fun onMapReady(googleMap: GoogleMap) {
                    this@PreviewActivity.googleMap = googleMap
                    findViewById<MapView>(R.id.mapView).onResume()
                    this@PreviewActivity.googleMap!!.uiSettings.isMapToolbarEnabled = false
                    this@PreviewActivity.googleMap!!.mapType = Layers.getMapLayer(this@PreviewActivity)
                    addMeasurementOnMap(mmi, this@PreviewActivity.googleMap!!, findViewById<MapView>(R.id.mapView), false)
                    findViewById<MapView>(R.id.mapView).visibility = View.VISIBLE
                    findViewById<View>(R.id.progressBar).visibility = View.GONE
                }
            }
            // A request made while the map is loading is queued instead of calling getMapAsync
            // again. Each queued callback clears the map and re-registers the map-loaded callback,
            // so the measurement from the last callback run is the one drawn.
            if (isGoogleMapLoading) {
                onMapReadyCallbackList.add(mapReadyCallback)
            } else {
                isGoogleMapLoading = true
                // MapView.onCreate runs here once, with no saved state. The onResume right after
                // getMapAsync lets the view start rendering.
                findViewById<MapView>(R.id.mapView).onCreate(null)
                findViewById<MapView>(R.id.mapView).getMapAsync(object : OnMapReadyCallback {
                    override fun onMapReady(googleMap: GoogleMap) {
                        mapReadyCallback.onMapReady(googleMap)
                        // The first callback runs before the queued ones, and the loading flag is
                        // reset only after the queue is emptied.
                        for (item in onMapReadyCallbackList) item.onMapReady(googleMap)
                        onMapReadyCallbackList.clear()
                        isGoogleMapLoading = false
                    }
                })
                findViewById<MapView>(R.id.mapView).onResume()
            }
        } else {
            // With the map already available, the measurement is drawn at full opacity and the map
            // is shown without the fade.
            findViewById<MapView>(R.id.mapView).onResume()
            addMeasurementOnMap(mmi, googleMap!!, findViewById<MapView>(R.id.mapView), true)
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            findViewById<MapView>(R.id.mapView).visibility = View.VISIBLE
        }
    }
}
