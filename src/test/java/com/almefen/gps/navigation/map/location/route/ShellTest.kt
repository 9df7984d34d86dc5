/*
 * Drives the app's main screens under Robolectric the way a user would: from Home's options menu
 * into settings, then to the language, paywall, login and feedback screens, and through Home's
 * exit and rating dialogs. Each step builds the next activity from the intent the previous one
 * started, so a test fails if a screen starts the wrong target or request code. Clicks are
 * followed by idling the main looper, because the screens defer work through it and ignore taps
 * that come too fast. The language preference is reset to English after every test.
 */
package com.almefen.gps.navigation.map.location.route

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.activity.AppSettingActivity
import com.almefen.gps.navigation.map.location.route.activity.ExitScreenActivity
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.activity.LanguageSelectionActivity
import com.almefen.gps.navigation.map.location.route.activity.YearSubscriptionSuccessActivity
import com.almefen.gps.navigation.map.location.route.adapter.LanguageAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.feedback.FeedbackActivity
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.android.billingclient.api.Purchase
import com.example.appcenter.multilang.LocaleManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valrero.vision.subscription.billing.BillingClientLifecycle
import java.io.File
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.Feedback
import server.Register

@RunWith(RobolectricTestRunner::class)
class ShellTest {

    /**
     * Built fresh for each test, because JUnit creates a new instance per test method. It also
     * serves as the context for preference calls.
     */
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Runs after every test, so a language chosen in one test does not reach the next one through
     * the stored preference or the JVM's default locale.
     */
    @After
    fun englishAgain() {
        LocaleManager.setLanguagePref(home, "en")
        Locale.setDefault(Locale.ENGLISH)
    }

    /** Lets the main looper's clock run, past the screens' one-second guard against double taps. */
    private fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Opens settings the way a user does. It inflates Home's options menu into a MenuBuilder,
     * fires the first item, and builds AppSettingActivity from the intent Home started for result.
     * It fails unless the request code is 9000. The idle at the end lets the settings screen's tap
     * guard expire, so its rows accept the first click.
     */
    private fun settingsFromHome(): AppSettingActivity {
        val menu = MenuBuilder(home)
        home.onCreateOptionsMenu(menu)
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(9000, started.requestCode)
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java, started.intent).setup().get()
        idle()
        return settings
    }

    /**
     * Takes the next activity that from started, which also removes it from the shadow's queue. It
     * then checks that the intent names T, and creates and resumes T with that intent. A caller
     * that expects two starts must call it twice.
     */
    private inline fun <reified T : Activity> next(from: Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity.also {
            assertEquals(T::class.java.name, it.component!!.className)
        }).setup().get()

    /**
     * The activity must be a HomeActivity or the cast throws. The title of Home's first options
     * item is the settings entry.
     */
    private fun settingsTitle(activity: Activity): String {
        val menu = MenuBuilder(activity)
        (activity as HomeActivity).onCreateOptionsMenu(menu)
        return menu.getItem(0).title.toString()
    }

    @Test
    fun languageChosenInSettingsIsAppliedAndKept() {
        val settings = settingsFromHome()
        // Tapping the language row must start LanguageSelectionActivity for result with request
        // code 8000. The result is fed back by hand further down.
        settings.findViewById<View>(R.id.clChangeLanguageBg).performClick()
        val toLanguage = shadowOf(settings).nextStartedActivityForResult
        assertEquals(8000, toLanguage.requestCode)
        val language = Robolectric.buildActivity(LanguageSelectionActivity::class.java, toLanguage.intent).setup().get()
        idle()
        val rows = language.findViewById<RecyclerView>(R.id.rvLanguageSelection)
        // A holder exists at position 0 only because setup and the idle above laid the list out.
        // An unbound position would give a null holder.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.clLanguageBg).performClick() // Hindi
        idle()
        assertTrue(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_selection).isSelected)
        language.findViewById<View>(R.id.ivDone).performClick()
        // Done must finish the language screen with RESULT_OK. It must also store both the
        // language code and the flag that marks a language as chosen.
        assertTrue(language.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(language).resultCode)
        assertEquals("hi", LocaleManager.getLanguagePref(language))
        assertTrue(SharedPrefs.getBoolean(language, "prf_is_language", false))

        // Settings restart in the new language and hand the change on to Home.
        shadowOf(settings).receiveResult(toLanguage.intent, Activity.RESULT_OK, null)
        // The restart must carry FLAG_ACTIVITY_FORWARD_RESULT so that the new settings instance's
        // result reaches Home, which started the first instance for result.
        val restarted = shadowOf(settings).nextStartedActivity
        assertTrue(restarted.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        val settingsAgain = Robolectric.buildActivity(AppSettingActivity::class.java, restarted).setup().get()
        assertEquals("सेटिंग्स", settingsAgain.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Back from the restarted settings screen reports RESULT_OK to its caller.
        settingsAgain.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(settingsAgain).resultCode)

        // The next start of the program shows Home in Hindi.
        val nextStart = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // A newly built Home reads the stored preference, so its options menu and its first bottom
        // tab must both come up in the Hindi strings.
        assertEquals("सेटिंग्स", settingsTitle(nextStart))
        assertEquals("स्थान", nextStart.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.getItem(0).title.toString())
    }

    /**
     * Flattens a view tree in pre-order: the view itself, then each child's subtree in child
     * order. A plain View yields a list of one.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** What a user reads after a change of language: Home's tab titles and tile names, and the settings rows. */
    private fun firstTexts(): List<String> {
        // Builds a new Home on every call, so the texts reflect whatever language preference is
        // stored at that moment.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val bar = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The order is fixed: tab titles, then each tab's tile names, then the settings rows.
        // Callers compare two such lists position by position.
        val texts = (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() }.toMutableList()
        for (tab in 0 until bar.menu.size()) {
            // Selects each tab using the loop index as the item id, then idles so that tab's
            // fragment is showing before it is searched.
            bar.selectedItemId = tab
            idle()
            // Exactly one fragment may be visible and it must hold exactly one RecyclerView, or
            // single throws.
            val tiles = views(home.supportFragmentManager.fragments.single { !it.isHidden }.requireView()).filterIsInstance<RecyclerView>().single()
            // A RecyclerView creates item views only during layout. So it is measured and laid out
            // at a fixed 1080 by 1920 to bind enough tiles to read their names.
            tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            tiles.layout(0, 0, 1080, 1920)
            texts += views(tiles).filter { it.id == R.id.tvLocationItemName }.map { (it as TextView).text.toString() }
        }
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        // The settings texts are the shown TextViews within the rows' container, found through the
        // login row's parent. Hidden rows are skipped so that both languages yield the same set.
        return texts + views(settings.findViewById<View>(R.id.clLoginBg).parent as View).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
    }

    @Test
    fun everyOfferedLanguageShowsHomeAndTheSettingsInIt() {
        // The baseline is taken in English, which the @After method restores before every test.
        val english = firstTexts()
        val language = Robolectric.buildActivity(LanguageSelectionActivity::class.java).setup().get()
        val offered = (language.findViewById<RecyclerView>(R.id.rvLanguageSelection).adapter as LanguageAdapter).getAll().map { it.langCode }
        // The order matters, because tests address rows by position: Hindi at 0, Urdu at 1 and
        // English at 3.
        assertEquals(listOf("hi", "ur", "fil", "en", "af"), offered)
        for (code in offered - "en") {
            // The code is stored using home as the context. firstTexts then builds new screens
            // that read it.
            LocaleManager.setLanguagePref(home, code)
            val shown = firstTexts()
            // zip stops at the shorter list, so the sizes are compared first. Otherwise an extra
            // or missing text would go unnoticed.
            assertEquals(english.size, shown.size)
            // Every text must differ from English at the same position. For example, if the first
            // tab reads the same in Afrikaans as in English, the failure message starts with "af:"
            // followed by that English text.
            english.zip(shown).forEach { (en, text) -> assertNotEquals("$code: $en", en, text) }
        }
    }

    @Test
    fun everySettingsRowShownLeadsSomewhere() {
        val settings = settingsFromHome()
        val rows = settings.findViewById<View>(R.id.clLoginBg).parent as ViewGroup
        // Only rows visible on screen are tried, in layout order.
        for (row in (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.isShown }) {
            // The dialog shown before the click is kept, so a dialog opened by this row can be
            // told apart by identity.
            val dialog = ShadowDialog.getLatestDialog()
            row.performClick()
            // Lets any deferred start or dialog happen, and lets the tap guard expire before the
            // next row is clicked.
            idle()
            // A row passes if it started any activity or showed a new dialog. The failure message
            // is the row's resource entry name, which identifies the failing row.
            assertTrue(row.resources.getResourceEntryName(row.id), shadowOf(settings).nextStartedActivity != null || ShadowDialog.getLatestDialog() !== dialog)
        }
    }

    @Test
    fun paywallShowsThePlansAndStaysUnpaid() {
        val settings = settingsFromHome()
        settings.findViewById<View>(R.id.clSubscriptionBg).performClick()
        // The subscription row must start SubscriptionActivity as its next activity.
        val paywall = next<SubscriptionActivity>(settings)
        idle()
        // No store answers here: the plans show the prices kept so far, and buying completes nothing.
        assertEquals("0 /week", paywall.findViewById<TextView>(R.id.tvInnerWeeklyPrice).text.toString())
        assertEquals("Pay yearly 0", paywall.findViewById<TextView>(R.id.tvInnerPayYearly).text.toString())
        paywall.findViewById<View>(R.id.btnUpgradeNow).performClick()
        idle()
        // Drains every activity the paywall started, since generateSequence stops at the first
        // null. It fails if any of them is a success screen.
        assertTrue(generateSequence { shadowOf(paywall).nextStartedActivity }.none { it.component!!.className.endsWith("SuccessActivity") })
        assertFalse(SharedPrefs.getBoolean(paywall, "is_subscribe", false))
        // AdsManager still wanting to show ads is how this test reads "not subscribed".
        assertTrue(AdsManager(paywall).isNeedToShowAds())
    }

    @Test
    fun purchaseFromTheBillingFlowSubscribesAndOpensTheSuccessScreen() {
        val paywall = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // Paid, set by the test: the store's answer to a finished yearly purchase.
        val json = """{"orderId":"GPA.1","productId":"com.almefen.yearly","productIds":["com.almefen.yearly"],"purchaseState":0,"purchaseToken":"t"}"""
        // Hands the paywall a purchase list with one yearly purchase. The idle that follows lets
        // the paywall react to it.
        BillingClientLifecycle.getInstance(RuntimeEnvironment.getApplication()).purchaseUpdateEvent.value = listOf(Purchase(json, "sig"))
        idle()
        val success = shadowOf(paywall).nextStartedActivityForResult
        assertEquals(YearSubscriptionSuccessActivity::class.java.name, success.intent.component!!.className)
        // The success screen must be started for result with code 5555, and the purchase must also
        // turn ads off.
        assertEquals(5555, success.requestCode)
        assertFalse(AdsManager(paywall).isNeedToShowAds())
    }

    @Test
    fun loginWithAdsOpensThePaywallAndWhenPaidSignsInAndRegistersTheAccount() {
        val settings = settingsFromHome()
        settings.findViewById<View>(R.id.clLoginBg).performClick()
        // The first login tap shows an info dialog. Pressing "got it" there leads to the paywall,
        // which is checked and then left.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvGotIt).performClick()
        next<SubscriptionActivity>(settings)

        // Marks the user as paid without going through billing, so the next login tap is allowed
        // to proceed.
        AdsManager(settings).onProductPurchased() // paid, set by the test
        // Deleting the file means Register.accounts afterwards reflects only this test's
        // registration.
        File("target", "accounts.txt").delete() // the service writes it anew on each registration
        // Gives the shadow AccountManager one account of type com.google, so the chooser has an
        // account whose name the test can return.
        AccountManager.get(settings).let { shadowOf(it).addAccount(Account("walker@mail.example", "com.google")) }
        idle()
        settings.findViewById<View>(R.id.clLoginBg).performClick() // the info was seen: straight to Google login
        // In the dialog that appears, tapping edt_name starts the chooser for result. The test
        // answers it with that account's name.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.edt_name).performClick()
        val chooser = shadowOf(settings).nextStartedActivityForResult
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK,
            Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "walker@mail.example"))
        // Registration finishes off the main thread, so the test polls for up to ten seconds of
        // real time. Each round sleeps 50 ms and runs any work posted to the main looper. The
        // asserts after the loop fail if it timed out.
        val deadline = System.currentTimeMillis() + 10_000
        while (Register.accounts().none { it.startsWith("walker@mail.example\t") } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // An entry is the account name and the provider, joined by a tab.
        assertTrue(Register.accounts().contains("walker@mail.example\tgoogle"))
        // Once signed in, the login row's title switches to Logout.
        assertEquals("Logout", settings.findViewById<TextView>(R.id.tvLoginTitle).text.toString())
    }

    @Test
    fun feedbackWithTextContactAndImageReachesTheService() {
        val settings = settingsFromHome()
        settings.findViewById<View>(R.id.clFeedBackBg).performClick()
        val feedback = next<FeedbackActivity>(settings)
        // The image picker is tapped only after these storage permissions are in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        idle()
        feedback.findViewById<EditText>(R.id.edt_details).setText("The compass needs calibration help")
        feedback.findViewById<EditText>(R.id.edt_email).setText("user@mail.example")
        feedback.findViewById<View>(R.id.iv_add).performClick()
        idle()
        // The add tap must start a content picker for result. The test answers it with a file URI.
        val pick = shadowOf(feedback).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The image is a file in the activity's cache directory, so the reported image name is
        // just its file name, shot.png.
        val image = File(feedback.cacheDir, "shot.png")
        image.writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The image counter shows 1 once one image is attached.
        assertEquals("1", feedback.findViewById<TextView>(R.id.tv_current_image).text.toString())

        // Cleared so that the report searched for below comes from this submission.
        File("target", "feedback-reports.txt").delete()
        feedback.findViewById<View>(R.id.btn_submit).performClick()
        // Submitting completes off the main thread, so the test polls for up to ten seconds until
        // the screen finishes itself.
        val deadline = System.currentTimeMillis() + 10_000
        while (!feedback.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(feedback.isFinishing)
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
        // Picks the newest report with this review text, in case the service already holds earlier
        // ones.
        val report = Feedback.received().last { it["review"] == "The compass needs calibration help" }
        assertEquals("user@mail.example", report["contact_information"])
        // For a feedback screen opened from settings, the report carries a rating of 1.
        assertEquals("1", report["ratings"])
        assertEquals("shot.png", report["images"])
        // The expected version_name is the name of the first int field in Build.VERSION_CODES
        // whose value equals SDK_INT. For example, at SDK_INT 28 that name is P.
        val sdkName = Build.VERSION_CODES::class.java.fields.first { it.type == Int::class.java && it.getInt(null) == Build.VERSION.SDK_INT }.name
        assertEquals(sdkName, report["version_name"])
    }

    @Test
    fun feedbackChecksTheContactBeforeSending() {
        // Built with no intent. Each submit validates the fields in order and sets an error on the
        // first field that fails.
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        idle()
        val details = feedback.findViewById<EditText>(R.id.edt_details)
        val contact = feedback.findViewById<EditText>(R.id.edt_email)
        val submit = feedback.findViewById<View>(R.id.btn_submit)
        submit.performClick()
        // Empty details are caught before the contact is checked at all.
        assertEquals("Please enter your problem", details.error)
        details.setText("Wrong bearing")
        // Each idle lets the one-second tap guard expire, so the next submit click is not ignored.
        idle()
        submit.performClick()
        assertEquals("Please enter your contact detail", contact.error)
        contact.setText("12345")
        idle()
        submit.performClick()
        // Five plain digits are rejected as a contact, while the phone number with a country code
        // below is accepted.
        assertEquals("Please enter valid contact detail", contact.error)
        contact.setText("+44 20 7946 0958")
        idle()
        submit.performClick()
        // A valid contact leaves no error on the field.
        assertNull(contact.error)
    }

    /**
     * The cast fails if the latest dialog is not an androidx AlertDialog.
     */
    private fun latestAlert(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Presses back on Home; answers the dialog it shows. */
    private fun backOnHome(): AlertDialog {
        // Presses add up within a test. The first four show the exit question; the fifth shows the
        // rating dialog instead.
        home.onBackPressed()
        return latestAlert()
    }

    /**
     * Returns the string "null" if the dialog has no message view, because calling toString on a
     * null text gives that.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun leavingHomeConfirmedOpensTheExitScreenThatClosesTheApp() {
        val exit = backOnHome()
        assertEquals("Do you want to exit?", message(exit))
        // Yes on the exit question must start ExitScreenActivity from Home.
        press(exit, AlertDialog.BUTTON_POSITIVE)
        val screen = next<ExitScreenActivity>(home)
        // One second of looper time is enough for the exit screen to finish itself.
        idle(1)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun fifthExitAsksForARatingAndALowOneLeadsToFeedback() {
        // The first four back presses show the exit question, and each is dismissed unanswered.
        repeat(4) { assertEquals("Do you want to exit?", message(backOnHome().also { it.dismiss() })) }
        val rating = backOnHome()
        // The rating is set on the bar directly. Two stars counts as low: it sends the user to
        // feedback and carries the value in the Rating extra.
        findRatingBar(rating.window!!.decorView).rating = 2f
        press(rating, AlertDialog.BUTTON_POSITIVE)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("Rating", 0))
    }

    @Test
    fun highRatingOpensTheStoreAndPuttingItOffShowsTheExitDialogOnce() {
        repeat(4) { backOnHome().dismiss() }
        // Pressing "later" on the rating dialog means the next back press shows the exit question
        // once. The press after that asks for a rating again.
        press(backOnHome(), AlertDialog.BUTTON_NEGATIVE) // later
        assertEquals("Do you want to exit?", message(backOnHome()))
        latestAlert().dismiss()
        val rating = backOnHome()
        // Four stars are given by a real touch, so the bar's own touch handling sets the rating.
        touchStar(findRatingBar(rating.window!!.decorView), 4)
        press(rating, AlertDialog.BUTTON_POSITIVE)
        val store = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store is opened through a market URI for this package.
        assertEquals("market://details?id=" + home.packageName, store.dataString)
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    private fun press(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger on the middle of the [star]th star drawn; the bar shows its five stars at its own width. */
    private fun touchStar(bar: RatingBar, star: Int) {
        // Idling first lets the dialog's layout pass run, so the bar's width is set.
        shadowOf(Looper.getMainLooper()).idle()
        val shownWidth = bar.width
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The bar's natural width must equal its laid-out width. Otherwise the star positions
        // computed below would not match what is drawn.
        assertEquals(bar.measuredWidth, shownWidth)
        // As a worked example, a 240 px bar with no padding gives 48 px per star. Star 4 is then
        // touched at x = 3.5 × 48 = 168, the middle of the fourth star.
        val starWidth = (bar.measuredWidth - bar.paddingLeft - bar.paddingRight) / 5f
        val x = bar.paddingLeft + (star - 0.5f) * starWidth
        // Down and up share one timestamp and the bar's vertical middle, so the pair reads as a
        // tap at x.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, bar.height / 2f, 0))
        }
        // Confirms the touch landed on the intended star.
        assertEquals(star.toFloat(), bar.rating)
    }

    private fun findRatingBar(view: View): RatingBar {
        if (view is RatingBar) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) {
            // runCatching swallows the AssertionError from a child subtree that has no bar, so the
            // loop moves on to the next child. Because runCatching is inline, the return inside it
            // exits findRatingBar with the bar found.
            runCatching { return findRatingBar(view.getChildAt(i)) }
        }
        // Reached only when neither this view nor any of its descendants is a RatingBar.
        throw AssertionError("no rating bar in the dialog")
    }
}
