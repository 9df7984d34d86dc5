/*
 * Holds Activity and Context helpers that request runtime permissions through PermissionX, decide
 * whether an interstitial may be shown, open the more-apps screen and show a permission bottom
 * sheet. Each permission helper that reaches PermissionX follows one pattern. It sets
 * AdsConstant.isInternalCall and requests a fixed permission set. It shows an explain dialog or a
 * settings dialog for denied entries. It runs the callback only when every permission is granted,
 * and otherwise calls itself again. The wrappers marked with JvmName expose the same functions
 * with the receiver as the first argument.
 */
package com.almefen.gps.navigation.map.location.route.adsmanager

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.example.appcenter.MoreAppsActivity
import com.example.appcenter.utilities.OnSingleClickListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.permissionx.guolindev.PermissionX
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager

/**
 * Requests the draw-over-other-apps permission and runs the callback only after PermissionX
 * reports it granted; a denial starts a fresh request through this same function with the same
 * callback.
 */
fun Activity.checkAndRequestAlertWindowPermissions(allPermissionGranted: () -> Unit) {
    // The shared flag is raised at every point where a permission screen can come up: here before
    // the request, in the settings callback and before each retry.
    AdsConstant.isInternalCall = true
    // The cast throws ClassCastException when the receiver is a plain Activity, so callers must be
    // FragmentActivity subclasses.
    PermissionX.init(this as FragmentActivity)
        .permissions(
            Manifest.permission.SYSTEM_ALERT_WINDOW
        )
        .onExplainRequestReason { scope, deniedList, _ ->
            scope.showRequestReasonDialog(
                deniedList,
                resources.getString(R.string.voice_gps_needs_following_permissions_to_continue),
                resources.getString(R.string.allow),
                resources.getString(R.string.deny)
            )
        }
        .onForwardToSettings { scope, deniedList ->
            AdsConstant.isInternalCall = true
            // Reached for permissions the user has denied permanently; the dialog's allow button
            // leads to this app's settings page instead of the system prompt.
            scope.showForwardToSettingsDialog(
                deniedList,
                resources.getString(R.string.please_allow_following_permissions_in_settings),
                resources.getString(R.string.allow)
            )
        }
        .request { allGranted, _, _ ->
            if (allGranted) {
                // This runs inside PermissionX's result callback after the user answers, not
                // synchronously with the call to this function.
                allPermissionGranted()
            } else {
                AdsConstant.isInternalCall = true
                // Passing the same callback on means it runs once, at the end of the first request
                // that comes back fully granted.
                checkAndRequestAlertWindowPermissions(allPermissionGranted)
            }

        }
}

/**
 * Asks for coarse and fine location together; allGranted is true only when both are granted, so a
 * user who allows only approximate location is asked again.
 */
fun Activity.checkAndRequestPermissionsLocation(allPermissionGranted: () -> Unit) {

    AdsConstant.isInternalCall = true
    PermissionX.init(this as FragmentActivity)
        .permissions(
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION
        )
        .onExplainRequestReason { scope, deniedList, _ ->
            scope.showRequestReasonDialog(
                deniedList,
                resources.getString(R.string.voice_gps_needs_following_permissions_to_continue),
                resources.getString(R.string.allow),
                resources.getString(R.string.deny)
            )
        }
        .onForwardToSettings { scope, deniedList ->
            AdsConstant.isInternalCall = true
            scope.showForwardToSettingsDialog(
                deniedList,
                resources.getString(R.string.please_allow_following_permissions_in_settings),
                resources.getString(R.string.allow)
            )
        }
        .request { allGranted, _, _ ->
            if (allGranted) {
                // The callback is reached only with both location permissions held, so code inside
                // it may use precise location.
                allPermissionGranted()
            } else {
                AdsConstant.isInternalCall = true
                checkAndRequestPermissionsLocation(allPermissionGranted)
            }

        }
}

/** The same request for callers that pass the activity as the first argument. */
@JvmName("checkAndRequestPermissionsLocationOf")
fun checkAndRequestPermissionsLocation(activity: Activity, callback: () -> Unit) =
    activity.checkAndRequestPermissionsLocation(callback)

/**
 * Camera-only variant of the same request-and-retry flow, with the same explain and settings
 * dialogs.
 */
fun Activity.checkForCameraPermission(allPermissionGranted: () -> Unit) {
    AdsConstant.isInternalCall = true
    PermissionX.init(this as FragmentActivity)
        .permissions(Manifest.permission.CAMERA)
        .onExplainRequestReason { scope, deniedList, _ ->
            scope.showRequestReasonDialog(
                deniedList,
                resources.getString(R.string.voice_gps_needs_following_permissions_to_continue),
                resources.getString(R.string.allow),
                resources.getString(R.string.deny)
            )
        }
        .onForwardToSettings { scope, deniedList ->
            AdsConstant.isInternalCall = true
            scope.showForwardToSettingsDialog(
                deniedList,
                resources.getString(R.string.please_allow_following_permissions_in_settings),
                resources.getString(R.string.allow)
            )
        }
        .request { allGranted, _, _ ->
            if (allGranted) {
                allPermissionGranted()
            } else {
                AdsConstant.isInternalCall = true
                checkForCameraPermission(allPermissionGranted)
            }
        }
}

/**
 * The list is built from the SDK level: on Android 11 and later it holds three entries (coarse,
 * fine, camera), below that five, with the two storage permissions first.
 */
fun Activity.checkForStorageLocationCameraPermission(allPermissionGranted: () -> Unit) {

    // From Android 11 on the storage pair is never granted, so it is asked for only below that.
    val storage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) listOf() else listOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    AdsConstant.isInternalCall = true
    PermissionX.init(this as FragmentActivity)
        .permissions(
            storage + listOf(
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA)
        )
        .onExplainRequestReason { scope, deniedList, _ ->
            scope.showRequestReasonDialog(
                deniedList,
                resources.getString(R.string.voice_gps_needs_following_permissions_to_continue),
                resources.getString(R.string.allow),
                resources.getString(R.string.deny)
            )
        }
        .onForwardToSettings { scope, deniedList ->
            AdsConstant.isInternalCall = true
            scope.showForwardToSettingsDialog(
                deniedList,
                resources.getString(R.string.please_allow_following_permissions_in_settings),
                resources.getString(R.string.allow)
            )
        }
        .request { allGranted, _, _ ->
            if (allGranted) {
                allPermissionGranted()
            } else {
                AdsConstant.isInternalCall = true
                // This retry asks for the same permissions again. Any single denial among storage,
                // location or camera starts the whole request over.
                checkForStorageLocationCameraPermission(allPermissionGranted)
            }

        }
}

/**
 * Requests the storage pair on every SDK level together with both location permissions, with no
 * version check like the one in checkForStorageLocationCameraPermission.
 */
fun Activity.checkForStorageLocationPermission(allPermissionGranted: () -> Unit) {

    AdsConstant.isInternalCall = true
    PermissionX.init(this as FragmentActivity)
        .permissions(
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION
        )
        .onExplainRequestReason { scope, deniedList, _ ->
            scope.showRequestReasonDialog(
                deniedList,
                resources.getString(R.string.voice_gps_needs_following_permissions_to_continue),
                resources.getString(R.string.allow),
                resources.getString(R.string.deny)
            )
        }
        .onForwardToSettings { scope, deniedList ->
            AdsConstant.isInternalCall = true
            scope.showForwardToSettingsDialog(
                deniedList,
                resources.getString(R.string.please_allow_following_permissions_in_settings),
                resources.getString(R.string.allow)
            )
        }
        .request { allGranted, _, _ ->
            if (allGranted) {
                allPermissionGranted()
            } else {
                AdsConstant.isInternalCall = true
                checkForStorageLocationPermission(allPermissionGranted)
            }

        }
}

/**
 * On Android 11 and later the callback runs at once and nothing is requested, so it executes
 * synchronously inside the caller; below that the storage pair goes through the usual
 * request-and-retry flow.
 */
fun Activity.checkForStoragePermission(allPermissionGranted: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        allPermissionGranted()
        return
    }
    AdsConstant.isInternalCall = true
    PermissionX.init(this as FragmentActivity)
        .permissions(
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE
        )
        .onExplainRequestReason { scope, deniedList, _ ->
            scope.showRequestReasonDialog(
                deniedList,
                resources.getString(R.string.voice_gps_needs_following_permissions_to_continue),
                resources.getString(R.string.allow),
                resources.getString(R.string.deny)
            )
        }
        .onForwardToSettings { scope, deniedList ->
            AdsConstant.isInternalCall = true
            scope.showForwardToSettingsDialog(
                deniedList,
                resources.getString(R.string.please_allow_following_permissions_in_settings),
                resources.getString(R.string.allow)
            )
        }
        .request { allGranted, _, _ ->
            if (allGranted) {
                allPermissionGranted()
            } else {
                AdsConstant.isInternalCall = true
                checkForStoragePermission(allPermissionGranted)
            }

        }
}


/**
 * Answers whether an interstitial may be shown now. It returns false for a null ad and false while
 * the app is in the background. Otherwise it returns whatever AdsManager.isNeedToShowAds gives.
 * The ad object is never inspected beyond the null check.
 */
fun Context.isLoaded(mInterstitial: InterstitialAd?): Boolean {
    if (mInterstitial == null) {
        return false
    }
    if (AdsConstant.isAppInForeground) {
        println("Fraud_Policy: App in foreground:${AdsConstant.isAppInForeground}")
        // Only in the foreground does the decision pass to AdsManager, which is built anew on this
        // context for each call.
        return AdsManager(this).isNeedToShowAds()
    }
    println("Fraud_Policy: App in background:${AdsConstant.isAppInForeground}")
    return false
}

/** The same check for callers that pass the context as the first argument. */
@JvmName("isLoadedOf")
fun isLoaded(context: Context, mInterstitial: InterstitialAd?): Boolean = context.isLoaded(mInterstitial)

/**
 * Opens the more-apps screen with the share message and two theme colors, primary for the
 * background and white for text, then replaces the default transition with a fade.
 */
fun launchAppCenter(activity: Activity) = with(activity) {
    val bgColor = ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
    val textColor = ResourcesCompat.getColor(resources, R.color.white, null)
    startActivity(MoreAppsActivity.launchIntent(this, getShareMessage(this), bgColor, textColor))
    overridePendingTransition(
        android.R.anim.fade_in,
        android.R.anim.fade_out
    )
}

/**
 * Shows a full-screen bottom sheet asking for a permission named by str; Yes opens this app's
 * system settings page, No only closes the sheet, and touching outside also closes it.
 */
@SuppressLint("SetTextI18n")
fun Activity.launchPermissionDialog(str: String) {
    val dialog = BottomSheetDialog(this, R.style.Transparent)
    // The window!! here and the findViewById!! calls below throw if the dialog has no window or
    // the layout lacks these ids.
    val window: Window = dialog.window!!
    // The no-title feature must be requested before setContentView, which is why this call comes
    // first.
    window.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_permission_require)
    dialog.setCanceledOnTouchOutside(true)
    val tvTitleNoHistory = dialog.findViewById<TextView>(R.id.tvTitleNoHistory)!!
    val tvYes = dialog.findViewById<TextView>(R.id.tvYes)!!
    val tvNo = dialog.findViewById<TextView>(R.id.tvNo)!!
    // The title is the localized prefix, a space and str; with str = "Camera" it reads as the
    // prefix followed by " Camera".
    tvTitleNoHistory.text = resources.getString(R.string.please_allow_permission_for) + " " + str
    tvYes.setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(view: View?) {
            // The package URI points the settings screen at this app's own details page, where the
            // user can toggle its permissions.
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)
            )
            // 1111 is the request code that onActivityResult receives when the user comes back.
            startActivityForResult(intent, 1111)
            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            // The flag is raised just as control leaves for the settings screen, matching the
            // permission helpers above.
            AdsConstant.isInternalCall = true
            dialog.dismiss()
        }
    })
    tvNo.setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(view: View?) {
            dialog.dismiss()
        }
    })
    // Copying the current attributes first keeps every other window setting and changes only width
    // and height, so the sheet fills the screen.
    val layoutParams = WindowManager.LayoutParams()
    layoutParams.copyFrom(dialog.window!!.attributes)
    layoutParams.width = MATCH_PARENT
    layoutParams.height = MATCH_PARENT
    dialog.window!!.attributes = layoutParams
    // Full-screen dialog drawn behind a transparent status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Drawing system bar backgrounds is required for statusBarColor to take effect;
        // translucent status is cleared so the transparent color is used, and the layout flags let
        // content extend under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    } else {
        // Devices older than Lollipop get only the translucent status bar flag, since
        // statusBarColor is not available there.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
    dialog.show()
}

/** The same dialog for callers that pass the activity as the first argument. */
@JvmName("launchPermissionDialogOf")
fun launchPermissionDialog(activity: Activity, str: String) = activity.launchPermissionDialog(str)
