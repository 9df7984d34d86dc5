package com.almefen.gps.navigation.map.location.route.measurement.utils

import androidx.fragment.app.FragmentManager

/** Drops every fragment of the back stack. */
fun clearStack(fm: FragmentManager) {
    fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}
