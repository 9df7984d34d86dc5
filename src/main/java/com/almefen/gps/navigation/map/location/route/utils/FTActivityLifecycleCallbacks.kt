package com.almefen.gps.navigation.map.location.route.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tracks in currentActivity the activity that last received a create, start, resume or pause
 * callback.
 */
class FTActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.currentActivity = activity
    }

    /**
     * Clears currentActivity when the activity it points at is destroyed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        // Identity check: destroying an older activity after a newer one took over keeps the newer
        // reference.
        if (this.currentActivity === activity) {
            this.currentActivity = null
        }
    }

    /**
     * Pause also records the activity, so currentActivity may point at one not in the foreground.
     */
    override fun onActivityPaused(activity: Activity) {
        this.currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        this.currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        this.currentActivity = activity
    }

    /**
     * Stopping leaves currentActivity unchanged until the activity is destroyed.
     */
    override fun onActivityStopped(activity: Activity) {
    }
}
