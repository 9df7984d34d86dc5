/*
 * Drives the Number Tracker tab under Robolectric. openTile starts the home screen, switches the
 * bottom navigation to that tab and taps one of its four tiles. Each later screen is built from
 * the intent the screen before it started, so the tests follow the same chain a user would. STD
 * and ISD lookups are checked through the list rows that typed text filters. Number search and DND
 * check go through a CountryCodePicker and a search button, then read the text views on the result
 * screen. All helpers share the main looper: idle moves its virtual clock, while awaitText also
 * sleeps in real time for lookups that run on other threads.
 */
package com.almefen.gps.navigation.map.location.route

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.activity.CheckDNDActivity
import com.almefen.gps.navigation.map.location.route.activity.DNDResultActivity
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.activity.ISDCodeResultActivity
import com.almefen.gps.navigation.map.location.route.activity.STDCodeResultActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchISDActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchNumberActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchNumberResultActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchSTDActivity
import com.almefen.gps.navigation.map.location.route.fragment.ByCityFragment
import com.almefen.gps.navigation.map.location.route.fragment.ByCountryFragment
import com.almefen.gps.navigation.map.location.route.fragment.ByISDFragment
import com.almefen.gps.navigation.map.location.route.fragment.BySTDFragment
import com.almefen.gps.navigation.map.location.route.model.ISD
import com.almefen.gps.navigation.map.location.route.utils.AppConstant
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hbb20.CountryCodePicker
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** The Number Tracker tab: STD and ISD codes, number search and DND check (jobs N1-N4). */
@RunWith(RobolectricTestRunner::class)
class NumberTrackerTest {

    /**
     * idleFor moves the paused main looper's clock forward by the given seconds and runs every
     * task due by then. With the default 0 it runs only what is already queued, such as a
     * committed fragment transaction or a posted click handler.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Starts the app, shows the Number Tracker tab, taps tile [position] and hands back the intent it started. */
    private fun openTile(position: Int): Intent {
        val app = RuntimeEnvironment.getApplication()
        // HomeActivity is built from the launcher intent, as the system would start the app. The
        // !! fails the test at once if the package has no launcher entry.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        val nav = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The tab is found by comparing each menu title with the number_tracker string rather than
        // by a fixed index, so reordering the menu does not break the lookup. first throws
        // NoSuchElementException if no title matches.
        nav.selectedItemId = (0 until nav.menu.size()).first { nav.menu.getItem(it).title == home.getString(R.string.number_tracker) }
        // Lets the fragment transaction started by the tab switch commit before the fragment is
        // looked up by its tag.
        idle()
        val tab = home.supportFragmentManager.findFragmentByTag(AppConstant.NUMBER_TRACKER_FRAGMENT_TAG)!!
        val tiles = tab.requireView().findViewById<RecyclerView>(R.id.rvNumberTracker)
        // Exactly four tiles are expected. Positions 0 to 3 map to STD, ISD, number search and
        // DND, as tilesOpenTheirScreens asserts.
        assertEquals(4, tiles.adapter!!.itemCount)
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !!
        // turns that into a failure. The click goes to the row's inner container, not to the row
        // itself.
        tiles.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.scvLocationContainer).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each started activity
        // can be read only once.
        return shadowOf(home).nextStartedActivity
    }

    /**
     * setup runs create, start, post-create and resume. The 2 virtual seconds of idling that
     * follow let work the screen posted with a delay of up to 2 s run before the test touches its
     * views.
     */
    private fun <T : AppCompatActivity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle(2) }

    /**
     * Returns the view of the first attached fragment of type F. first throws if no such fragment
     * is in the activity's fragment manager yet.
     */
    private inline fun <reified F : Fragment> AppCompatActivity.page(): View =
        supportFragmentManager.fragments.first { it is F }.requireView()

    /**
     * setText fires any attached TextWatcher at once. The callers read the list rows right after
     * typing, with no looper idling in between.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Searching from the window's decor view finds ids anywhere in the activity, including views
     * inside its fragments.
     */
    private fun AppCompatActivity.text(id: Int) = window.decorView.text(id)

    /** Lets the lookup's background request and its main-thread updates run. */
    private fun AppCompatActivity.awaitText(id: Int, unwanted: String = "") {
        // At most 200 rounds of idling plus 50 ms of real sleep, about 10 s in all. After that it
        // returns without failing, so the next assertEquals shows whatever text is there. The real
        // sleep gives the lookup's own thread time to post its result back to the main looper.
        for (i in 0 until 200) {
            idle()
            if (text(id) != unwanted) return
            Thread.sleep(50)
        }
    }

    private fun rows(page: View): List<String> {
        val list = page.findViewById<ListView>(R.id.listview)
        // Every adapter item is cast to ISD (a different type throws ClassCastException) and
        // rendered as "name code". The STD lists use the same model, so a Mumbai row reads "Mumbai
        // 22".
        return (0 until list.adapter.count).map { (list.adapter.getItem(it) as ISD).let { isd -> isd.name + " " + isd.code } }
    }

    @Test
    fun tilesOpenTheirScreens() {
        // Each openTile call builds a fresh HomeActivity, so the four launches do not affect one
        // another.
        assertEquals(SearchSTDActivity::class.java.name, openTile(0).component!!.className)
        assertEquals(SearchISDActivity::class.java.name, openTile(1).component!!.className)
        assertEquals(SearchNumberActivity::class.java.name, openTile(2).component!!.className)
        assertEquals(CheckDNDActivity::class.java.name, openTile(3).component!!.className)
    }

    @Test
    fun stdCodesOfTheChosenCountryByCityAndByCode() {
        val std = start(SearchSTDActivity::class.java, openTile(0))
        // Picking India in the screen's own picker reloads both pages. The idle() that follows
        // lets that reload run before the city page is read.
        std.findViewById<CountryCodePicker>(R.id.stdCCP).setCountryForNameCode("IN")
        idle()
        val city = std.page<ByCityFragment>()
        city.type(R.id.search_bar, "mum")
        // "mum" must leave exactly one row; a second match would make the list compare unequal.
        assertEquals(listOf("Mumbai 22"), rows(city))
        // The click passes a null view, position 0 and id 0, which is enough for an
        // OnItemClickListener that reads only the position.
        city.findViewById<ListView>(R.id.listview).performItemClick(null, 0, 0)
        val result = start(STDCodeResultActivity::class.java, shadowOf(std).nextStartedActivity)
        // The result screen shows the city code "22" as stored for the city row, together with the
        // city and the country chosen in the picker.
        assertEquals(listOf("22", "Mumbai", "India"), listOf(result.text(R.id.txt_city_code), result.text(R.id.txt_city_name), result.text(R.id.txt_country)))
        val code = std.page<BySTDFragment>()
        // The code page lives in the same activity but has its own search bar, so the text typed
        // on the city page does not filter it.
        code.type(R.id.search_bar, "011")
        assertEquals(listOf("Delhi 011"), rows(code))
    }

    @Test
    fun citySearchByExactNameKeepsTheCountry() {
        val std = start(SearchSTDActivity::class.java, openTile(0))
        std.findViewById<CountryCodePicker>(R.id.stdCCP).setCountryForNameCode("GB")
        idle()
        val city = std.page<ByCityFragment>()
        city.type(R.id.search_bar, "leeds")
        // With "leeds" the search button starts nothing. Typing "LONDON" in capitals then opens
        // the result for London, so the exact-name match ignores case.
        city.findViewById<View>(R.id.img_search).performClick()
        assertNull(shadowOf(std).nextStartedActivity)
        city.type(R.id.search_bar, "LONDON")
        city.findViewById<View>(R.id.img_search).performClick()
        val result = start(STDCodeResultActivity::class.java, shadowOf(std).nextStartedActivity)
        assertEquals(listOf("20", "London", "United Kingdom"), listOf(result.text(R.id.txt_city_code), result.text(R.id.txt_city_name), result.text(R.id.txt_country)))
    }

    @Test
    fun countryWithoutStdCodesShowsNoData() {
        val std = start(SearchSTDActivity::class.java, openTile(0))
        // For Nepal both pages show the no-data layout and hide the data container.
        std.findViewById<CountryCodePicker>(R.id.stdCCP).setCountryForNameCode("NP")
        idle()
        for (page in listOf(std.page<ByCityFragment>(), std.page<BySTDFragment>())) {
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.llNoDataFound).visibility)
            assertEquals(View.GONE, page.findViewById<View>(R.id.rlDataContainer).visibility)
        }
    }

    /** The ISD screen works only once storage may be written (Share.restartAppForStoragePermission). */
    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun isdCodesByCountryAndByCode() {
        // The permission is granted before the ISD screen is built, so it is already held when the
        // screen is created.
        grantStorage()
        val isd = start(SearchISDActivity::class.java, openTile(1))
        val country = isd.page<ByCountryFragment>()
        country.type(R.id.search_bar, "indi")
        // "indi" matches only India, and its code is listed with a 00 prefix.
        assertEquals(listOf("India 0091"), rows(country))
        country.findViewById<ListView>(R.id.listview).performItemClick(null, 0, 0)
        val result = start(ISDCodeResultActivity::class.java, shadowOf(isd).nextStartedActivity)
        assertEquals(listOf("India", "0091"), listOf(result.text(R.id.txt_country_name), result.text(R.id.txt_country_code)))
        // Both labels must be laid out with a visible area, not just hold the right text.
        assertOnScreen(result.findViewById(R.id.txt_country_name), result.findViewById(R.id.txt_country_code))
        assertNull(result.supportActionBar) // its own header is the one title bar
        val code = isd.page<ByISDFragment>()
        // Typing "44" finds the row whose code is "044", so the typed digits need not include the
        // leading zero.
        code.type(R.id.search_bar, "44")
        assertEquals(listOf("United Kingdom 044"), rows(code))
    }

    @Test
    fun returningFromAnIsdResultClearsTheSearch() {
        grantStorage()
        // The controller is kept, rather than only the activity, so the lifecycle can be driven
        // after the result screen is launched.
        val controller = Robolectric.buildActivity(SearchISDActivity::class.java, openTile(1)).setup()
        val country = controller.get().page<ByCountryFragment>()
        country.type(R.id.search_bar, "japan")
        // The click only queues the result activity; it is never built here.
        country.findViewById<ListView>(R.id.listview).performItemClick(null, 0, 0)
        // pause, stop, restart and resume act out leaving for the result screen and coming back.
        // The same activity instance is kept, so the country view read before stays valid.
        controller.pause().stop().restart().resume()
        assertEquals("", country.text(R.id.search_bar))
    }

    @Test
    fun numberSearchShowsWhatTheLookupFound() {
        val search = start(SearchNumberActivity::class.java, openTile(2))
        search.findViewById<CountryCodePicker>(R.id.searchNumberCCP).setCountryForNameCode("IN")
        search.window.decorView.type(R.id.search_bar, "9820012345")
        search.findViewById<View>(R.id.ly_search).performClick()
        val intent = shadowOf(search).nextStartedActivity
        // The extra joins a "+", the picker's country code and the typed digits: "+91" and
        // "9820012345" give "+919820012345".
        assertEquals("+919820012345", intent.getStringExtra("number"))
        val result = start(SearchNumberResultActivity::class.java, intent)
        // Waits until the area label is no longer empty, which is when the lookup has filled in
        // its fields.
        result.awaitText(R.id.txt_area)
        val rows = listOf(R.id.txt_area, R.id.txt_network_type, R.id.txt_supplier, R.id.txt_owner_name)
        assertEquals(listOf("Mumbai, Maharashtra", "GSM", "Vodafone Idea", "Unknown"), rows.map { result.text(it) })
        // Each of the four rows must also be laid out and visible, not only hold the expected
        // text.
        assertOnScreen(*rows.map { result.findViewById<View>(it) }.toTypedArray())
    }

    @Test
    fun shortNumberIsRefused() {
        val search = start(SearchNumberActivity::class.java, openTile(2))
        search.window.decorView.type(R.id.search_bar, "98")
        search.findViewById<View>(R.id.ly_search).performClick()
        // A two-digit entry is refused with a toast, and no result screen is started.
        assertEquals(search.getString(R.string.please_enter_mobile_number), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(search).nextStartedActivity)
    }

    @Test
    fun numberNoRangeServesShowsUnknown() {
        // The result screen is built from a hand-made intent carrying only the "number" and
        // "countryNameCode" extras, bypassing the search screen.
        val intent = Intent().putExtra("number", "+915550001111").putExtra("countryNameCode", "IN")
        val result = start(SearchNumberResultActivity::class.java, intent)
        result.awaitText(R.id.txt_area)
        assertEquals(listOf("Unknown", "Unknown"), listOf(result.text(R.id.txt_area), result.text(R.id.txt_supplier)))
    }

    @Test
    fun offlineSearchShowsTheInternetMessage() {
        val search = start(SearchNumberActivity::class.java, openTile(2))
        val connectivity = search.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info reported, the connectivity check fails before any lookup
        // starts.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        search.window.decorView.type(R.id.search_bar, "9820012345")
        search.findViewById<View>(R.id.ly_search).performClick()
        assertNull(shadowOf(search).nextStartedActivity)
        // The internet message is read from the latest dialog shown, through its tvUnit label.
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(search.getString(R.string.please_check_internet_connection), sheet.findViewById<TextView>(R.id.tvUnit).text.toString())
    }

    @Test
    fun dndCheckShowsTheRegisterEntry() {
        val check = start(CheckDNDActivity::class.java, openTile(3))
        check.findViewById<CountryCodePicker>(R.id.checkDndCCP).setCountryForNameCode("IN")
        check.window.decorView.type(R.id.search_bar, "9810098765")
        check.findViewById<View>(R.id.ly_search).performClick()
        val result = start(DNDResultActivity::class.java, shadowOf(check).nextStartedActivity)
        // Waits for the status label, the field filled in once the register lookup answers.
        result.awaitText(R.id.txt_status)
        val rows = listOf(R.id.txt_mobile, R.id.txt_area, R.id.txt_dnd_service, R.id.txt_status, R.id.txt_network_type, R.id.txt_supplier)
        // The mobile row repeats the number the search screen built from "+91" and the typed
        // digits.
        assertEquals(listOf("+919810098765", "Delhi NCR", "Partially Blocked (Banking, Education)", "Active", "GSM", "Bharti Airtel"), rows.map { result.text(it) })
        assertOnScreen(*rows.map { result.findViewById<View>(it) }.toTypedArray())
    }
}
