/*
 * The base class's hooks split the work: initViews binds the views and colours the toolbar from
 * launchIntent's extras, initData fetches the list in a coroutine, and initActions wires the back,
 * share and row taps. initViews must come before the other two, because both read the lateinit
 * views. The fetch fills apps, which the row tap later indexes.
 */
package com.example.appcenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.R
import com.example.appcenter.retrofit.APIService
import com.example.appcenter.retrofit.model.SubCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The maker's other apps, as the app-center service lists them under "more_apps"; a tap opens the
 * app's store page. The caller gives the toolbar's colours and the message its share button sends.
 */
class MoreAppsActivity : BaseActivity() {

    private lateinit var lvMoreApps: ListView
    private lateinit var tvMessage: TextView
    /**
     * This list is replaced only after a fetch answers. The adapter is built from this same list,
     * so row i is apps[i], and before the answer there are no rows to tap.
     */
    private var apps: List<SubCategory> = emptyList()

    companion object {
        private const val EXTRA_SHARE_MSG = "share_msg"
        private const val EXTRA_BG_COLOR = "bg_color"
        private const val EXTRA_TEXT_COLOR = "text_color"

        fun launchIntent(activity: Activity, shareMsg: String, bgColor: Int, textColor: Int): Intent =
            Intent(activity, MoreAppsActivity::class.java).putExtra(EXTRA_SHARE_MSG, shareMsg)
                .putExtra(EXTRA_BG_COLOR, bgColor).putExtra(EXTRA_TEXT_COLOR, textColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_apps)
    }

    override fun getContext(): Activity = this

    override fun initViews() {
        lvMoreApps = findViewById(R.id.lvMoreApps)
        tvMessage = findViewById(R.id.tvMoreAppsMessage)
        // A missing extra gives 0, which is a fully transparent colour.
        findViewById<View>(R.id.clMoreAppsToolbar).setBackgroundColor(intent.getIntExtra(EXTRA_BG_COLOR, 0))
        findViewById<TextView>(R.id.tvMoreAppsTitle).setTextColor(intent.getIntExtra(EXTRA_TEXT_COLOR, 0))
    }

    override fun initData() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The request runs on the IO dispatcher and the answer comes back on Main, where
                // the views are touched; network errors thrown by await reach the catch.
                val response = withContext(Dispatchers.IO) { APIService().getClient(mContext).getAppCenterAsync(packageName).await() }
                // Only the first more_apps entry counts. A null body, as Retrofit gives on an
                // error status, or a reply with no entries leaves the list empty and the message
                // shown.
                apps = response.body()?.more_apps?.firstOrNull()?.sub_category ?: emptyList()
                lvMoreApps.adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, apps.map { it.name })
                tvMessage.visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                tvMessage.visibility = View.VISIBLE
            }
        }
    }

    override fun initActions() {
        findViewById<View>(R.id.tvMoreAppsBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tvMoreAppsShare).setOnClickListener {
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(EXTRA_SHARE_MSG))
            startActivity(Intent.createChooser(share, getString(R.string.share_app)))
        }
        lvMoreApps.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apps[position].app_link)))
        }
    }
}
