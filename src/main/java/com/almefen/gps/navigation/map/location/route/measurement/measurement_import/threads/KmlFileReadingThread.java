/*
 * Reads a KML file on a background thread and turns each parsed shape into a measurement. It
 * reports progress through optional callbacks posted to the supplied Handler, so they run on that
 * handler's thread rather than on this one. run() calls readFile once, which posts onStart with
 * the reader's total, one onUpdate per kept measurement, then onFinish with the collected list. If
 * reading fails or an Exception is thrown, it posts onFail followed by onFinish instead. cancel()
 * may be called from any thread and sets a shared AtomicBoolean that readFile polls between steps;
 * onFinish is posted only after such a check finds the thread still running.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.threads;

import android.os.Handler;
import android.util.Log;

import com.mcxiaoke.koi.ext.HandlerKt;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers.BaseMeasurementHelper;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.readers.AbsFileReader;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.readers.KmlFileReader;
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.ShapeImportUtils;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KmlFileReadingThread extends Thread {

    /**
     * Public and non-final, so a different AbsFileReader can be assigned before start(); readFile
     * uses it both to parse the text and to iterate the parsed shapes.
     */
    public AbsFileReader mFileReader = new KmlFileReader();
    /**
     * Cleared by cancel() and never set back to true, so once cancelled every later keepGoing()
     * check reports cancellation; atomic so a cancel from another thread is seen by the worker.
     */
    private AtomicBoolean keepRunning = new AtomicBoolean(true);

    @NotNull
    private final String filePath;

    @NotNull
    private final Handler handler;
    /**
     * The callbacks are read when each posted runnable runs on the handler's thread, not when it
     * is posted, so replacing or clearing one mid-read affects runnables still queued; a null
     * callback is simply skipped.
     */
    @Nullable
    private Function0<Unit> onFail = null;
    @Nullable
    private Function1<List<MeasurementModelInterface>, Unit> onFinish = null;
    @Nullable
    private Function1<Integer, Unit> onStart = null;
    @Nullable
    private Function2<Integer, MeasurementModelInterface, Unit> onUpdate = null;

    // constructors
    public KmlFileReadingThread(@NotNull Handler handler, @NotNull String filePath) {
        this.handler = handler;
        this.filePath = filePath;
    }

    // lifecycle methods
    @Override
    public void run() {
        // The boolean from readFile is discarded; callers learn the outcome only through the
        // callbacks.
        this.readFile(this.filePath);
    }

    // getters and setters
    @NotNull
    public final String getFilePath() {
        return this.filePath;
    }

    @NotNull
    public final Handler getHandler() {
        return this.handler;
    }

    @Nullable
    public final Function0<Unit> getOnFail() {
        return this.onFail;
    }

    public final void setOnFail(@Nullable Function0<Unit> onFail) {
        this.onFail = onFail;
    }

    @Nullable
    public final Function1<List<MeasurementModelInterface>, Unit> getOnFinish() {
        return this.onFinish;
    }

    public final void setOnFinish(@Nullable Function1<List<MeasurementModelInterface>, Unit> onFinish) {
        this.onFinish = onFinish;
    }

    @Nullable
    public final Function1<Integer, Unit> getOnStart() {
        return this.onStart;
    }

    public final void setOnStart(@Nullable Function1<Integer, Unit> onStart) {
        this.onStart = onStart;
    }

    @Nullable
    public final Function2<Integer, MeasurementModelInterface, Unit> getOnUpdate() {
        return this.onUpdate;
    }

    public final void setOnUpdate(@Nullable Function2<Integer, MeasurementModelInterface, Unit> onUpdate) {
        this.onUpdate = onUpdate;
    }

    /**
     * Returns true when an onFinish runnable was posted and false when a cancellation check
     * stopped it first. The list starts empty and is the same instance handed to onFinish, so it
     * is empty after a failed parse and, after a mid-loop Exception, holds the measurements
     * converted so far.
     */
    private final boolean readFile(String filePath) {
        List list = new ArrayList();

        try {
            // Cancellation is not checked while the file is read and parsed, so a cancel() during
            // these calls takes effect only afterwards.
            String fileContent = Utils.readFile(filePath);

            if (!this.mFileReader.read(fileContent)) {
                if (!this.keepGoing()) {
                    this.handler.post(() -> {
                        reportFail();
                    });
                    // Rechecked after posting onFail because cancel() may have arrived meanwhile;
                    // in that case onFinish is not posted.
                    if (this.keepGoing()) {
                        return false;
                    }
                    this.handler.post(() -> {
                        reportFinishPartial(list);
                    });
                    return true;
                }

                if (this.keepGoing()) {
                    return false;
                }

                this.handler.post(() -> {
                    reportFinishFailedRead(list);
                });
                return true;
            }

            if (!this.keepGoing()) {
                // onStart is posted with the reader's total count when it found any shapes.
                if (this.mFileReader.getTotalMeasurementCount() != 0) {
                    this.handler.post(() -> reportStart());
                }

                Iterator iterator = this.mFileReader.getMeasurementModels().iterator();
                // count advances only for kept measurements, so onUpdate positions start at 1 with
                // no gaps: if the first and third shapes convert and the second has no points,
                // onUpdate gets positions 1 and 2.
                int count = 0;

                while (iterator.hasNext()) {
                    ShapeModel shapeModel = (ShapeModel) iterator.next();
                    // Checked before each shape, so a cancel stops the loop at the next shape and
                    // the measurements collected so far are not reported.
                    if (this.keepGoing()) {
                        if (this.keepGoing()) {
                            return false;
                        }

                        this.handler.post(() -> {
                            this.reportFinishAfterInterrupt(list);
                        });
                        return true;
                    }

                    MeasurementModelInterface measurement = BaseMeasurementHelper.Companion.fromShareModel(shapeModel);
                    // Shapes that convert to null or have no points are dropped without a
                    // callback, so the onStart total may differ from the number of onUpdate calls.
                    if (measurement != null && measurement.getHelper().getShape().getPoints().size() > 0) {
                        // The coordinate list is rebuilt from the original shape model in Google
                        // Maps form before the measurement is stored.
                        measurement.setCoordinateList(ShapeImportUtils.INSTANCE.getGMapsCoordinates(shapeModel.getCoordinates()));
                        list.add(measurement);
                        count++;
                        // A final copy is needed because the lambda can only capture an
                        // effectively final local, and count keeps changing.
                        final int position = count;
                        // Handler runs posts in the order they were made, so onStart, each
                        // onUpdate and then onFinish arrive in that order.
                        this.handler.post(() -> {
                            this.reportUpdate(position, measurement);
                        });
                    }
                }

                if (this.keepGoing()) {
                    return false;
                }

                // The list is complete here because nothing is added after the loop.
                this.handler.post(() -> {
                    reportFinishComplete(list);
                });
                return true;
            }
            if (this.keepGoing()) {
                return false;
            }

            this.handler.post(() -> {
                reportFinishCancelled(list);
            });
            return true;
        } catch (Exception e) {
            // Only the message is logged, under a fixed tag; the stack trace is not.
            Log.e("TAG", "readFile: " + e.getMessage());
            // This path also covers Exceptions thrown while converting a shape, so onFinish may
            // receive a partly filled list.
            if (!this.keepGoing()) {
                this.handler.post(() -> {
                    reportFailAfterError();
                });
                if (this.keepGoing()) {
                    return false;
                }
                this.handler.post(() -> {
                    reportFinishAfterError(list);
                });
                return true;
            }
            if (this.keepGoing()) {
                return false;
            }

            this.handler.post(() -> {
                reportFinishAfterException(list);
            });
            return true;
        } catch (Throwable throwable) {
            if (this.keepGoing()) {
                return false;
            }

            this.handler.post(() -> {
                reportFinishAfterThrowable(list);
            });
            return true;
        }
    }

    /**
     * Only sets the flag; the worker notices at its next keepGoing() check. Called before start(),
     * the file is still read and parsed, but no callback is posted.
     */
    public final void cancel() {
        this.keepRunning.set(false);
    }

    // Returns true once cancelled, after dropping the handler's pending callbacks.
    private final boolean keepGoing() {
        if (this.keepRunning.get()) {
            return false;
        } else {
            HandlerKt.cancelAll(this.handler);
            return true;
        }
    }

    private void reportStart() {
        if (this.getOnStart() != null) {
            // The total is fetched from the reader when the runnable runs, not captured at posting
            // time.
            onStart.invoke(this.mFileReader.getTotalMeasurementCount());
        }
    }

    private void reportUpdate(int position, MeasurementModelInterface measurement) {
        if (this.getOnUpdate() != null) {
            onUpdate.invoke(position, measurement);
        }
    }

    private void reportFailAfterError() {
        if (this.getOnFail() != null) {
            onFail.invoke();
        }
    }

    /**
     * Each reportFinish variant invokes onFinish the same way with the list it is given; they
     * differ only in which path of readFile posts them.
     */
    private void reportFinishAfterError(List list) {
        if (this.getOnFinish() != null) {
            onFinish.invoke(list);
        }
    }

    private void reportFinishCancelled(List list) {
        if (this.getOnFinish() != null) {
            onFinish.invoke(list);
        }
    }

    private void reportFinishComplete(List list) {
        if (this.getOnFinish() != null) {
            onFinish.invoke(list);
        }
    }

    private void reportFinishAfterInterrupt(List list) {
        if (this.getOnFinish() != null) {
            onFinish.invoke(list);
        }
    }

    private void reportFinishFailedRead(List list) {
        if (this.getOnFinish() != null) {
            onFinish.invoke(list);
        }
    }

    private void reportFail() {
        if (this.getOnFail() != null) {
            onFail.invoke();
        }
    }

    private void reportFinishPartial(List list) {
        if (this.getOnFinish() != null) {
            onFinish.invoke(list);
        }
    }

    private void reportFinishAfterException(List list) {
        if (this.getOnFinish() != null) {
            onFinish.invoke(list);
        }
    }

    private void reportFinishAfterThrowable(List list) {
        if (this.getOnFinish() != null) {
            onFinish.invoke(list);
        }
    }
}
