package com.almefen.gps.navigation.map.location.route.measurement.views.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.appcompat.app.AppCompatActivity
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.importData.ActivityImportSelection
import java.io.File
import java.util.Locale

/** Base of the measuring screens: the billing callbacks they may answer, and the file importer. */
abstract class ActivityBase : AppCompatActivity() {
    private var importer: Importer? = null

    fun acquireImporter(): Importer = importer ?: Importer().also { importer = it }

    /** Opened with no measuring map behind it (a file opened with the app), this screen is the one in front. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (testApp.getContext() == null) testApp.setContext(this)
    }

    open fun onBillingError(errorCode: Int, error: Throwable?) {}

    open fun onPurchaseHistoryRestored() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        importer?.onActivityResult(this, requestCode, resultCode, data)
    }

    /** Picks a KML, KMZ or SHP file with the system's document picker and opens it in the import screen. */
    class Importer {
        fun requestImport(activity: Activity?) {
            activity?.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), REQUEST_FILE)
        }

        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            val uri = data?.data
            if (requestCode != REQUEST_FILE || resultCode != Activity.RESULT_OK || uri == null) return
            val name = activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "import.kml"
            val file = File(activity.cacheDir, File(name).name)
            activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            ActivityImportSelection.start(activity, file.path, when (file.extension.lowercase(Locale.ROOT)) {
                "shp" -> ActivityImportSelection.FILE_SHP
                "kmz" -> ActivityImportSelection.FILE_KMZ
                else -> ActivityImportSelection.FILE_KML
            })
        }
    }

    companion object {
        const val REQUEST_FILE = 1338
    }
}
