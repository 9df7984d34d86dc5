/*
 * Mutable count holder with zero defaults and an optional RlFamUserModel, so it can be created
 * empty and filled in later.
 */
package com.almefen.gps.navigation.map.location.route.measurement.stats

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel

data class UserStatsModel(
        var fieldCount: Long = 0,
        var distanceCount: Long = 0,
        var poiCount: Long = 0,
        var userModel: RlFamUserModel? = null
)
