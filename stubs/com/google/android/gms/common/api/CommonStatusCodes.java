/* Stand-in for Google Play services (com.google.android.gms.common.api.CommonStatusCodes): the status codes the stand-ins report. */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int NETWORK_ERROR = 7;
    public static final int TIMEOUT = 15;
    public static final int CANCELED = 16;

    protected CommonStatusCodes() {
    }
}
