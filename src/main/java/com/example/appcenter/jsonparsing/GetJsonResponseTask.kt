package com.example.appcenter.jsonparsing

import android.os.AsyncTask
import android.util.Log
import com.almefen.gps.navigation.map.location.route.feedback.JsonParserCallback

class GetJsonResponseTask(private val callback: JsonParserCallback) : AsyncTask<String, Void, Boolean>() {
    private val TAG = GetJsonResponseTask::class.java.simpleName

    /**
     * Written on the background thread and read in onPostExecute on the main thread; it holds
     * either the body or an error text.
     */
    private var response: String = ""

    override fun doInBackground(vararg params: String): Boolean {
        // -- Process the url
        val jsonStr = HttpHandler().makeServiceCall(params[0])

        // A null body from HttpHandler returns false, so onFailure receives the "Couldn't get
        // json" text rather than onSuccess.
        return try {
            Log.i(TAG, "Response from url: $jsonStr")
            if (jsonStr != null) {
                response = jsonStr
            } else {
                response = "Couldn't get json from server."
                Log.e(TAG, "Couldn't get json from server.")
            }
            jsonStr != null
        } catch (e: Exception) {
            val errString = e.toString()
            response = errString
            Log.e(TAG, errString)
            false
        }
    }

    override fun onPostExecute(result: Boolean) {

        // everything is now processed, notify the waiting caller
        // of either SUCCES or FAILURE

        handleResult(result)
    }

    /**
     * Routes to exactly one callback: onSuccess when doInBackground returned true, otherwise
     * onFailure with the error text.
     */
    protected fun handleResult(success: Boolean) {
        super.onPostExecute(success)
        if (success) {
            callback.onSuccess(response)
        } else {
            callback.onFailure(response)
        }
    }
}
