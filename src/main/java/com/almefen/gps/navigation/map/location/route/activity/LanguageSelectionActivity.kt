/*
 * Lets the user pick one of five app languages, then saves the choice and either opens the next
 * screen or returns to the caller. initData fills the adapter from the saved language preference.
 * On first run it seeds that preference from the system locale. Row taps change strLangCode and
 * the selection flags, and the done button hands strLangCode to LocaleManager. The "FromSplash"
 * extra decides where done leads and whether back shows the exit dialog, while the interstitial
 * callbacks keep an ad ready for that dialog.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.appcenter.multilang.LocaleManager
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adapter.LanguageAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.InterstitialAdHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.gpsclock.deskclock.Utils
import com.almefen.gps.navigation.map.location.route.model.LanguageModel
import com.almefen.gps.navigation.map.location.route.rateandfeedback.displayExitDialog
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import java.util.Locale
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

class LanguageSelectionActivity : BaseActivity(), InterstitialAdHelper.InterstitialAdListener {
    private lateinit var languageAdapter: LanguageAdapter
    /**
     * Holds the code the screen currently treats as chosen; taps replace it, but it is only
     * persisted when startHome passes it to LocaleManager.
     */
    private var strLangCode: String = ""
    /**
     * Stays null until onAdLoaded runs, and is passed to displayExitDialog as it stands.
     */
    private var interstitial: InterstitialAd? = null

    override fun getContext(): Activity {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_selection)
        setTitle()
    }

    override fun initActions() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDone).setOnClickListener(this)
    }

    override fun initData() {
        // The "language" type string must match the one getRecyclerData checks, or the tap lookup
        // finds no model.
        languageAdapter = LanguageAdapter(R.layout.list_item_language_selection, this, "language")
        findViewById<RecyclerView>(R.id.rvLanguageSelection).adapter = languageAdapter
        setRecycleData()
    }

    private fun setRecycleData() {
        val language: String

        // With no saved preference, the system language is adopted and saved at once, e.g. an Urdu
        // device stores "ur" and the Urdu row starts checked.
        if (LocaleManager.getLanguagePref(this).isEmpty()) {
            language = Resources.getSystem().configuration.locale.language
            strLangCode = language
            LocaleManager.setLanguagePref(this, language)
        } else {
            strLangCode = LocaleManager.getLanguagePref(this)
        }

        // Matches ignore case. A code such as "de" matches none of these, so the English row is
        // checked while strLangCode stays "de" until a row is tapped.
        val isUrdu = strLangCode.equals("ur", ignoreCase = true)
        val isFilipino = strLangCode.equals("fil", ignoreCase = true)
        val isHindi = strLangCode.equals("hi", ignoreCase = true)
        val isAfrikaans = strLangCode.equals("af", ignoreCase = true)
        // Any language not in the list falls back to English
        val isEnglish = !isHindi && !isUrdu && !isFilipino && !isAfrikaans

        // Clearing first keeps the list at exactly these five rows if it is filled again.
        languageAdapter.removeAll()
        languageAdapter.add(LanguageModel().apply {
            isSelected = isHindi
            flagIcon = R.drawable.ic_hindi
            langCode = "hi"
            name = resources.getString(R.string.str_hindi)
        })
        languageAdapter.add(LanguageModel().apply {
            isSelected = isUrdu
            flagIcon = R.drawable.ic_urdu
            langCode = "ur"
            name = resources.getString(R.string.str_urdu)
        })
        languageAdapter.add(LanguageModel().apply {
            isSelected = isFilipino
            flagIcon = R.drawable.ic_filipino
            langCode = "fil"
            name = resources.getString(R.string.str_filipino)
        })
        languageAdapter.add(LanguageModel().apply {
            isSelected = isEnglish
            langCode = "en"
            flagIcon = R.drawable.ic_english
            name = resources.getString(R.string.str_english)
        })
        languageAdapter.add(LanguageModel().apply {
            isSelected = isAfrikaans
            langCode = "af"
            flagIcon = R.drawable.ic_afrikaans
            name = resources.getString(R.string.str_afrikaans)
        })
    }

    private fun setLanguage(strLang: String) {
        // Sets the process default locale and this activity's resources, then recreate rebuilds
        // the screen so its strings reload; nothing is saved to the preference here.
        val locale = Locale(strLang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
        recreate()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.ivDone -> startHome()
            R.id.ivBack -> onBackPressed()
            R.id.clLanguageBg -> {
                // The tapped view must carry its adapter position as an Int tag and the list type
                // under R.id.TYPE; a missing or non-Int position tag makes this cast throw.
                val pos = view.tag as Int
                val model = getRecyclerData(
                    view.getTag(R.id.TYPE).toString(),
                    pos
                )
                // Tapping the row that is already checked does nothing. Otherwise every row is
                // cleared and redrawn, then the tapped one is set, so exactly one row stays
                // checked. The toggle always yields true because isSelected was false here.
                if (!model.isSelected) {
                    for (i in 0..(languageAdapter.getAll().size - 1)) {
                        languageAdapter.getItem(i).isSelected = false
                        languageAdapter.updateItem(i, languageAdapter.getItem(i))
                    }
                    model.isSelected = !model.isSelected
                    languageAdapter.updateItem(pos, model)
                    strLangCode = model.langCode
                }
            }
        }
    }

    private fun getRecyclerData(type: String, pos: Int): LanguageModel {
        var model: LanguageModel? = null
        if (type == "language")
            model = languageAdapter.getItem(pos)
        // Throws when type is anything but "language", because model is still null.
        return model!!
    }

    private fun setTitle() {
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.language)
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivDone).setImageResource(R.drawable.check_white)
        findViewById<ImageView>(R.id.ivDone).visibility = View.VISIBLE
    }

    /**
     * Applies the locale like setLanguage but does not recreate, so views already built keep their
     * old text.
     */
    private fun lang(strLang: String) {
        val locale: Locale

        locale = Locale(strLang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    private fun startHome() {
        // The choice is saved before any navigation, and the search widget is then refreshed
        // through Utils.
        LocaleManager.setNewLocale(mContext, strLangCode)
        SharedPrefs.savePref(this, "prf_is_language", true)
        Utils.updateSearchWidget(this)
        // From the splash flow, a widget location click opens voice navigation without the speak
        // dialog, and a widget search click opens it with the dialog. Any other launch goes to the
        // home screen. The zero-delay post runs the start on a later turn of the handler's queue,
        // and handler must not be null.
        if (intent.hasExtra("FromSplash")) {
            val intent: Intent

            if (getIntent().hasExtra("WidgetLocationClick")) {
                intent = Intent(mContext, VoiceNavigationActivity::class.java)
                intent.putExtra("OpenSpeakDialog", false)
            } else if (getIntent().hasExtra("WidgetSearchClick")) {
                intent = Intent(mContext, VoiceNavigationActivity::class.java)
                intent.putExtra("OpenSpeakDialog", true)
            } else {
                intent = Intent(mContext, HomeActivity::class.java)
            }

            handler!!.postDelayed({
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }, 0)
        } else {
            // Otherwise RESULT_OK is set only when the caller passed "isChangeLang". Calling
            // super.onBackPressed finishes through the base behaviour and bypasses this class's
            // override with its exit dialog.
            if (getIntent().hasExtra("isChangeLang")) {
                setResult(Activity.RESULT_OK)
            }
            super.onBackPressed()
        }
    }

    override fun onBackPressed() {
        // In the splash flow, back does not close the screen directly; it shows the exit dialog
        // with whatever interstitial is loaded.
        if (intent.hasExtra("FromSplash")) {
            displayExitDialog(false, interstitial)
        } else {
            super.onBackPressed()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Replaces the incoming override with the current resource configuration but keeps its uiMode,
     * so the locale already on the base context survives while the requested night mode still
     * applies.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onResume() {
        super.onResume()
        // The native ad loads only when AdsManager allows ads; otherwise the container is hidden
        // so it leaves no empty space.
        if (AdsManager(mContext).isNeedToShowAds()) {
            OfflineNativeAdvancedHelper.loadOfflineNativeAdvance(this, mContext.findViewById<FrameLayout>(R.id.ad_view_container))
        } else {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
        }
    }

    /**
     * Reached only from onAdClosed; it hides the keyboard and opens the exit screen.
     */
    private fun manageClick() {
        UIUtil.hideKeyboard(this)
        startActivity(Intent(this, ExitScreenActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.e(getTag(), "onAdmobLoad")
        this.interstitial = interstitialAd
    }

    /**
     * Requests a new interstitial right away after each failure, as long as ads are still needed.
     */
    override fun onAdFailedToLoad() {
        Log.e(getTag(), "onAdmobFaild")
        if (AdsManager(this).isNeedToShowAds())
            InterstitialAdHelper.getInstance()!!.load(this, this)
    }

    /**
     * Requests a fresh ad for later use, then continues to the exit screen whether or not ads are
     * needed.
     */
    override fun onAdClosed() {
        Log.e(getTag(), "onAdmobClosed")
        if (AdsManager(this).isNeedToShowAds())
            InterstitialAdHelper.getInstance()!!.load(this, this)
        manageClick()
    }
}
