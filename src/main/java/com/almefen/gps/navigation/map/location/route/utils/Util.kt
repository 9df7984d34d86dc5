package com.almefen.gps.navigation.map.location.route.utils

import android.app.ProgressDialog
import android.content.Context
import com.almefen.gps.navigation.map.location.route.cameraview.stampmodel.Data
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** One progress dialog at a time, shown while a download runs. */
object Util {
    private var progress: ProgressDialog? = null

    fun showProgress(context: Context, message: String) {
        dismissProgress()
        progress = ProgressDialog.show(context, null, message, true, false)
    }

    fun dismissProgress() {
        progress?.takeIf { it.isShowing }?.dismiss()
        progress = null
    }
}

/** Keeps a list as JSON in the app's preferences under key. */
fun <T> saveArrayList(list: ArrayList<T>, key: String, context: Context) =
    SharedPrefs.save(context, key, Gson().toJson(list))

/** The stamp templates saved under key; empty when none were saved. */
fun getArrayList(key: String, context: Context): ArrayList<Data> =
    SharedPrefs.getString(context, key, null)?.let {
        Gson().fromJson<ArrayList<Data>>(it, object : TypeToken<ArrayList<Data>>() {}.type)
    } ?: ArrayList()
