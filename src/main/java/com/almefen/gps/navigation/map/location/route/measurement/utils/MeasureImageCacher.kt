/*
 * Works through the messaures queue one measurement at a time: each one is drawn on the embedded
 * map, the camera is moved onto it, and a snapshot of the framed map is stored in imageCache under
 * the measurement's thumbCacheKey. start obtains the GoogleMap and renders the head of the queue.
 * addMeasurementOnMap checks the cache, installs the snapshot listener through getBitmap and then
 * draws the shape; drawing moves the camera, and that move triggers the snapshot. showNext removes
 * the finished item and schedules the next one, and onMainEnd, once the queue is empty, requeues
 * the failures list for a later pass. The queue, the failure lists and the map are shared state,
 * changed from callbacks posted to the main thread.
 */
package com.almefen.gps.navigation.map.location.route.measurement.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.mcxiaoke.koi.ext.dpToPx
import com.mcxiaoke.koi.ext.isConnected
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.farmis_utils.ColorUtils
import com.almefen.gps.navigation.map.location.route.measurement.imagecache.ImageCache
import com.almefen.gps.navigation.map.location.route.measurement.views.components.ThumbMapView
import kotlinx.android.synthetic.main.thumb_map_view.view.*

import java.io.IOException

/**
 * Renders each queued measurement on an embedded map, snapshots it into the image cache, and moves
 * on to the next; failed items are retried in later passes, up to ThumbMapView.MAX_FAILURE_COUNT.
 */
open class MeasureImageCacher : FrameLayout {
    /**
     * Holds the snapshots keyed by thumbCacheKey, and a hit there lets addMeasurementOnMap skip
     * rendering; it is bound in init.
     */
    lateinit var imageCache: ImageCache
    /**
     * Counts failed snapshot attempts for the measurement being rendered; showNext resets it to 0
     * for each new item.
     */
    @JvmField
    var mFailureCount = 0
    /**
     * Called with each measurement that showNext reports as stored, including ones already found
     * in the cache.
     */
    var onImageCaced: ((MeasurementModelInterface) -> Unit)? = null
    /**
     * Base delay in milliseconds; start() uses it, and onMainEnd rounds later delays down to a
     * multiple of it.
     */
    val defaultFailDelay
        get() = 500L
    /**
     * Measurements whose per-item retries ran out; onMainEnd moves them back into messaures for
     * another pass.
     */
    val failures: MutableList<MeasurementModelInterface> = arrayListOf()
    /**
     * Work queue where the item at index 0 is the one being rendered; showNext removes items by
     * equality before moving on.
     */
    var messaures: MutableList<MeasurementModelInterface> = arrayListOf()

    @Throws(IOException::class)
    fun MeasurementModelInterface.addMeasurementOnMap(map: GoogleMap, view: View, maxZoom: Boolean) {
        val thumbCaceheKey = helper.thumbCacheKey
        // A cached thumbnail counts as a success: the item is reported through onImageCaced and
        // skipped without touching the map.
        imageCache.get(thumbCaceheKey)?.let {
            showNext(this, map, view, true)
            return
        }

        // getBitmap hides the map after each snapshot; it is shown again for this render or retry.
        mapView.visibility = View.VISIBLE
        map.clear()
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        // Parks the camera at (0,0), the one position the getBitmap listener ignores, so only the
        // later move onto the shape triggers a snapshot.
        Camera.toPoint(map, LatLng(0.0, 0.0), 1)
        // Waits for the map to finish loading before the callbacks are defined and the shape is
        // drawn.
        map.setOnMapLoadedCallback {
            val onSuccess: (bitmap: Bitmap) -> Unit = {
                var stored = true
                try {
                    // A failed write still advances the queue, but with success false, so the item
                    // is neither reported nor added to failures.
                    imageCache.put(thumbCaceheKey, it)
                } catch (e: IOException) {
                    e.printStackTrace()
                    stored = false
                }

                map.clear()
                showNext(this@addMeasurementOnMap, map, view, stored)
            }

            // A measurement is recorded in failures only once its retries here are used up.
            val onFail: () -> Unit = {
                mFailureCount++
                if (mFailureCount < ThumbMapView.MAX_FAILURE_COUNT) {
                    // Retries the same measurement from the cache check onward; the counter is
                    // reset only when showNext moves to the next item.
                    try {
                        addMeasurementOnMap(map, view, maxZoom)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                } else {
                    failures.add(this@addMeasurementOnMap)
                    showNext(this@addMeasurementOnMap, map, view, false)
                }
            }

            // Installed before the shape is drawn because drawing moves the camera, and that move
            // is what starts the snapshot.
            map.getBitmap(onSuccess, onFail)

            // Only type values 1, 2 and 4 draw something; any other value leaves the camera at the
            // origin.
            when (type) {
                1 -> {
                    addPolyline(view.context, map, this)
                }
                2 -> {
                    addPolygon(view.context, map, this)
                }
                4 -> {
                    map.addPoi(this)
                }
            }
        }
    }

    /**
     * Installs a camera listener that, CACHE_SET_DELAY after a move away from the origin,
     * snapshots the map and hands the bitmap to onBitmap, or calls onRetry.
     */
    fun GoogleMap.getBitmap(onBitmap: (bitmap: Bitmap) -> Unit, onRetry: () -> Unit) {
        val initialPos = LatLng(0.0, 0.0)
        Camera.toPoint(this, initialPos, 1)

        this.setOnCameraChangeListener { position ->
            if (position.target != initialPos) {
                android.os.Handler(Looper.getMainLooper()).postDelayed({
                    snapshot { bitmap ->
                        val zoom = position.zoom
                        val brightness = UtilsK.brightness(bitmap)
                        android.os.Handler(Looper.getMainLooper()).post {
                            mapView.visibility = View.INVISIBLE
                            // A brightness of 10 or less, or a zoom of 0, is treated as a blank
                            // frame and retried; for example, brightness 8 at zoom 14 goes to
                            // onRetry.
                            if (brightness > 10 && zoom > 0) {
                                onBitmap(bitmap)
                            } else {
                                onRetry()
                            }
                        }
                    }
                }, ThumbMapView.CACHE_SET_DELAY)
            }
        }
    }

    //  cache for poi
    private val mPoisCache = HashMap<String, MarkerOptions>()
    //  cache for polygon
    private val mPolygonsCache = HashMap<String, PolygonOptions>()
    //  cache for line
    private val mPolylinesCache = HashMap<String, PolylineOptions>()

    /**
     * Draws a marker at the first coordinate with the poi icon tinted in the measurement color,
     * then moves the camera there. MarkerOptions are reused by thumbCacheKey on retries. An empty
     * coordinateList makes first() throw NoSuchElementException.
     */
    fun GoogleMap.addPoi(measurement: MeasurementModelInterface) {
        val markerOptions: MarkerOptions
        val color = measurement.helper.color
        val markerCacheKey = measurement.helper.thumbCacheKey
        if (mPoisCache.containsKey(markerCacheKey)) {
            markerOptions = mPoisCache[markerCacheKey]!!
        } else {
            markerOptions = MarkerOptions()
            markerOptions.position(measurement.coordinateList.first())
            markerOptions.icon(
                BitmapDescriptorFactory.fromBitmap(
                    Utils.changeBitmapColor(
                        BitmapFactory.decodeResource(context.resources, R.drawable.poi_icon),
                        ColorUtils.addAlpha(color, 0.8f)
                    )
                )
            )
            mPoisCache.put(markerCacheKey, markerOptions)
        }

        addMarker(markerOptions)

        Camera.toPoint(this, measurement.coordinateList.first(), 1, 14)
    }

    /**
     * Builds a geodesic polygon in the measurement color, or reuses one by thumbCacheKey so
     * retries skip rebuilding it, then frames it with Camera.centerMeasurement, whose camera move
     * triggers the snapshot.
     */
    fun addPolygon(context: Context, map: GoogleMap, measurement: MeasurementModelInterface) {
        val polygonOptions: PolygonOptions
        val color = measurement.helper.color
        val polygonCacheKey = measurement.helper.thumbCacheKey
        if (mPolygonsCache.containsKey(polygonCacheKey)) {
            polygonOptions = mPolygonsCache[polygonCacheKey]!!
        } else {
            polygonOptions = PolygonOptions()
            polygonOptions.addAll(measurement.coordinateList)
            polygonOptions.fillColor(ColorUtils.addAlpha(color, 0.3f))
            polygonOptions.strokeColor(ColorUtils.addWhite(color, .4f))
            polygonOptions.strokeWidth(ScreenHelper.dpToPx(2.0, context))
            polygonOptions.geodesic(true)
            mPolygonsCache.put(polygonCacheKey, polygonOptions)
        }

        // A polygon with a single point is skipped, and then the camera does not move, so it is
        // passed on as not cached without a snapshot.
        if (polygonOptions.points.size > 1) {
            map.addPolygon(polygonOptions)
            Camera.centerMeasurement(map, measurement.coordinateList, 1, 4.dpToPx())
        } else {
            showNext(measurement, map, mapView, false)
        }
    }

    /**
     * Uses the same caching and framing as addPolygon, but has no point-count check, so the line
     * is always drawn and framed.
     */
    fun addPolyline(context: Context, map: GoogleMap, measurement: MeasurementModelInterface) {
        val polylineOptions: PolylineOptions
        val color = measurement.helper.color
        val polylineCacheKey = measurement.helper.thumbCacheKey

        if (mPolylinesCache.containsKey(polylineCacheKey)) {
            polylineOptions = mPolylinesCache[polylineCacheKey]!!
        } else {
            polylineOptions = PolylineOptions()
            polylineOptions.addAll(measurement.coordinateList)
            polylineOptions.color(ColorUtils.addAlpha(ColorUtils.addWhite(color, 0.4f), 0.95f))
            polylineOptions.width(ScreenHelper.dpToPx(2.0, context))
            polylineOptions.geodesic(true)
            mPolylinesCache.put(polylineCacheKey, polylineOptions)
        }

        map.addPolyline(polylineOptions)
        Camera.centerMeasurement(map, measurement.coordinateList, 1, 4.dpToPx())
    }

    /**
     * Kept after the first getMapAsync so later start calls run the callback directly instead of
     * waiting for a map.
     */
    var mGoogleMap: GoogleMap? = null
    @JvmField
    var mIsGoogleMapLoading = false

    /**
     * Delay before a retry pass; onMainEnd waits this long, then restarts with it rounded down to
     * a multiple of defaultFailDelay.
     */
    var currrentFailDelay: Long = 0

    // Passes that requeued failures; after MAX_FAILURE_COUNT of them the failures are given up.
    private var failedPasses = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Set by a start that finds work and a connection, and cleared when the queue empties in
     * onMainEnd; read through isStarted.
     */
    private var started = false

    /**
     * Inflates thumb_map_view, which supplies mapView and progressBar through the synthetic
     * imports, and binds the shared ImageCache instance.
     */
    private fun init() {
        FrameLayout.inflate(getContext(), R.layout.thumb_map_view, this)

        imageCache = ImageCache.getInstance(context)
    }

    fun start() {
        start(defaultFailDelay)
    }

    fun start(delay: Long) {
        currrentFailDelay = delay
        progressBar.visibility = View.GONE
        progressBar.visibility = View.GONE
        mapView.visibility = View.VISIBLE
        // The map stays visible so it can render, but alpha 0 keeps it unseen on screen.
        mapView.alpha = 0f

        // With an empty queue or no network, nothing starts and started keeps its previous value.
        if (messaures.isNotEmpty() && context.isConnected()) {
            started = true
            // Checks the queue again because this may run later, after getMapAsync; it then
            // disables gestures and clicks and renders the head item.
            val callback: ((GoogleMap) -> Unit) = {
                if (messaures.isNotEmpty()) {
                    mGoogleMap = it

                    mapView.onResume()
                    it.uiSettings.isMapToolbarEnabled = false
                    it.setOnMapClickListener {}
                    it.setOnMapLongClickListener {}
                    it.uiSettings.setAllGesturesEnabled(false)
                    try {
                        messaures[0].addMeasurementOnMap(it, mapView, false)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    mapView.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }
            }

            //start map loading process
            this.mIsGoogleMapLoading = true
            mapView.onCreate(null)
            mGoogleMap?.let {
                callback(it)
            } ?: run {
                mapView.getMapAsync { callback(it); this@MeasureImageCacher.mIsGoogleMapLoading = false }
            }
            mapView.onResume()
        }
    }

    /**
     * Returning false from both touch handlers neither intercepts nor consumes events, so touches
     * fall through to other views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Finishes the current item: on success it is reported, and in every case it leaves the queue
     * and the retry count resets. After 50 ms the next head is rendered, or onMainEnd runs if the
     * queue is empty.
     */
    fun showNext(measurement: MeasurementModelInterface, map: GoogleMap, view: View, success: Boolean) {
        if (success) {
            onImageCaced?.invoke(measurement)
        }

        messaures.remove(measurement)
        mFailureCount = 0
        postDelayed({
            if (messaures.isNotEmpty()) {
                try {
                    messaures[0].addMeasurementOnMap(map, view, false)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                onMainEnd()
            }
        }, 50)
    }

    fun onMainEnd() {
        started = false
        // failedPasses rises only when failures exist, because && short-circuits, and requeuing
        // stops once it reaches MAX_FAILURE_COUNT.
        if (failures.isNotEmpty() && ++failedPasses < ThumbMapView.MAX_FAILURE_COUNT) {
            postDelayed({
                messaures.addAll(failures)
                failures.clear()
                // Integer division rounds the delay down to a multiple of 500 ms: 1200 gives 1200
                // / 500 = 2, then 2 * 500 = 1000. The default 500 stays 500, and anything under
                // 500 becomes 0.
                start(currrentFailDelay / defaultFailDelay * defaultFailDelay)
            }, currrentFailDelay)
        }
    }

    fun isStarted(): Boolean {
        return started
    }
}
