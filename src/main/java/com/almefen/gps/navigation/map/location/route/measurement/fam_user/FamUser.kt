package com.almefen.gps.navigation.map.location.route.measurement.fam_user

import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel

/** The measuring account. No account service is joined to this app, so nobody is logged in. */
object FamUser {
    fun isLoggedIn(): Boolean = false

    fun getDataCache(): RlFamUserModel? = RlDbProvider.getFamUser()

    @JvmStatic
    fun getData(callback: (RlFamUserModel?) -> Unit, force: Boolean) = callback(getDataCache())
}
