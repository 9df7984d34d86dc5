/*
 * Stand-in for Google Play services Tasks (com.google.android.gms.tasks.TaskCompletionSource):
 * hands out a pending Task and completes it later with a value or an exception.
 */
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
