/*
 * Lets fragments check the stored subscription state. onCreate builds a SubscriptionManager from
 * the fragment's context, and isSubscribe reads the SUBSCRIBE flag through it.
 */
package com.valrero.vision.subscription.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.valrero.vision.subscription.AppSubscription
import com.valrero.vision.subscription.manager.PreferencesKeys
import com.valrero.vision.subscription.manager.SubscriptionManager

open class BaseSubFragment : Fragment() {

    /**
     * Set only in onCreate, so reading isSubscribe before then throws because this lateinit is
     * still unset.
     */
    private lateinit var subscriptionManager: SubscriptionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subscriptionManager = SubscriptionManager(requireContext())
    }

    val isSubscribe: Boolean
        get() {
            // The debug flag is read but does not change the result
            AppSubscription().isDebug()
            // Returns false when the SUBSCRIBE key has never been stored.
            return subscriptionManager.geBoolean(PreferencesKeys.SUBSCRIBE, false)
        }
}
