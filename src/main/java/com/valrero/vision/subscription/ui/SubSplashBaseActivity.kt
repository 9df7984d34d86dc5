package com.valrero.vision.subscription.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Base of the launcher screen: the screen itself as mContext, a main-thread handler and the log tag.
 * It asks for the storage permission that the other screens restart the app for
 * (utils.Share.restartAppForStoragePermission) when it is not held.
 */
abstract class SubSplashBaseActivity : AppCompatActivity() {

    lateinit var mContext: Activity
    var handler: Handler? = null

    abstract fun getContext(): Activity

    fun logTag(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = getContext()
        handler = Handler(mainLooper)
        val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, storage) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(storage), 1)
        }
    }
}
