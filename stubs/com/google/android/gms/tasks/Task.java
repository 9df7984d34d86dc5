/*
 * Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): a result that is
 * pending until it completes with a value or an exception; listeners run on the main looper once
 * it has one (an activity-bound listener is dropped when its activity is destroyed).
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    synchronized void complete(TResult result, Exception exception) {
        if (complete) throw new IllegalStateException("Task is already complete");
        this.result = result;
        this.exception = exception;
        complete = true;
        for (Runnable listener : waiting) post(listener);
        waiting.clear();
    }

    private static void post(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }

    private synchronized Task<TResult> whenComplete(Activity activity, Runnable listener) {
        Runnable call = () -> {
            if (activity == null || !activity.isDestroyed()) listener.run();
        };
        if (complete) post(call);
        else waiting.add(call);
        return this;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return whenComplete(activity, () -> {
            if (exception == null) listener.onSuccess(result);
        });
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return whenComplete(activity, () -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return whenComplete(activity, () -> listener.onComplete(this));
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(null, listener);
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /** Throws the failure when it is of the given type, and wraps any other failure. */
    public synchronized <X extends Throwable> TResult getResult(Class<X> failureType) throws X {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (failureType.isInstance(exception)) throw failureType.cast(exception);
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }
}
