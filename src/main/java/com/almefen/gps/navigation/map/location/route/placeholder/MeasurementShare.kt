/*
 * PLACEHOLDER (I-14), to be deleted when I-11 (Measurement tab) brings the real screen(s) into the build: only so that
 * SplashActivity's push routes to them compile before then. Not in the manifest; nothing reaches them.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share

object Share {
    @JvmField var Taskclear = -1
    @JvmField var TYPE_MY_MEASUREMENT = -1
}
