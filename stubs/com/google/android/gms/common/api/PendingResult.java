/*
 * Stand-in for Google Play services (com.google.android.gms.common.api.PendingResult): an answer
 * worked out on a thread of its own. await blocks for it; a ResultCallback gets it on the main
 * looper. A timeout or a failed lookup gives the answer the failure status makes.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

public class PendingResult<R extends Result> {
    private final FutureTask<R> work;
    private final Function<Status, R> failed;

    public PendingResult(Callable<R> answer, Function<Status, R> failed) {
        this.work = new FutureTask<>(answer);
        this.failed = failed;
        new Thread(work).start();
    }

    public R await(long time, TimeUnit unit) {
        try {
            return work.get(time, unit);
        } catch (TimeoutException e) {
            return failed.apply(new Status(CommonStatusCodes.TIMEOUT));
        } catch (Exception e) {
            return failed.apply(new Status(CommonStatusCodes.NETWORK_ERROR));
        }
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Thread(() -> {
            R result = await(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }).start();
    }
}
