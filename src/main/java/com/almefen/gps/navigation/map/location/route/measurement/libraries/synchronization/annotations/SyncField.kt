package com.almefen.gps.navigation.map.location.route.measurement.libraries.synchronization.annotations

/** The key under which a field is exchanged with the cloud copy. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class SyncField(val synchName: String)
