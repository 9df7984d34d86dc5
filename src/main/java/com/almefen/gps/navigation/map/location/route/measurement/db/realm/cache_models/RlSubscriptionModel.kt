/*
 * Holds one subscription as a Realm object whose fields are private and reached only through
 * explicit open getters and setters. The companion's parse functions build unmanaged instances
 * from API SubscriptionModel objects, either one at a time or for a whole collection. Each field
 * is copied across, and the features list is flattened into one string.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models

import com.almefen.gps.navigation.map.location.route.measurement.farmis_api.api.models.billing.SubscriptionModel
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RlSubscriptionModel : RealmObject() {

    /**
     * This is the primary key, filled from the API model's id in parse.
     */
    @PrimaryKey
    private var primaryId: Int = 0

    private var subscriptionId: String? = null
    private var service: String? = null
    private var state: Int = 0
    private var updatedAt: Long = 0
    private var expiresAt: Long = 0
    private var features: String? = null


    open fun getFeatures(): String? {
        return features
    }

    open fun setFeatures(features: String?) {
        this.features = features
    }

    open fun getId(): Int {
        return primaryId
    }

    open fun setId(id: Int) {
        this.primaryId = id
    }

    open fun getSubscriptionId(): String? {
        return subscriptionId
    }

    open fun setSubscriptionId(subscriptionId: String?) {
        this.subscriptionId = subscriptionId
    }

    open fun getService(): String? {
        return service
    }

    open fun setService(service: String?) {
        this.service = service
    }

    open fun getState(): Int {
        return state
    }

    open fun setState(state: Int) {
        this.state = state
    }

    open fun getUpdatedAt(): Long {
        return updatedAt
    }

    open fun setUpdatedAt(updatedAt: Long) {
        this.updatedAt = updatedAt
    }

    open fun getExpiresAt(): Long {
        return expiresAt
    }

    open fun setExpiresAt(expiresAt: Long) {
        this.expiresAt = expiresAt
    }

    companion object {
        fun parse(model: SubscriptionModel): RlSubscriptionModel {
            return RlSubscriptionModel().apply {
                setId(model.id)
                setSubscriptionId(model.subscriptionId)
                setService(model.service)
                setState(model.state)
                setUpdatedAt(model.updatedAt)
                setExpiresAt(model.expiresAt)
                // The feature list is kept as one comma-joined string; for example, features ["x",
                // "y"] become "x,y".
                setFeatures(model.features.joinToString(","))
            }
        }

        /**
         * Returns a List in the input's iteration order, with one new object per element; an empty
         * input gives an empty list.
         */
        fun parse(model: Collection<SubscriptionModel>): Collection<RlSubscriptionModel> {
            return model.map {
                parse(it)
            }
        }
    }
}
