/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.GoogleMap): the map behind a
 * MapView, which is a plain View. It keeps the camera, markers, polylines, polygons, map type, style
 * and padding that the app sets and hands them back, and fires the listeners the app registers:
 * taps on the view become marker, polyline, polygon or map clicks through a Web Mercator
 * Projection of the camera; a long press on a draggable marker drags it, elsewhere it is a map long
 * click. moveCamera and animateCamera apply at once and fire the camera listeners. snapshot hands
 * back a bitmap of the view. No tiles are drawn.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches reach the map through onTouchEvent. While a marker is held in dragged, moves and
 * releases go to the drag listener; otherwise the GestureDetector turns them into tap or
 * longPress. A tap goes to the nearest marker in reach, then to polylines and then polygons from
 * the last added back, and finally to the map. The camera is one value that each moveCamera
 * replaces, and getProjection builds a fresh Projection from it and the view on every call.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** How far from a marker or a line, in dp, a tap still hits it. */
    private static final float TOUCH_RADIUS_DP = 24;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final GestureDetector gestures;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private Location myLocation;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker dragged;

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnPolygonClickListener polygonClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedCallback mapLoadedCallback;

    GoogleMap(View view) {
        this.view = view;
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPress(e.getX(), e.getY());
            }
        });
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    /** Removes every marker, polyline and polygon. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        dragged = null;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(this);
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        // onFinish runs before animateCamera returns, whereas the library calls it only once the
        // animation has run its course.
        if (callback != null) callback.onFinish();
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding, density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        // This gives true without reading the style, whereas the library returns false when the
        // style cannot be parsed.
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** While the layer is on, the location source set on the map is active and feeds it fixes. */
    public void setMyLocationEnabled(boolean enabled) {
        // No permission check is made here, whereas the library throws SecurityException without
        // location permission; with no source set the layer gets no fixes, whereas the library
        // falls back to its built-in provider.
        if (locationSource != null && enabled != myLocationEnabled) {
            if (enabled) locationSource.activate(location -> myLocation = location);
            else locationSource.deactivate();
        }
        myLocationEnabled = enabled;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled && source != null) source.activate(location -> myLocation = location);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Called once, after the map view has been attached and laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback == null) return;
        view.post(() -> {
            if (mapLoadedCallback != callback) return;
            mapLoadedCallback = null;
            callback.onMapLoaded();
        });
    }

    /** Hands a bitmap of the map view to the callback on the main looper. */
    public void snapshot(SnapshotReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (dragged != null && action == MotionEvent.ACTION_MOVE) {
            dragged.setPosition(getProjection().fromScreen(event.getX(), event.getY()));
            if (markerDragListener != null) markerDragListener.onMarkerDrag(dragged);
            return true;
        }
        if (dragged != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            Marker marker = dragged;
            dragged = null;
            if (markerDragListener != null) markerDragListener.onMarkerDragEnd(marker);
            return true;
        }
        return gestures.onTouchEvent(event);
    }

    private void tap(float x, float y) {
        Projection projection = getProjection();
        float radius = TOUCH_RADIUS_DP * density();
        Marker marker = markerAt(projection, x, y, radius);
        if (marker != null) {
            // Unless the listener consumes the click, the info window opens and the camera centres on the marker.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
            return;
        }
        if (polylineClickListener != null) {
            for (int i = polylines.size() - 1; i >= 0; i--) {
                Polyline line = polylines.get(i);
                if (line.isClickable() && line.isVisible() && nearLine(projection, line.getPoints(), x, y, radius)) {
                    polylineClickListener.onPolylineClick(line);
                    return;
                }
            }
        }
        if (polygonClickListener != null) {
            for (int i = polygons.size() - 1; i >= 0; i--) {
                Polygon polygon = polygons.get(i);
                if (polygon.isClickable() && polygon.isVisible() && inside(projection, polygon.getPoints(), x, y)) {
                    polygonClickListener.onPolygonClick(polygon);
                    return;
                }
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreen(x, y));
    }

    private void longPress(float x, float y) {
        Projection projection = getProjection();
        Marker marker = markerAt(projection, x, y, TOUCH_RADIUS_DP * density());
        if (marker != null && marker.isDraggable()) {
            dragged = marker;
            if (markerDragListener != null) markerDragListener.onMarkerDragStart(marker);
        } else if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(projection.fromScreen(x, y));
        }
    }

    /** The visible marker closest to (x, y) within radius, or null. */
    private Marker markerAt(Projection projection, float x, float y, float radius) {
        Marker found = null;
        double best = radius;
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(p.x - x, p.y - y);
            if (distance <= best) {
                best = distance;
                found = marker;
            }
        }
        return found;
    }

    private static boolean nearLine(Projection projection, List<LatLng> points, float x, float y, float radius) {
        for (int i = 0; i + 1 < points.size(); i++) {
            Point a = projection.toScreenLocation(points.get(i));
            Point b = projection.toScreenLocation(points.get(i + 1));
            double dx = b.x - a.x, dy = b.y - a.y;
            double length2 = dx * dx + dy * dy;
            double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / length2));
            if (Math.hypot(a.x + t * dx - x, a.y + t * dy - y) <= radius) return true;
        }
        return false;
    }

    /** Even-odd test of (x, y) against the outline on screen. */
    private static boolean inside(Projection projection, List<LatLng> points, float x, float y) {
        boolean in = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            Point a = projection.toScreenLocation(points.get(i));
            Point b = projection.toScreenLocation(points.get(j));
            if ((a.y > y) != (b.y > y) && x < (double) (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) in = !in;
        }
        return in;
    }
}
