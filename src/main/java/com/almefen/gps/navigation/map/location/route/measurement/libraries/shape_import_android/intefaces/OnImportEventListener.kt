/*
 * Callbacks telling a caller whether a shape-file import completed or failed.
 */
package com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.intefaces

interface OnImportEventListener {
    fun onImportCompleted()
    fun onImportFailed()
}
