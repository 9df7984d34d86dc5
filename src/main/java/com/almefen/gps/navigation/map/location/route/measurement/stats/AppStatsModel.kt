/*
 * Holds an immutable snapshot of the app version, flavor, login and subscription details and
 * per-type item counts. toJSON turns it into a JSONObject whose keys match the property names.
 */
package com.almefen.gps.navigation.map.location.route.measurement.stats

import org.json.JSONObject

data class AppStatsModel(
        val appVersion: Int,
        val appFlavor: String,
        val isLoggedIn: Boolean,
        val subscriptionInfo: String?,
        val subscriptionId: String?,
        val accountId: String?,
        val fieldCount: Int,
        val distanceCount: Int,
        val poiCount: Int,
        val groupCount: Int
) {

    fun toJSON(): JSONObject {
        return JSONObject().apply {
            put("appVersion", appVersion)
            put("appFlavor", appFlavor)
            put("isLoggedIn", isLoggedIn)
            // The nullable strings are passed to put as they are, and JSONObject.put with a null
            // value removes the key, so absent subscription or account fields are left out of the
            // output.
            put("subscriptionInfo", subscriptionInfo)
            put("subscriptionId", subscriptionId)
            put("accountId", accountId)
            put("fieldCount", fieldCount)
            put("distanceCount", distanceCount)
            put("poiCount", poiCount)
            put("groupCount", groupCount)
        }
    }

}
