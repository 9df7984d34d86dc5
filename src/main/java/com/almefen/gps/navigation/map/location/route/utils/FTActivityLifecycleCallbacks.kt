package com.almefen.gps.navigation.map.location.route.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tracks the most recent activity to be created, started, resumed or paused; with several
 * activities, whichever fired last wins.
 */
class FTActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.currentActivity = activity
    }

    /**
     * Leaves currentActivity unchanged, so it can still point at an activity that has been
     * destroyed.
     */
    override fun onActivityDestroyed(activity: Activity) {

    }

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

    override fun onActivityStopped(activity: Activity) {
    }
}
