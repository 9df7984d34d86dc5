/*
 * Provides a press-and-release scale animation for views, tinting for drawables, edit fields and
 * rating bar stars, and thin wrappers over a private SharedPreferences file that store single
 * values and string sets. The preference helpers take the SharedPreferences returned by
 * getAppPreferences, and every write commits synchronously. The remaining helpers work on their
 * own: they build a store link from a package name, check whether a package is installed, and
 * replace a color's alpha.
 */
package com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.core.graphics.drawable.DrawableCompat
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.Const
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.SHARED_PREF_NAME

@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("deprecation")
internal fun setBubbleAnim(v: View, scale_active: Float, scale_regular: Float) {
    // The listener keeps this value across events: after ACTION_DOWN it holds the press timestamp,
    // and on release it is overwritten with the start delay.
    var diff: Long = 0
    // Returning the view's own onTouchEvent result keeps normal click handling working alongside
    // the animation.
    v.setOnTouchListener { _, e ->
            if (e != null) {
                    val animator = v.animate()
                    when (e.action) {
                            MotionEvent.ACTION_DOWN -> {
                                    animator.scaleX(scale_active).scaleY(scale_active)
                                    diff = System.currentTimeMillis()
                                    animator.setInterpolator(android.view.animation.OvershootInterpolator()).setStartDelay(0).start()
                            }
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    animator.scaleX(scale_regular).scaleY(scale_regular)
                                    // A quick tap delays the release animation so the press is still visible
                                    diff = if (System.currentTimeMillis() - diff < 100) 100 else 0
                                    // For example, a release 60 ms after the press gives a 100 ms
                                    // start delay, while a press held for 300 ms gives 0.
                                    animator.setInterpolator(android.view.animation.OvershootInterpolator()).setStartDelay(diff).start()
                            }

                    }
            }
            // ACTION_CANCEL is handled like ACTION_UP, so a cancelled press returns the view to scale_regular.
            v.onTouchEvent(e)
    }
}

internal fun tintCompat(drawable: Drawable, color: Int) {
    // Wrapping and mutating gives the drawable its own state, so the tint does not spread to other
    // users of the same resource.
    DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), color)
}

@SuppressWarnings("deprecation")
internal fun setColors(text: EditText, color: Int){
    val normalEditText = text.background
    // mutate() keeps the color filter from reaching other views that share this background's
    // state.
    normalEditText.mutate()
    normalEditText.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    // Both branches assign the same mutated background, and the older setter is used only at API
    // 16 and below.
    if (Build.VERSION.SDK_INT > 16) {
        text.background = normalEditText
    } else
    {
            text.setBackgroundDrawable(normalEditText)
    }
    text.setTextColor(color)
}

internal fun setColor(bar: RatingBar, color: Int){
    // The cast throws unless progressDrawable is a LayerDrawable, and getDrawable needs at least
    // three layers.
    val stars = bar.progressDrawable as LayerDrawable
    DrawableCompat.setTint(stars.getDrawable(2), color)
    DrawableCompat.setTint(stars.getDrawable(1), Color.TRANSPARENT)
    // Layer 0 gets the same color at alpha 130 out of 255, so it shows as a fainter version of
    // layer 2.
    DrawableCompat.setTint(stars.getDrawable(0), addAlphaToColor(color, 130))
}

internal fun getAppPreferences(context: Context): SharedPreferences{
            return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
}

internal fun set(preferences: SharedPreferences, key: String, value: Any){
            // Only Int, String, Float and Long are stored; a value of any other type is ignored
            // without error.
            when(value){
                    is Int -> {preferences.edit().putInt(key, value).commit() }
                    is String -> {preferences.edit().putString(key, value).commit() }
                    is Float -> {preferences.edit().putFloat(key, value).commit() }
                    is Long -> {preferences.edit().putLong(key, value).commit() }
            }
}

internal fun addToSet(preferences: SharedPreferences, key: String, toAdd: String){
            // Copying into a new mutable set avoids changing the set instance returned by
            // SharedPreferences, which must not be modified.
            val allUsedKeys = preferences.getStringSet(key, mutableSetOf<String>())?.toMutableSet()
            allUsedKeys?.add(toAdd)
            // If the key was absent, the saved set holds only toAdd; the set drops duplicates.
            preferences.edit().putStringSet(key, allUsedKeys).commit()
}

internal fun Context.isPackageExists(targetPackage: String): Boolean {
            // Scans the installed applications in order and returns on the first exact
            // package-name match.
            packageManager.getInstalledApplications(0).forEach {
                    if (it.packageName == targetPackage) {
                            return true
                    }
            }
            return false
}

/**
 * A missing key yields an empty set rather than null.
 */
internal fun getSet(preferences: SharedPreferences, targetKey: String): Set<String> = preferences.getStringSet(targetKey, emptySet()) ?: emptySet()

internal fun getGooglePlayUri(packageName: String): Uri = Uri.parse(Const.GOOGLE_PLAY_BASE + packageName)

/**
 * Keeps the RGB channels and replaces the alpha, so 0xFF112233 with alpha 130 becomes 0x82112233.
 */
internal fun addAlphaToColor(original: Int, alpha: Int): Int = Color.argb(alpha, Color.red(original), Color.green(original), Color.blue(original))
