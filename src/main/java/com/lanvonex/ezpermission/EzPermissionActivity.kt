/*
 * Runs a one-shot permission request and hands the outcome to a ResultReceiver supplied by whoever
 * launched the activity. onCreate reads the wanted permissions from the intent and asks the system
 * only for those not yet held. When nothing is missing, it reports at once. Otherwise the system's
 * answer arrives in onRequestPermissionsResult, which sorts each permission into granted, denied
 * or permanently denied. sendResult then sends the three lists with code 1313 and finishes the
 * activity.
 */
package com.lanvonex.ezpermission

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.ResultReceiver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf

/**
 * EzPermission Activity
 *
 * Requests permissions using Activity's requestPermissions method.
 * Sends granted, denied and permanently denied permission information
 * to ResultReceiver.
 */
class EzPermissionActivity : AppCompatActivity() {

    /**
     * Recomputed on every read by checking each requested permission's current grant state, so it
     * reflects the moment it is accessed.
     */
    private val grantedPermissions: Array<String>
        get() {
            val requestedPermissions = requestedPermissions
            val grantedPermissions = ArrayList<String>()

            for (permission in requestedPermissions) {
                if (EzPermission.isGranted(this, permission)) {
                    grantedPermissions.add(permission)
                }
            }

            return grantedPermissions.toTypedArray()
        }

    /**
     * The complement of grantedPermissions: in onCreate an empty result means there is nothing
     * left to ask for.
     */
    private val notGrantedPermissions: Array<String>
        get() {
            val requestedPermissions = requestedPermissions
            val notGrantedPermissions = ArrayList<String>()

            for (permission in requestedPermissions) {
                if (!EzPermission.isGranted(this, permission)) {
                    notGrantedPermissions.add(permission)
                }
            }

            return notGrantedPermissions.toTypedArray()
        }

    /**
     * Read from the launching intent's "requested_permissions" extra on every access; none when the
     * intent has no such extra.
     */
    private val requestedPermissions: Array<String>
        get() = intent.getStringArrayExtra("requested_permissions") ?: emptyArray()

    private fun sendResult(
        grantedPermissions: ArrayList<String>,
        deniedPermissions: ArrayList<String>,
        permanentlyDeniedPermissions: ArrayList<String>
    ) {
        // The receiver is optional: when it is absent nothing is sent, but the activity still
        // finishes.
        val resultReceiver = intent.getParcelableExtra<ResultReceiver?>("result_receiver")
        resultReceiver?.send(
            1313,
            bundleOf(
                "granted_permissions" to grantedPermissions,
                "denied_permissions" to deniedPermissions,
                "permanently_denied_permissions" to permanentlyDeniedPermissions
            )
        )

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Example: if CAMERA and ACCESS_FINE_LOCATION are requested and CAMERA is already held,
        // the system is asked only for ACCESS_FINE_LOCATION.
        if (notGrantedPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, notGrantedPermissions, 1313)
        } else {
            // Every permission is already held, so they are all reported as granted with empty
            // denied lists, and no dialog is shown.
            sendResult(ArrayList(grantedPermissions.asList()), ArrayList(), ArrayList())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val grantedPermissions = ArrayList<String>()
        grantedPermissions.addAll(this.grantedPermissions)

        val deniedPermissions = ArrayList<String>()
        val permanentlyDeniedPermissions = ArrayList<String>()

        // i walks grantResults in step with permissions, so the two arrays must be parallel and
        // equally long.
        var i = 0
        for (permission in permissions) {
            if (grantResults[i++] == PackageManager.PERMISSION_GRANTED) {
                if (permission !in grantedPermissions) grantedPermissions.add(permission)
            } else {
                // After a denial, a false rationale flag is taken to mean the user chose not to be
                // asked again, so the permission counts as permanently denied.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    deniedPermissions.add(permission)
                } else {
                    permanentlyDeniedPermissions.add(permission)
                }
            }
        }

        sendResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions)
    }
}
