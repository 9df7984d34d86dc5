package com.almefen.gps.navigation.map.location.route.measurement.views.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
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
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera
import com.almefen.gps.navigation.map.location.route.measurement.utils.ScreenHelper
import com.almefen.gps.navigation.map.location.route.measurement.utils.Utils
import com.almefen.gps.navigation.map.location.route.measurement.utils.UtilsK

import java.io.IOException

class ThumbMapView : FrameLayout {
    private val mPoisCache = HashMap<Long, MarkerOptions>()
    private val mPolygonsCache = HashMap<Long, PolygonOptions>()
    private val mPolylinesCache = HashMap<Long, PolylineOptions>()
    /**
     * Thumb images ImageCache, exposed so it can be used in other components
     */
    lateinit var imageCache: ImageCache
    var mGoogleMap: GoogleMap? = null
    var mFailureCount: Int = 0
    var mIsGoogleMapLoading = false
    val mOnMapReadyCallbackList = ArrayList<OnMapReadyCallback>()

    companion object {
        const val MAX_FAILURE_COUNT = 10
        const val CACHE_LOADING_DISABLED = false
        const val CACHE_SET_DELAY = 1000L
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Initialize view components
     */
    private fun init() {
        // inflate layout
        inflate(context, R.layout.thumb_map_view, this)

        imageCache = ImageCache.getInstance(context)
    }

    /**
     * Show pre-store bitmap on top of the map view
     *
     * @param bm bitmap to set into map view
     */
    @SuppressLint("WrongConstant")
    fun setThumbBitmap(bm: Bitmap) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<MapView>(R.id.mapView).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<ImageView>(R.id.thumbImageView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.thumbImageView).setImageBitmap(bm)
    }

    /**
     * Move the camera to the initial point and take a snapshot of the map once the camera has moved away from it.
     */
    fun getBitmap(googleMap: GoogleMap, onBitmap: (Bitmap) -> Unit, onFallback: () -> Unit) {
        val coordinate = LatLng(0.0, 0.0)
        Camera.toPoint(googleMap, coordinate, 1)

        // Each call replaces the camera listener, so only the latest onBitmap and onFallback pair
        // receives snapshots.
        googleMap.setOnCameraChangeListener { position ->
            scheduleSnapshotOnCameraMove(coordinate, googleMap, onFallback, onBitmap, position)
        }
    }

    private fun scheduleSnapshotOnCameraMove(coordinate: LatLng, googleMap: GoogleMap, onFallback: () -> Unit, onBitmap: (Bitmap) -> Unit, position: CameraPosition) {
        // still at the initial point, the measurement is not shown yet
        if (position.target == coordinate) {
            return
        }

        // Waits CACHE_SET_DELAY (1000 ms) after the camera move so tiles can draw before the
        // snapshot is taken.
        Handler(Looper.getMainLooper()).postDelayed({
            takeSnapshotAsync(googleMap, position, onFallback, onBitmap)
        }, CACHE_SET_DELAY)
    }

    private fun takeSnapshotAsync(googleMap: GoogleMap, position: CameraPosition, onFallback: () -> Unit, onBitmap: (Bitmap) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            takeSnapshot(googleMap, position, onFallback, onBitmap)
        }
    }

    /**
     * GoogleMap.snapshot delivers its bitmap through a callback, so the views are touched only
     * after posting back to the main looper in showSnapshot.
     */
    private fun takeSnapshot(googleMap: GoogleMap, position: CameraPosition, onFallback: () -> Unit, onBitmap: (Bitmap) -> Unit) {
        googleMap.snapshot { bitmap ->
            showSnapshot(position, onFallback, onBitmap, bitmap)
        }
    }

    private fun showSnapshot(position: CameraPosition, onFallback: () -> Unit, onBitmap: (Bitmap) -> Unit, bitmap: Bitmap) {
        val zoom = position.zoom

        val brightness = UtilsK.brightness(bitmap)

        Handler(Looper.getMainLooper()).post {
            // a dark snapshot or no zoom means the map was not rendered yet
            if (zoom <= 0 || brightness <= 10) {
                onFallback()
            } else {
                findViewById<MapView>(R.id.mapView).visibility = View.GONE
                findViewById<ImageView>(R.id.thumbImageView).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.thumbImageView).setImageBitmap(bitmap)
                onBitmap(bitmap)
            }
        }
    }

    /**
     * Set MeasurementModelInterface into map view.
     *
     * @param mmi MeasurementModelInterface to get values from
     */
    @SuppressLint("WrongConstant")
    fun setModel(mmi: MeasurementModelInterface) {
        findViewById<ImageView>(R.id.thumbImageView).visibility = View.GONE
        findViewById<MapView>(R.id.mapView).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        val thumbnailKey = mmi.helper.thumbCacheKey

        // CACHE_LOADING_DISABLED is a constant false, so a cached thumbnail is always preferred
        // when its key exists.
        if (imageCache.contains(thumbnailKey) && !CACHE_LOADING_DISABLED) {
            setWithCache(mmi)
        } else {
            setWithGoogleMap(mmi)
        }
    }

    /**
     * Show disk cache bitmap in map view. De-serialize,
     * otherwise fall back to original map initialization.
     * @param mmi MeasurementModelInterface to fall back with
     */
    fun setWithCache(mmi: MeasurementModelInterface) {
        // An IOException while reading the cache is treated like a miss, and the map is rendered
        // again.
        val bitmap: Bitmap? = try {
            imageCache.get(mmi.helper.thumbCacheKey) as Bitmap?
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        if (bitmap != null) {
            setThumbBitmap(bitmap)
        } else {
            setWithGoogleMap(mmi)
        }
    }

    /**
     * Initialize GoogleMap with MeasurementModelInterface points,
     * cache bitmap when ready
     *
     * @param mmi MeasurementModelInterface to get points from
     */
    @SuppressLint("WrongConstant")
    fun setWithGoogleMap(mmi: MeasurementModelInterface) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<MapView>(R.id.mapView).visibility = View.GONE
        findViewById<MapView>(R.id.mapView).alpha = 0f

        // Without a connection, the progress bar stays visible and nothing is drawn.
        if (!isConnected(context)) {
            return
        }

        // initialize google map asynchronously
        if (mGoogleMap == null) {
            val mapReadyCallback = OnMapReadyCallback { googleMap ->
                showMeasurementOnMap(mmi, googleMap)
            }

            // While a map is loading, later models queue their callbacks so only one getMapAsync
            // runs; notifyMapReady then delivers the same map to each in order.
            if (mIsGoogleMapLoading) {
                mOnMapReadyCallbackList.add(mapReadyCallback)
            } else {
                // start loading the map
                mIsGoogleMapLoading = true
                // MapView must receive onCreate before getMapAsync and onResume before it renders;
                // a null bundle means no saved state.
                findViewById<MapView>(R.id.mapView).onCreate(null)
                findViewById<MapView>(R.id.mapView).getMapAsync { googleMap ->
                    notifyMapReady(mapReadyCallback, googleMap)
                }
                findViewById<MapView>(R.id.mapView).onResume()
            }
        } else {
            findViewById<MapView>(R.id.mapView).onResume()
            // mGoogleMap is never assigned in this class, so this branch runs only when it is set
            // from outside.
            addMeasurementOnMap(mmi, mGoogleMap!!, findViewById<MapView>(R.id.mapView), true)
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            findViewById<View>(R.id.mapView).visibility = View.VISIBLE
        }
    }

    /**
     * Call the map-ready callback and all enqueued ones, then mark the map as no longer loading.
     *
     * @param callback map ready callback
     * @param googleMap matching map instance
     */
    private fun notifyMapReady(callback: OnMapReadyCallback, googleMap: GoogleMap) {
        callback.onMapReady(googleMap)

        // notify other enqueued callbacks as well that map is ready and clear the queue
        for (mapReadyCallback in mOnMapReadyCallbackList) {
            mapReadyCallback.onMapReady(googleMap)
        }

        // Clearing the queue before the loading flag resets keeps queued callbacks from being
        // replayed on a later load.
        mOnMapReadyCallbackList.clear()

        // map is not loading anymore
        mIsGoogleMapLoading = false
    }

    /**
     * Add measurement model interface on existing mapview. This method is in charge of
     * drawing the overlay as well, keeping the map instance.
     *
     * @param mmi measurement model interface to draw on the map
     * @param googleMap map instance
     * @param view map view
     * @param instant should the animation after set be instant
     */
    fun addMeasurementOnMap(mmi: MeasurementModelInterface, googleMap: GoogleMap, view: View, instant: Boolean) {
        Handler(Looper.getMainLooper()).post {
            prepareMapForMeasurement(instant, view, googleMap, mmi)
        }
    }

    /**
     * Animate view by alpha change and add map into ThumbMapView.
     *
     * @param view view to make semi visible for map render
     * @param instant instant change of alpha
     * @param googleMap map instance
     * @param mmi measurement to draw on a map
     */
    private fun prepareMapForMeasurement(instant: Boolean, view: View, googleMap: GoogleMap, mmi: MeasurementModelInterface) {
        if (instant) {
            view.alpha = 1f
        } else {
            view.animate().alpha(1f).start()
        }

        // Clearing removes the previous measurement, because this map instance is reused for every
        // model.
        googleMap.clear()
        googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID

        val coordinate = LatLng(0.0, 0.0)
        // Parking at (0, 0) gives getBitmap a known start position, so the camera move made by
        // drawing the measurement can be told apart from it.
        Camera.toPoint(googleMap, coordinate, 1)

        // when the map is loaded perform actions over the measurement
        googleMap.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                getBitmap(googleMap, { bitmap ->
                    try {
                        imageCache.put(mmi.helper.thumbCacheKey, bitmap)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // The map is cleared after the snapshot is cached, so the overlay is not left
                    // on the shared map.
                    googleMap.clear()
                }, {
                    // mFailureCount is never reset, so after 10 fallbacks in total across all
                    // models this view stops retrying.
                    mFailureCount += 1
                    if (mFailureCount < MAX_FAILURE_COUNT) {
                        // retry drawing the measurement
                        addMeasurementOnMap(mmi, googleMap, view, instant)
                    }
                })

                // draw the measurement according to its type
                when (mmi.type) {
                    1 -> addPolyline(view.context, googleMap, mmi)
                    2 -> addPolygon(view.context, googleMap, mmi)
                    4 -> addPoi(googleMap, mmi)
                }
            }
        })
    }

    /**
     * Add polyline into GoogleMap
     *
     * @param context context used to convert dp to pixels
     * @param googleMap GoogleMap to add into
     * @param mmi MeasurementModelInterface model to retrieve values from
     */
    fun addPolyline(context: Context, googleMap: GoogleMap, mmi: MeasurementModelInterface) {
        val color = mmi.helper.color
        val localId = mmi.helper.localId

        // Options are cached by localId, so a later change to color or coordinates for the same id
        // is not picked up by this view.
        val po = if (mPolylinesCache.containsKey(localId)) {
            mPolylinesCache[localId]!!
        } else {
            val options = PolylineOptions()
            options.addAll(mmi.coordinateList)
            options.color(ColorUtils.addAlpha(ColorUtils.addWhite(color, 0.4f), 0.95f))
            options.width(ScreenHelper.dpToPx(2.0, context).toFloat())
            options.geodesic(true)
            mPolylinesCache[mmi.helper.localId] = options
            options
        }

        googleMap.addPolyline(po)

        // move map view to fit the measurement plus some padding
        Camera.centerMeasurement(googleMap, mmi.coordinateList, 1, 4.dpToPx())
    }

    /**
     * Add polygon into GoogleMap
     *
     * @param context context used to convert dp to pixels
     * @param googleMap GoogleMap to add into
     * @param mmi MeasurementModelInterface model to retrieve values from
     */
    fun addPolygon(context: Context, googleMap: GoogleMap, mmi: MeasurementModelInterface) {
        val color = mmi.helper.color
        val localId = mmi.helper.localId

        val po = if (mPolygonsCache.containsKey(localId)) {
            mPolygonsCache[localId]!!
        } else {
            val options = PolygonOptions()
            options.addAll(mmi.coordinateList)
            options.fillColor(ColorUtils.addAlpha(color, 0.3f))
            options.strokeColor(ColorUtils.addWhite(color, 0.4f))
            options.strokeWidth(ScreenHelper.dpToPx(2.0, context).toFloat())
            options.geodesic(true)
            mPolygonsCache[localId] = options
            options
        }

        googleMap.addPolygon(po)

        // move map view to fit the measurement plus some padding
        Camera.centerMeasurement(googleMap, mmi.coordinateList, 1, 4.dpToPx())
    }

    /**
     * Add POI point into GoogleMap
     *
     * @param googleMap GoogleMap to add into
     * @param mmi MeasurementModelInterface model to retrieve values from
     */
    fun addPoi(googleMap: GoogleMap, mmi: MeasurementModelInterface) {
        val color = mmi.helper.color
        val localId = mmi.helper.localId

        val mo = if (mPoisCache.containsKey(localId)) {
            mPoisCache[localId]!!
        } else {
            val options = MarkerOptions()
            // first() throws on an empty coordinate list, so a point needs at least one
            // coordinate.
            options.position(mmi.coordinateList.first())
            options.icon(BitmapDescriptorFactory.fromBitmap(Utils.changeBitmapColor(BitmapFactory.decodeResource(testApp.getContext().resources, R.drawable.poi_icon), ColorUtils.addAlpha(color, 0.8f))))

            mPoisCache[localId] = options
            options
        }

        googleMap.addMarker(mo)

        // move map view to the point
        Camera.toPoint(googleMap, mmi.coordinateList.first(), 1, 14)
    }

    /**
     * Render MeasurementModelInterface on the map.
     *
     * @param mmi MeasurementModelInterface model to render
     * @param googleMap GoogleMap view
     */
    private fun showMeasurementOnMap(mmi: MeasurementModelInterface, googleMap: GoogleMap) {
        findViewById<MapView>(R.id.mapView).onResume()
        googleMap.uiSettings.isMapToolbarEnabled = false
        addMeasurementOnMap(mmi, googleMap, findViewById<MapView>(R.id.mapView), false)
        findViewById<View>(R.id.mapView).visibility = View.VISIBLE
        findViewById<View>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * Disable touch events.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
