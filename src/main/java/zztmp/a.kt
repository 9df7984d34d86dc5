package com.almefen.gps.navigation.map.location.route.activity
import com.almefen.gps.navigation.map.location.route.BaseActivity
val BaseActivity.tag: String get() = TAG
@JvmName("tagOf") fun BaseActivity.getTag(): String = TAG
