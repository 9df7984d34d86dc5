package com.almefen.gps.navigation.map.location.route.measurement

/** The edition this build is: the basic one (with ads and the premium offer). */
object BuildFlavor {
    @JvmStatic
    val isFlavorPro: Boolean = false

    @JvmStatic
    val isFlavorAdFree: Boolean = false

    @JvmStatic
    val isFlavourBasic: Boolean = true
}
