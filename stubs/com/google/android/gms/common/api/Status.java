/*
 * Stand-in for Google Play services (com.google.android.gms.common.api.Status): a status code of
 * CommonStatusCodes, with the screen that can mend it when there is one.
 */
package com.google.android.gms.common.api;

import android.content.Intent;

public final class Status implements Result {
    private final int statusCode;
    final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= CommonStatusCodes.SUCCESS;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=" + resolution + "}";
    }
}
