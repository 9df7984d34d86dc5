/*
 * Fetches a URL with a blocking GET and returns its body as text, or null after logging any
 * exception. makeServiceCall opens an instrumented connection, reads its stream and passes it to
 * convertStreamToString.
 */
package com.example.appcenter.jsonparsing

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL

class HttpHandler {
    fun makeServiceCall(reqUrl: String?): String? {
        return try {
            // A null or malformed reqUrl throws MalformedURLException here, so the result is null.
            val url = URL(reqUrl)
            val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            conn.requestMethod = "GET"

            // read the response
            val inputStream: InputStream = BufferedInputStream(conn.inputStream)
            // Reading conn.inputStream throws IOException on an HTTP error status, so those
            // replies also return null instead of the error body.
            convertStreamToString(inputStream)
        } catch (e: MalformedURLException) {
            Log.e(TAG, "MalformedURLException: " + e.message)
            null
        } catch (e: ProtocolException) {
            Log.e(TAG, "ProtocolException: " + e.message)
            null
        } catch (e: IOException) {
            Log.e(TAG, "IOException: " + e.message)
            null
        } catch (e: Exception) {
            Log.e(TAG, "Exception: " + e.message)
            null
        }
    }

    /**
     * Decodes the whole body as UTF-8 in memory; use closes the reader and the stream even if
     * reading fails.
     */
    private fun convertStreamToString(inputStream: InputStream): String = inputStream.bufferedReader().use { it.readText() }

    companion object {
        private val TAG = HttpHandler::class.java.simpleName
    }
}
