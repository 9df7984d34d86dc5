/*
 * Turns raw map touch events into marker drags for the measuring shapes: onMapTouch routes down,
 * move and up events to down, move and onTouchUp. A drag starts at once when the touch lands on
 * the already selected marker. Otherwise it starts 80 ms later through setDragging, if the finger
 * has stayed within 20 px of a marker of the current shape. While dragging, move repositions the
 * marker and keeps two worker loops alive through the moveMap and doCalculations flags; those
 * loops post map scrolling and shape recalculation to the UI thread. Touch up clears both flags,
 * reinserts the midpoint markers removed at drag start, and re-enables map gestures after a short
 * delay.
 */
package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.analytics.Analytics;
import com.almefen.gps.navigation.map.location.route.measurement.states.add_delete_states.DeleteState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.AreaDrawingState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.DistanceDrawingState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MapState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.PoiPlacingState;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;

import java.util.ArrayList;
import java.util.List;

public class MarkerMovingFacade {
    /**
     * Values handed to OnMovingStateChanged listeners: 1 when a drag starts, 2 when it ends.
     */
    public static final int STATE_STARTED_ENDED = 2;
    public static final int STATE_STARTED_MOVING = 1;
    public Context ctx;
    public ScreenHelper screenHelper;
    /**
     * Screen point of the last single-finger touch down; setDragging hit-tests against it and move
     * measures the 20 px slop from it.
     */
    public Point base;
    /**
     * Finger-minus-marker screen offset captured when a drag starts and subtracted in move, so the
     * marker keeps its place relative to the finger instead of jumping under it. For example, a
     * touch at (110, 205) on a marker at (100, 200) gives offsets 10 and 5.
     */
    public int offset_x = 0;
    public int offset_y = 0;
    public Data data = Data.getInstance();
    /**
     * doCalculations and moveMap are the stop signals read by the worker loops; the matching
     * Running flags keep a second loop thread from starting while one is live.
     */
    public boolean doCalculations = false;
    public boolean doCalculationsRunning = false;
    public boolean moveMap = false;
    public boolean moveMapRunning = false;
    /**
     * Screen point where the dragged marker belongs; the map-scrolling loop converts it again
     * after every camera step.
     */
    public Point currentMarkerPoint;
    public boolean dragging = false;
    /**
     * Index of the dragged marker in the shape's marker list, taken after movePrepareTool has
     * removed neighbouring midpoints, so it matches the list that updatePoint works on during the
     * drag.
     */
    public int markerID = 0;
    /**
     * Set when movePrepareTool has removed midpoints for this drag; reset at drag end.
     */
    private boolean toolPreparedForDrag = false;
    /**
     * Set on the first move of a drag; onTouchUp reinserts midpoints only when it is true, so a
     * drag that never moved leaves the shape as it was.
     */
    private boolean drawingStateSaved = false;
    private List<OnMovingStateChanged> listeners = new ArrayList<OnMovingStateChanged>();
    /**
     * Main-looper handler, so the delayed hold check and gesture re-enabling run on the UI thread.
     */
    private Handler handle;

    public MarkerMovingFacade(Context ctx) {
        this.ctx = ctx;
        this.screenHelper = new ScreenHelper(ctx);
        this.handle = new Handler(Looper.getMainLooper());
    }

    public void addOnMovingStateChangedListener(OnMovingStateChanged listener) {
        listeners.add(listener);
    }

    public void down(MotionEvent event) {
        if (isMapStatePermitsMarkerDragging()) {
            // A single finger records the touch point and schedules the 80 ms hold check; a second
            // finger cancels any pending check, so a pinch never starts a drag.
            if (event.getPointerCount() < 2 && event.getPointerCount() < 2) {
                base = new Point((int) event.getX(), (int) event.getY());
                handle.postDelayed(setDragging, 80);
            } else {
                handle.removeCallbacks(setDragging);
            }
            // Fast path: a touch on the marker that is already selected starts dragging without
            // waiting for the hold check.
            if (data.getSelectedMarker() != null && !dragging) {
                Point clickPoint = new Point((int) event.getX(), (int) event.getY());
                Point markerPoint = data.getMap().getProjection().toScreenLocation(data.getSelectedMarker().getPosition());
                Point extendedClickPoint = new Point(clickPoint);
                // The hit test uses a point shifted down by getPxToReject, while the drag offset
                // below is taken from the unshifted touch point.
                extendedClickPoint.y = extendedClickPoint.y + screenHelper.getPxToReject();
                if (Mathematics.isMarkerTouched(extendedClickPoint, markerPoint, screenHelper.getXdpi(), screenHelper.getYdpi(), screenHelper.getYdpi2()) && event.getPointerCount() < 2) {
                    offset_x = clickPoint.x - markerPoint.x;
                    offset_y = clickPoint.y - markerPoint.y;
                    dragging = true;
                    onMovingStarted();
                    data.getMap().getUiSettings().setScrollGesturesEnabled(false);
                    data.getMap().getUiSettings().setZoomGesturesEnabled(false);
                }
            }
        }
    }

    /**
     * Reuses the touch-up path; passing null is harmless because onTouchUp never reads its event.
     */
    public void endDraging() {
        onTouchUp(null);
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Only the area drawing, distance drawing and POI placing states allow dragging; a null state
     * or any other state returns false.
     */
    public boolean isMapStatePermitsMarkerDragging() {
        MapState state = Data.getInstance().getMapStatesController().getCurrentState();
        if (state != null)
            if (state instanceof AreaDrawingState || state instanceof DistanceDrawingState || state instanceof PoiPlacingState)
                return true;
        return false;
    }

    public void onTouchUp(MotionEvent event) {
        // A release within 80 ms of touch down cancels the hold check, so a quick tap never starts
        // a drag.
        handle.removeCallbacks(setDragging);
        if (dragging) {
            // Posted here and again after dragging is reset. The runnable reads dragging when it
            // runs, so gestures come back only once the drag flag is false.
            handle.postDelayed(setmapGesturesEnabled, 50);
        }
        if (data.getSelectedMarker() != null && dragging && data.getCurrentMeasuring() != null) {
            // For tool 2 the shape colour blanked by movePrepareTool is restored at once.
            if (data.getTool() == 2) {
                resetOriginalColor.run();
            }
            if (data.getTool() == 2 || data.getTool() == 1) {
                // Midpoints are reinserted only after a real move and when the shape has at least
                // two points, mirroring the cases in which movePrepareTool removed them.
                if (data.getCurrentMeasuring().getHelper().getShape().getPoints().size() > 1 && drawingStateSaved) {
                    if (data.getTool() == 2) {
                        // With three markers, the previous marker's own previous midpoint is also
                        // restored. Then a shape with more than two points gets both side
                        // midpoints back; otherwise the marker at index 1 gets its previous
                        // midpoint and index 0 its next one.
                        if (data.getCurrentMeasuring().getHelper().getShape().getMarkers().size() == 3)
                            data.getCurrentMeasuring().getHelper().insertPrevShapeMidPoint(data.getCurrentMeasuring().getHelper().getPrevShapeMarker(data.getSelectedMarker()));
                        if (data.getCurrentMeasuring().getHelper().getShape().getPoints().size() > 2)
                            data.getCurrentMeasuring().getHelper().insertSideShapeMidPoints(data.getSelectedMarker());
                        else if (data.getCurrentMeasuring().getHelper().getShape().getMarkers().indexOf(data.getSelectedMarker()) == 1)
                            data.getCurrentMeasuring().getHelper().insertPrevShapeMidPoint(data.getSelectedMarker());
                        else if (data.getCurrentMeasuring().getHelper().getShape().getMarkers().indexOf(data.getSelectedMarker()) == 0)
                            data.getCurrentMeasuring().getHelper().insertNextShapeMidPoint(data.getSelectedMarker());
                    } else {
                        // The first marker gets only its next midpoint back, the last only its
                        // previous one, and inner markers both. For example, with 5 markers, index
                        // 4 takes the previous-midpoint branch.
                        int index = data.getCurrentMeasuring().getHelper().getShape().getMarkers().indexOf(data.getSelectedMarker());
                        if (index == 0)
                            data.getCurrentMeasuring().getHelper().insertNextShapeMidPoint(data.getSelectedMarker());
                        else if (index == data.getCurrentMeasuring().getHelper().getShape().getMarkers().size() - 1)
                            data.getCurrentMeasuring().getHelper().insertPrevShapeMidPoint(data.getSelectedMarker());
                        else
                            data.getCurrentMeasuring().getHelper().insertSideShapeMidPoints(data.getSelectedMarker());
                    }
                    // The dropped marker gets the plain "marker" snippet, and the add/delete state
                    // switches to DeleteState.
                    data.getSelectedMarker().setSnippet("marker");
                    data.getAddDeleteState().setState(new DeleteState());
                }
                testApp.stateChanged("manual_measuring_marker_finish_draging", testApp.getContext());
            }
            // The per-drag flags are reset before listeners hear that the drag ended.
            toolPreparedForDrag = false;
            drawingStateSaved = false;
            dragging = false;
            onMovingEnded();
            handle.postDelayed(setmapGesturesEnabled, 50);

        }
        // A final calculation captures the released position; clearing both flags then stops the
        // two worker loops at their next check.
        if (doCalculations && Data.getInstance().getCurrentMeasuring() != null) {
            Data.getInstance().getCurrentMeasuring().getHelper().getShape().doCalculations();
        }
        moveMap = false;
        doCalculations = false;
    }

    public void move(MotionEvent event) {
        // Moving more than 20 px on either axis from the touch-down point cancels the pending hold
        // check. It is also cancelled when no touch-down point was recorded.
        if (base == null || (Math.abs(base.x - event.getX()) > 20
                || Math.abs(base.y - event.getY()) > 20)) {
            handle.removeCallbacks(setDragging);
        }
        if (data.getCurrentMeasuring() != null && data.getSelectedMarker() != null && dragging) {
            // The first move of a drag saves the shape state, removes the neighbouring midpoints,
            // and only then records the marker index.
            if (!drawingStateSaved) {
                data.getCurrentMeasuring().getHelper().getShape().saveState();
                drawingStateSaved = true;
                if (!toolPreparedForDrag)
                    movePrepareTool();
                markerID = data.getCurrentMeasuring().getHelper().getShape().getMarkers().indexOf(data.getSelectedMarker());
            }
            // The finger position minus the stored offset gives the marker's screen point. For
            // example, a finger at (150, 300) with offsets (10, 5) puts the marker at (140, 295).
            currentMarkerPoint = new Point(((int) event.getX()) - offset_x, ((int) event.getY()) - offset_y);
            Projection projection = data.getMap().getProjection();
            LatLng currentLatLng = data.getMap().getProjection().fromScreenLocation(currentMarkerPoint);
            data.getSelectedMarker().setPosition(currentLatLng);
            // POI markers are moved without showing their info window.
            if (data.getSelectedMarker().getSnippet() == null || !data.getSelectedMarker().getSnippet().equals("marker_poi")) {
                data.getSelectedMarker().showInfoWindow();
            }
            // When isScrolling returns false, the scroll loop takes over updating the shape point
            // after each camera step; otherwise the point is updated here directly.
            if (!screenHelper.isScrolling(ctx, data.getSelectedMarker().getPosition(), projection)) {
                moveMap = true;
                moveMap();
            } else {
                moveMap = false;
                data.getCurrentMeasuring().getHelper().getShape().updatePoint(markerID, currentLatLng, true);
            }
            // Each move keeps the recalculation loop alive until touch up clears the flag.
            doCalculations = true;
            doCalculations();
        }
    }

    public void onMapTouch(MotionEvent event) {
        // Actions other than down, up and move are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                move(event);
                break;
        }
    }

    /**
     * Notifies each registered listener, in registration order, that the drag ended.
     */
    public void onMovingEnded() {
        for (OnMovingStateChanged listener : listeners) {
            listener.onStateChagned(STATE_STARTED_ENDED);
        }
    }

    /**
     * Notifies each registered listener that a drag started.
     */
    public void onMovingStarted() {
        for (OnMovingStateChanged listener : listeners) {
            listener.onStateChagned(STATE_STARTED_MOVING);
        }
    }

    public void removeOnMovingStateChangedListener(OnMovingStateChanged listener) {
        listeners.remove(listener);
    }

    // Recalculates the shape on the UI thread about three times a second while dragging.
    private void doCalculations() {
        if (!doCalculationsRunning) {
            // The flag is set before the thread starts, so the next move event cannot launch a
            // second loop in the meantime.
            doCalculationsRunning = true;
            new Thread() {
                @Override
                public void run() {
                    doCalculationsRunning = true;
                    // ctx must be an ActivityDrawer for the cast. The posted task checks the flag
                    // again because it may run after touch up has cleared it.
                    while (doCalculations) {
                        ((ActivityDrawer) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (doCalculations && Data.getInstance().getCurrentMeasuring() != null) {
                                    Data.getInstance().getCurrentMeasuring().getHelper().getShape().doCalculations();
                                }
                            }
                        });
                        try {
                            sleep(333);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    doCalculationsRunning = false;
                }
            }.start();
        }
    }

    // Scrolls the map while the dragged marker is near the screen edge, keeping the marker under the finger.
    private void moveMap() {
        // The flag is set before the thread starts, so repeated move events share a single
        // scrolling loop.
        if (!moveMapRunning) {
            moveMapRunning = true;
            new Thread() {
                @Override
                public void run() {
                    moveMapRunning = true;
                    while (moveMap) {
                        long start = System.currentTimeMillis();
                        ((ActivityDrawer) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each tick scrolls by one fortieth of the two screenHelper
                                // values; for example, 400 gives a 10 px step every tick.
                                data.getMap().moveCamera(CameraUpdateFactory.scrollBy(screenHelper.getX() / 40, screenHelper.getY() / 40));
                                // Converting the same screen point after the camera step keeps the
                                // marker fixed under the finger while the map slides beneath it.
                                LatLng currentLatLng = data.getMap().getProjection().fromScreenLocation(currentMarkerPoint);
                                // Checked again because touch up may have ended the drag between
                                // posting and running.
                                if (moveMap) {
                                    data.getSelectedMarker().setPosition(currentLatLng);
                                    data.getCurrentMeasuring().getHelper().getShape().updatePoint(markerID, currentLatLng, true);
                                }

                            }
                        });
                        long end = System.currentTimeMillis();
                        // Only the time taken to post the task is subtracted from the 50 ms
                        // period. For example, posting in 3 ms sleeps 47 ms, and 50 ms or more
                        // skips the sleep.
                        long sleep = 50 - (end - start);
                        if (sleep > 0) {
                            try {
                                sleep(sleep);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    moveMapRunning = false;
                }
            }.start();
        }
    }

    /**
     * Restores the shape colour from the helper's stored colour, provided a measuring is still
     * current.
     */
    private final Runnable resetOriginalColor = new Runnable() {
        @Override
        public void run() {
            if (data.getCurrentMeasuring() != null) {
                data.getCurrentMeasuring().getHelper().getShape().setColor(data.getCurrentMeasuring().getHelper().getColor());
            }
        }
    };

    private void movePrepareTool() {
        if (data.getTool() == 2) {
            // Cancels any pending run of the colour reset so it cannot undo the blanking that
            // follows.
            handle.removeCallbacks(resetOriginalColor);
            data.getCurrentMeasuring().getHelper().getShape().setColor(0);
            // A "marker" in a shape with more than three points loses both side midpoints. With
            // exactly three points, only a neighbour whose snippet is "marker_mid" is removed,
            // checking the previous side first.
            if (data.getSelectedMarker().getSnippet().equals("marker") && data.getCurrentMeasuring().getHelper().getShape().getPoints().size() > 3) {
                data.getCurrentMeasuring().getHelper().removeSideShapeMidPoints(data.getSelectedMarker());
                toolPreparedForDrag = true;
            } else if (data.getSelectedMarker().getSnippet().equals("marker") && data.getCurrentMeasuring().getHelper().getShape().getPoints().size() > 2) {
                if (data.getCurrentMeasuring().getHelper().getPrevShapeMarker(data.getSelectedMarker()).getSnippet().equals("marker_mid")) {
                    data.getCurrentMeasuring().getHelper().removePrevShapeMidPoint(data.getSelectedMarker());
                } else if (data.getCurrentMeasuring().getHelper().getNextShapeMarker(data.getSelectedMarker()).getSnippet().equals("marker_mid")) {
                    data.getCurrentMeasuring().getHelper().removeNextShapeMidPoint(data.getSelectedMarker());
                }
                toolPreparedForDrag = true;
            }
        }
        if (data.getTool() == 1) {
            // For tool 1, only "marker" snippets are prepared; a single-marker shape has no
            // midpoints, yet the tool still counts as prepared.
            if (data.getSelectedMarker().getSnippet().equals("marker")) {
                int index = data.getCurrentMeasuring().getHelper().getShape().getMarkers().indexOf(data.getSelectedMarker());
                if (data.getCurrentMeasuring().getHelper().getShape().getMarkers().size() > 1) {
                    // Endpoints have a midpoint on one side only: index 0 loses the next one, the
                    // last index the previous one, and inner markers both.
                    if (index == 0) {
                        data.getCurrentMeasuring().getHelper().removeNextShapeMidPoint(data.getSelectedMarker());
                    } else if (index == data.getCurrentMeasuring().getHelper().getShape().getMarkers().size() - 1) {
                        data.getCurrentMeasuring().getHelper().removePrevShapeMidPoint(data.getSelectedMarker());
                    } else {
                        data.getCurrentMeasuring().getHelper().removeSideShapeMidPoints(data.getSelectedMarker());
                    }
                }
                toolPreparedForDrag = true;
            }
        }
    }

    // Runs shortly after touch down: starts dragging any marker of the current shape near the touch point.
    private final Runnable setDragging = new Runnable() {
        @Override
        public void run() {
            Log.e("FragmentMap", "run:  setDragging ");
            try {
                if (data.getMap() != null) {
                    Projection projection = data.getMap().getProjection();
                    if (data.getCurrentMeasuring() != null && data.getCurrentMeasuring().getHelper().getShape().getMarkers() != null) {
                        List<Marker> markerList = data.getCurrentMeasuring().getHelper().getShape().getMarkers();
                        // The first marker within 15 dp of the touch point wins, and later markers
                        // are skipped once dragging is set. A null entry ends the scan.
                        for (int i = 0; i < markerList.size(); i++) {
                            if (!dragging) {
                                Point clickPoint = new Point(base.x, base.y);
                                Marker marker = markerList.get(i);
                                if (marker == null)
                                    return;
                                Point markerPoint = projection.toScreenLocation(marker.getPosition());
                                if (Mathematics.pointHitsPoint(
                                        clickPoint,
                                        markerPoint,
                                        ScreenHelper.dpToPx(15.0, ctx))) {
                                    // Selection moves to the hit marker before the offset is
                                    // taken, so onTouchUp and move work on this marker.
                                    Drawing.deselectMarker();
                                    Drawing.selectMarker(markerList.get(i));
                                    offset_x = clickPoint.x - markerPoint.x;
                                    offset_y = clickPoint.y - markerPoint.y;
                                    dragging = true;
                                    onMovingStarted();
                                    data.getMap().getUiSettings().setScrollGesturesEnabled(false);
                                    data.getMap().getUiSettings().setZoomGesturesEnabled(false);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure during the automatic drag start is reported to analytics instead of
                // escaping the handler.
                Analytics.sendBadBehaviorStatistics("Moving marker", "auto set draging");
                e.printStackTrace();
            }
        }
    };
    private final Runnable setmapGesturesEnabled = new Runnable() {
        @Override
        public void run() {
            if (Data.getInstance().getMap() != null) {
                // If a new drag began within the 50 ms delay, gestures stay disabled.
                if (!dragging) {
                    Data.getInstance().getMap().getUiSettings().setScrollGesturesEnabled(true);
                    Data.getInstance().getMap().getUiSettings().setZoomGesturesEnabled(true);
                }
            }
        }
    };

    /**
     * Receives STATE_STARTED_MOVING or STATE_STARTED_ENDED from onMovingStarted and onMovingEnded.
     */
    public interface OnMovingStateChanged {
        void onStateChagned(int state);
    }
}
