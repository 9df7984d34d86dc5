package com.almefen.gps.navigation.map.location.route.measurement.events

import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/** The measuring screens' events on EventBus. */
object AppEvents {
    /** Show [fragment] in the measuring screen. */
    class OpenFragmentEvent @JvmOverloads constructor(val fragment: Fragment, val addToBackstack: Boolean = false, val showButton: Boolean = false)

    /** The stored measurements changed. */
    class DataModifiedEvent

    @JvmStatic
    fun send(event: Any) = EventBus.getDefault().post(event)

    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)
}
