/*
 * Callbacks reporting how an export, and the sharing of its result, ended.
 */
package com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.intefaces

interface OnShareEventListener {
    fun onExportCompleted()
    fun onExportFailed()
    fun onSharingFailed()
    fun onShared()
    fun onExportCanceled()
}
