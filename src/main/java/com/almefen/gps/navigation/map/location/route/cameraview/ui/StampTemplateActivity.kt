/*
 * Shows a list of camera stamp templates and lets the user pick one, fetching and unpacking its
 * zip so the camera screen can use it. On create, the template list comes either from a cached
 * preference list or from the story API. A tap on a row goes through setData to downloadZipFile.
 * That method reuses an already unpacked folder in the external cache, or downloads the zip and
 * has saveToDisk write and unpack it on a background thread. The chosen position and folder are
 * then stored in SharedPrefs under "stamp_id" and "stamp_path", recorded in the stamp database,
 * and RESULT_OK is set for the caller.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.ui

import android.app.Activity
import android.content.ContextWrapper
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.cameraview.database.CameraStampDatabase
import com.almefen.gps.navigation.map.location.route.cameraview.database.model.CameraStamp
import com.almefen.gps.navigation.map.location.route.cameraview.stampmodel.Data
import com.almefen.gps.navigation.map.location.route.cameraview.stampmodel.Stampmodel
import com.almefen.gps.navigation.map.location.route.cameraview.storyapi.StoryAPIClient
import com.almefen.gps.navigation.map.location.route.cameraview.storyapi.StoryAPIInterface
import com.almefen.gps.navigation.map.location.route.cameraview.ui.adapter.StampAdapter
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.speedometer.VerticalSpaceItemDecoration
import com.almefen.gps.navigation.map.location.route.utils.AppGlobal
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.Util
import com.almefen.gps.navigation.map.location.route.utils.getArrayList
import com.almefen.gps.navigation.map.location.route.utils.saveArrayList
import io.realm.internal.network.NetworkStateReceiver
import ir.mahdi.mzip.zip.ZipArchive
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipFile
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StampTemplateActivity : BaseActivity(), NetworkChangeReceiver.ConnectivityReceiverListener1 {
    private var apiInterface: StoryAPIInterface? = null
    /**
     * Template rows shown by the adapter; filled by setAdapter from the cache or the API response.
     */
    var storyList: ArrayList<Data> = ArrayList()
    internal var mAdapter: StampAdapter? = null
    /**
     * Room-style stamp database, opened in onCreate before initView so click handlers can write to
     * it.
     */
    internal var mDb: CameraStampDatabase? = null
    /**
     * External cache directory path, set in initView; every zip and unpacked folder lives directly
     * under it.
     */
    private var base_path: String = ""
    override fun initData() {

    }

    override fun getContext(): Activity {
        return this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamp_template)
        mDb = CameraStampDatabase.getInstance(this@StampTemplateActivity)
        initView()
        initViewAction()
        // The also block runs only in the ads branch, so the gift icon helper is built only when
        // the layout shows the gift icon.
        if (AdsManager(this).isNeedToShowAds()) findViewById<ConstraintLayout>(R.id.cl_gift_icon).visibility = View.VISIBLE.also {
            GiftIconHelper(this)
        }
    }

    private fun initView() {
        // Must run before any download, since downloadZipFile and saveToDisk build their paths
        // from base_path.
        base_path = ContextWrapper(getMContext()).externalCacheDir.toString()
        val rvStamp = findViewById<RecyclerView>(R.id.rvStamp)
        rvStamp.layoutManager =
                LinearLayoutManager(getMContext(), RecyclerView.VERTICAL, false)
        // The adapter is created first because setAdapter dereferences mAdapter with the non-null
        // operator.
        adapterset()
        // storyList starts empty and adapterset does not fill it, so this branch always runs here.
        if (storyList.size == 0)
            setAdapter()
        // The item count passed to the decoration is the list size at this moment, before any
        // async load finishes.
        rvStamp.addItemDecoration(VerticalSpaceItemDecoration(AppGlobal.dpToPx(12), true, storyList.size))
        rvStamp.adapter = mAdapter
    }

    private fun initViewAction() {
        val tvTitle = findViewById(R.id.tvTitle) as TextView
        tvTitle.text = resources.getString(R.string.stamp_template)
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener(this)

    }

    override fun initActions() {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            else -> {
            }
        }
    }

    /**
     * Runs on the AsyncTask worker thread, so it must not touch views. For fileName "abc8.2" it
     * streams the body to base_path/abc8.2.zip, creates the folder base_path/abc8.2, unpacks the
     * zip into it and returns that folder path. Any IOException makes it return an empty string.
     */
    internal fun saveToDisk(body: ResponseBody, fileName: String): String {
        try {
            val path = "$base_path/" + fileName
            val destinationFile = File("$base_path/$fileName.zip")
            Log.e(tag, "saveToDisk: $destinationFile")
            val desPathFile = File(path)
            // mkdir creates one level only, which works because base_path already exists as the
            // cache directory.
            desPathFile.mkdir()
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                // The body is copied in 4096-byte chunks, so the whole zip is never held in
                // memory.
                val fileReader = ByteArray(4096)

                Log.d("MakeStoryActivity", "File Size=" + body.contentLength())

                inputStream = body.byteStream()
                outputStream = FileOutputStream(destinationFile)

                while (true) {
                    // A read result of -1 marks the end of the stream; any other count is written
                    // as is.
                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)
                }

                // The zip must be fully flushed before it is reopened by checkZipEntries and
                // ZipArchive.
                outputStream.flush()
                // The entries are checked before anything is unpacked, so one bad entry throws,
                // aborts the whole unpack, and leads to the empty-string return below.
                checkZipEntries(destinationFile, path)
                ZipArchive.unzip(destinationFile.absolutePath, path, "")
                Log.e("MakeStoryActivity", "File saved successfully: $path")
                return path
            } catch (e: IOException) {
                e.printStackTrace()
                desPathFile.deleteRecursively()
                Log.e("MakeStoryActivity", "Failed to save the file! 001:" + e.message)
                Log.e(tag, "unzip: " + e.localizedMessage)
                return ""
            } finally {
                if (inputStream != null) {
                    inputStream.close()
                }

                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("MakeStoryActivity", "Failed to save the file! 002:" + e.message)
            return ""
        }
    }

    /**
     * Resolves each entry name against the canonical target folder and throws IOException when the
     * result lies outside it. For example, with base /cache/abc, the entry "../x" resolves to
     * /cache/x and is rejected, while "img/a.png" resolves to /cache/abc/img/a.png and passes. The
     * separator suffix stops a sibling such as /cache/abcd from matching the prefix /cache/abc.
     */
    private fun checkZipEntries(zipFile: File, destDir: String) {
        val base = File(destDir).canonicalFile
        ZipFile(zipFile).use { zip ->
            val entries = zip.entries()
            while (entries.hasMoreElements()) {
                val entryName = entries.nextElement().name
                val target = File(base, entryName).canonicalFile
                if (target != base && !target.path.startsWith(base.path + File.separator)) {
                    throw IOException("Zip entry outside target folder: $entryName")
                }
            }
        }
    }

    /**
     * zip_name is a URL or path, and pos is the adapter position, used as the stamp id. The local
     * name keeps the last path segment, appends the literal "8.2" and drops ".zip". So "x/abc.zip"
     * becomes "abc.zip8.2", and then the folder name "abc8.2".
     */
    private fun downloadZipFile(zip_name: String, pos: Int) {
        var name: String = zip_name.substring(zip_name.lastIndexOf('/') + 1)
        name = name + "8.2"
        // If the folder from an earlier download exists, it is reused: the preferences are updated
        // and the database is left untouched.
        if (File(("$base_path/$name").replace(".zip", "")).exists()) {
            name = name.replace(".zip", "")
            Log.e(tag, "downloadZipFile: $base_path/$name")
            SharedPrefs.save(getMContext(), "stamp_id", pos)
            SharedPrefs.save(getMContext(), "stamp_path", base_path + "/" + name)
            setResult(RESULT_OK)
            mAdapter!!.notifyDataSetChanged()
            Util.dismissProgress()
            return
        }

        val downloadService = StoryAPIClient.client?.create(StoryAPIInterface::class.java)
        apiInterface = downloadService
        // The call is created with the full zip_name, not with the shortened local name.
        val call: Call<ResponseBody> = apiInterface!!.downloadFileByUrl(zip_name)
        name = name.replace(".zip", "")
        Log.e(tag, "downloadZipFile: 23 $name")
        var fileName: String = name
        Util.showProgress(getMContext(), "Loading...")

        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
                Log.e("MakeStoryActivity", "" + t.message)
                Util.dismissProgress()
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                if (response.isSuccessful) {
                    // The response body is a stream that must not be read on the main thread, so
                    // saving and unpacking run in doInBackground. onPostExecute then updates the
                    // UI and the database on the main thread.
                    object : AsyncTask<Void, Long, Void>() {

                        var path: String = ""
                        override fun doInBackground(vararg params: Void?): Void? {
                            val res = response as Response<ResponseBody>
                            // path holds the unpacked folder, or stays empty when saveToDisk
                            // failed.
                            path = saveToDisk(res.body()!!, fileName)
                            return null
                        }

                        override fun onPostExecute(result: Void?) {
                            Log.d("downloadZipFile 32", "path:" + path)
                            Util.dismissProgress()
                            if (path.isEmpty()) {
                                NetworkManager.internetErrorDialog(getMContext())
                                return
                            }
                            mAdapter!!.notifyDataSetChanged()
                            SharedPrefs.save(getMContext(), "stamp_id", pos)
                            SharedPrefs.save(getMContext(), "stamp_path", path)
                            // The lookup by pos decides the write: no row for this position means
                            // insert, and an existing row means update with the same default
                            // values.
                            val stampList =
                                mDb!!.cameraStampDao().loadStampListById(pos)
                            val stampobj = CameraStamp(
                                    null,
                                    pos,
                                    path,
                                    "Automatic",
                                    "",
                                    0.0,
                                    0.0,
                                    "dd MMMM, yyyy HH:mm",
                                    90f,0
                            )

                            if (stampList.isEmpty()) {
                                mDb!!.cameraStampDao().insertStamp(stampobj)
                            } else {
                                Log.e(tag, "onPostExecute: ")
                                mDb!!.cameraStampDao().updateStamp(stampobj)
                            }

                            // RESULT_OK tells the caller to reload the stamp preferences stored
                            // above.
                            setResult(RESULT_OK)
                            super.onPostExecute(result)
                        }
                    }.execute()
                } else {
                    Log.d("MakeStoryActivity", "Connection failed " + response.errorBody())
                    Util.dismissProgress()
                }
            }
        })
    }

    /**
     * Chooses the data source. It reads the cached "stampdata" list when offline or when the
     * "isdatathare" flag is false, and calls the API only while the flag is still true, its
     * default. After one successful fetch the flag is cleared, so later opens read the cache even
     * when online.
     */
    private fun setAdapter() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        Log.d("MainActivity", "getAndSetData()")
        if (!NetworkStateReceiver.isOnline(getMContext())
                || !SharedPrefs.getBoolean(getMContext(), "isdatathare", true)
        ) {
            // When the cache is empty, offline opens leave the list blank.
            if (getArrayList("stampdata", getMContext()).size != 0) {
                // storyList is replaced by a new list here, so refAdapter is called to hand the
                // rows to the adapter.
                storyList = getArrayList("stampdata", getMContext())
                Log.e(tag, "getAndSetData: " + storyList.size)
                Log.e(tag, "getAndSetData: " + mAdapter!!.mList.size)
                mAdapter!!.refAdapter(storyList)
                Log.e(tag, "getAndSetData: " + mAdapter!!.mList.size)
            }
        } else {
            val downloadService = StoryAPIClient.client?.create(StoryAPIInterface::class.java)
            apiInterface = downloadService
            val call: Call<Stampmodel> = apiInterface!!.doGetAllImage()
            call.enqueue(object : Callback<Stampmodel> {
                override fun onFailure(call: Call<Stampmodel>, t: Throwable) {
                    call.cancel()
                    if (!isFinishing) NetworkManager.internetErrorDialog(getMContext())
                }

                override fun onResponse(
                    call: Call<Stampmodel>,
                    response: Response<Stampmodel>
                ) {
                    // A null body, such as on an error response, changes nothing: the flag stays
                    // true and the fetch is retried on the next open.
                    if (response.body() != null) {
                        val res = response.body()!!
                        Log.e(tag, "onResponse: " + res.data.size)
                        SharedPrefs.savePref(getMContext(), "isdatathare", false)
                        // Rows are appended to the existing storyList and then saved as the cache
                        // for offline opens.
                        storyList.addAll(res.data)
                        saveArrayList(storyList, "stampdata", getMContext())
                        mAdapter!!.notifyDataSetChanged()
                        Util.dismissProgress()
                    }
                }
            })
        }
    }

    /**
     * The first lambda handles a row tap with its Data and position. The second lambda hides the
     * no-data view.
     */
    private fun adapterset() {
        mAdapter = StampAdapter(
                getMContext(),
                storyList,
                { themeList: Data, pos: Int ->
                    Log.e(tag, "adapterset: " + themeList.zip_name)
                    // When offline, a tap proceeds only if the folder of an earlier download (the
                    // zip's name without ".zip", plus "8.2") exists in the cache; otherwise a
                    // network error dialog is shown.
                    if (!NetworkManager.isInternetConnected(getMContext())) {
                        val mainList = themeList.zip_name
                        val splitId: String = mainList.substring(mainList.lastIndexOf('/') + 1)
                        val stampFolderName = splitId.replace(".zip", "") + "8.2"
                        Log.e(
                            tag,
                            "initView: " + ContextWrapper(getMContext()).externalCacheDir.toString() + "/" + stampFolderName
                        )
                        if (File(ContextWrapper(getMContext()).externalCacheDir.toString() + "/" + stampFolderName).exists())
                            setData(themeList, pos)
                        else
                            NetworkManager.internetErrorDialog(getMContext())
                    } else {
                        Log.e(tag, "initVasdiew: ")
                        setData(themeList, pos)
                    }
                },
                {
                    findViewById<ConstraintLayout>(R.id.clNoDataFound).visibility = View.GONE

                })
    }

    /**
     * The progress dialog shown here is dismissed by downloadZipFile on the reuse path, in
     * onPostExecute after a download, or when the download fails.
     */
    private fun setData(themeList: Data, pos: Int) {
        Util.showProgress(getMContext(), "Loading...")
        downloadZipFile(themeList.zip_name, pos)
        Log.e(tag, "setData: " + themeList.zip_name)
    }

    companion object {
        private const val TAG = "StampFragment"
        private const val DIALOG_ID = 0
    }

    /**
     * Connectivity changes are only logged; they do not trigger a reload.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {

        Log.e(tag, "*-*-*-*-*-**-*-*-*-*-*-*-*-*-*: $isConnected")
    }

    override fun onResume() {
        super.onResume()
        // Unlike onCreate, this runs on every resume, so the premium icon is hidden again whenever
        // ads are not needed.
        if (!AdsManager(this).isNeedToShowAds()) findViewById<View>(R.id.iv_premium).visibility = View.GONE
    }
}
