/*
 * Caches the signed-in user's account state as a Realm row, with its subscriptions held in a
 * RealmList of RlSubscriptionModel. commit and delete each open a Realm instance from Database,
 * run one transaction and close the instance again. clear removes the stored row without needing a
 * model instance. The account type is derived from the two flags, and shouldBeUpdated tells
 * callers when the cached row is stale.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models

import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.Database
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RlFamUserModel : RealmObject() {

    // Only one cached user is stored, so the key is fixed
    @PrimaryKey
    open var uniqueId: String = "SingleUser"
    open var userId: Int = 0
    open var profileId: Int = 0
    open var modifiedAtMills: Long = 0

    open var isSubscribed: Boolean = false
    open var isTrail: Boolean = false

    open var trailExpiresAt: Long = 0

    open var subscriptionList: RealmList<RlSubscriptionModel> = RealmList()

    /**
     * copyToRealmOrUpdate upserts by uniqueId, so committing again replaces the stored row instead
     * of failing on the duplicate key.
     */
    private fun saveToRealm(realm: Realm) {
        realm.copyToRealmOrUpdate(this)
    }

    private fun removeFromRealm(realm: Realm) {
        // A managed object deletes itself; an unmanaged copy is looked up by uniqueId in the given realm.
        if (isManaged) {
            deleteFromRealm()
        } else {
            realm.where(RlFamUserModel::class.java).equalTo("uniqueId", uniqueId).findFirst()?.deleteFromRealm()
        }
    }

    fun commit() {
        val mRealm = Database.getDatabase().realmInstance
        mRealm.executeTransaction { realm ->
            saveToRealm(realm)
        }
        mRealm.close()
    }

    fun delete() {
        val mRealm = Database.getDatabase().realmInstance
        mRealm.executeTransaction { realm ->
            removeFromRealm(realm)
        }
        mRealm.close()
    }

    fun shouldBeUpdated(): Boolean {
        // Example: if modifiedAtMills is 3,600,001 ms in the past, the difference exceeds
        // CACHE_LIFE_IN_MILLS and this returns true; at exactly 3,600,000 ms it returns false.
        // While modifiedAtMills keeps its default of 0, this reports stale.
        return System.currentTimeMillis() - modifiedAtMills > CACHE_LIFE_IN_MILLS
    }

    fun getValidSubscribtion(): RlSubscriptionModel? {
        return null
    }

    enum class ACCOUNT_TYPE {
        BASIC, TRAIL, PREMIUM
    }

    val type: ACCOUNT_TYPE
        get() {
            // isSubscribed is checked first, so a user with both flags set is PREMIUM.
            return if (isSubscribed) {
                ACCOUNT_TYPE.PREMIUM
            } else if (isTrail) {
                ACCOUNT_TYPE.TRAIL
            } else {
                ACCOUNT_TYPE.BASIC
            }
        }

    val typeString: String
        get() {
            // These are fixed English labels, unlike getTypeString below, which reads localized
            // resources.
            return when (type) {
                ACCOUNT_TYPE.BASIC -> "Trial Expired"
                ACCOUNT_TYPE.PREMIUM -> "Subscribed"
                ACCOUNT_TYPE.TRAIL -> "Trial"
            }
        }

    companion object {
        const val CACHE_LIFE_IN_MILLS = 3600_000

        fun clear() {
            val mRealm = Database.getDatabase().realmInstance
            // Deletes whichever RlFamUserModel row findFirst returns; with no row stored, the call
            // does nothing.
            mRealm.executeTransaction { realm ->
                val instance = realm.where(RlFamUserModel::class.java).findFirst()
                instance?.deleteFromRealm()
            }
            mRealm.close()
        }

        fun getTypeString(famUser: RlFamUserModel?): String? {
            // A null user maps to the offline string rather than to any account type.
            return testApp.context.getString(if (famUser == null) {
                R.string.offline
            } else {
                when (famUser.type) {
                    ACCOUNT_TYPE.BASIC -> R.string.account_free
                    ACCOUNT_TYPE.PREMIUM -> R.string.account_premium
                    ACCOUNT_TYPE.TRAIL -> R.string.account_trial
                }
            })
        }
    }
}
