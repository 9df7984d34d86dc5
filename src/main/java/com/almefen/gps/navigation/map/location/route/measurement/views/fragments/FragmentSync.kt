/*
 * Base class for fragments that refresh their content when data changes. Subclasses override
 * onDataChanged, which runs after a sync succeeds or fails and on each DataModifiedEvent. The sync
 * broadcast receiver is created in onActivityCreated, registered in onStart and unregistered in
 * onStop, so onStart needs onActivityCreated to have run first.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.almefen.gps.navigation.map.location.route.measurement.events.AppEvents
import com.almefen.gps.navigation.map.location.route.measurement.synchro.SyncBroadcastReceiver
import com.almefen.gps.navigation.map.location.route.measurement.synchro.synchronizer.OnSyncResultListener
import org.greenrobot.eventbus.Subscribe

abstract class FragmentSync : Fragment() {
    private var syncBroadcastReceiver: SyncBroadcastReceiver? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a sync that finished, with success or failure, triggers a refresh; start,
        // subscription and connection callbacks are ignored.
        syncBroadcastReceiver = SyncBroadcastReceiver(object : OnSyncResultListener {
            override fun onStarted() {
                // do nothing
            }

            override fun onSuccess() {
                onDataChanged()
            }

            override fun onFailure() {
                onDataChanged()
            }

            override fun onSubscriptionEnded() {
                // do nothing
            }

            override fun onConnectionFailure() {
                // do nothing
            }
        })
    }

    open fun onDataChanged() {}

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun onDataModifiedEvent(ignored: AppEvents.DataModifiedEvent) {
        onDataChanged()
    }

    override fun onStart() {
        super.onStart()
        AppEvents.register(this)
        syncBroadcastReceiver!!.register(context)
    }

    override fun onStop() {
        AppEvents.unregister(this)
        syncBroadcastReceiver!!.unregister(context)
        super.onStop()
    }

}
