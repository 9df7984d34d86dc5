/*
 * Opens CameraActivity and finishes at once, so the shortcut leaves no screen of its own on the
 * back stack.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.almefen.gps.navigation.map.location.route.Camera.CameraActivity

/** The camera shortcut: opens the GPS camera and steps aside. */
class CameraShortcutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, CameraActivity::class.java))
        finish()
    }
}
