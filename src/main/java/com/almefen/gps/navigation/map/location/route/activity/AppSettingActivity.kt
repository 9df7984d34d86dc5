/*
 * Runs the settings screen: it shows rows for login, language, subscription, more apps and
 * feedback, and sends their clicks through onClick. Login passes through an info dialog, then a
 * Google account picker whose result returns in onActivityResult, is exchanged for a Firebase
 * credential and, on success, is reported to a backend call. The FirebaseAuth instance set in
 * onCreate is shared by onStart, the dialogs and the sign-in callback, which keep the login row's
 * label in step with its current user. AdsManager.isNeedToShowAds decides, on each resume, whether
 * the ad and subscription rows show and whether login first opens the subscription screen.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.appcenter.utilities.OnSingleClickListener
import com.example.appcenter.utilities.isOnline
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.launchAppCenter
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.feedback.FeedbackActivity
import com.almefen.gps.navigation.map.location.route.measurement.api.APIClient
import com.almefen.gps.navigation.map.location.route.measurement.api.APIInterface
import com.almefen.gps.navigation.map.location.route.measurement.api.RegisterModel
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import java.util.Objects
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppSettingActivity : BaseActivity() {

    /**
     * Assigned only inside initGoogleLogin during onCreate; onStart, the dialogs and the sign-in
     * callback all read it, so it must be set before any of them run.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Holds the Google account from the latest successful picker result; it is read only to log
     * the photo URL.
     */
    var mAccount: GoogleSignInAccount? = null
    /**
     * Stays null until initGoogleLogin builds it, and signIn dereferences it with no check.
     */
    private var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Request code for the Google picker; onActivityResult compares against it to tell sign-in
     * results apart from the language screen's code 8000.
     */
    private val rcSignIn = 10

    /**
     * When the shared isLangChange flag is set, it is cleared first so it is consumed once, and
     * RESULT_OK goes back to the caller before the normal back handling closes the screen.
     */
    override fun onBackPressed() {
        if (isLangChange) {
            isLangChange = false
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    private fun initToolbar() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = resources.getString(R.string.settings)
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.visibility = View.VISIBLE
        // The activity itself is the click listener, so the back arrow is handled by the ivBack
        // branch in onClick.
        ivBack.setOnClickListener(this@AppSettingActivity)
    }

    /**
     * Full-screen explanation shown before the first login; its Got It button stores
     * "is_login_info" and then goes on as a direct login tap would.
     */
    fun infoDialog() {
        val bottomSheetDialog = Dialog(
            this,
            R.style.Transparent
        )
        Objects.requireNonNull(bottomSheetDialog.window)!!
            .requestFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.dialog_sync_info)
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        bottomSheetDialog.findViewById<TextView>(R.id.tvGotIt)!!.setOnClickListener {
            // With this flag true and no ads needed, later login taps in onClick skip this dialog.
            SharedPrefs.savePref(
                this@AppSettingActivity,
                "is_login_info",
                true
            )
            bottomSheetDialog.dismiss()

            val manager = AdsManager(this)
            // Users who should see ads are sent to the subscription screen instead of the Google
            // login.
            if (manager.isNeedToShowAds()) {
                val intent =
                    Intent(this@AppSettingActivity, SubscriptionActivity::class.java)
                startActivity(intent)
                overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            } else {
                // A null current user means nobody is signed in, so the login sheet opens;
                // otherwise the logout confirmation opens.
                if (auth.currentUser == null) {
                    googleLoginDialog()
                } else {
                    logoutConfirmDialog()
                }
            }
        }

        // The window attributes are copied, widened to fill the screen and written back, because
        // changing them in place would not reach the window.
        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(bottomSheetDialog.window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
        bottomSheetDialog.window!!.attributes = wmlp
        // From Lollipop on, the dialog draws behind a transparent status bar in a stable
        // full-screen layout; older versions can only ask for a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        bottomSheetDialog.show()
    }

    /**
     * Every settings row routes to the shared onClick below, which tells them apart by view id.
     */
    override fun initActions() {
        findViewById<ConstraintLayout>(R.id.clLoginBg).setOnClickListener(this@AppSettingActivity)
        findViewById<ConstraintLayout>(R.id.clNotificationBg).setOnClickListener(this@AppSettingActivity)
        findViewById<ConstraintLayout>(R.id.clChangeLanguageBg).setOnClickListener(this@AppSettingActivity)
        findViewById<ConstraintLayout>(R.id.clSubscriptionBg).setOnClickListener(this@AppSettingActivity)
        findViewById<ConstraintLayout>(R.id.clMoreAppsBg).setOnClickListener(this@AppSettingActivity)
        findViewById<ConstraintLayout>(R.id.clFeedBackBg).setOnClickListener(this@AppSettingActivity)
    }

    /**
     * Gives BaseActivity this activity as its context.
     */
    override fun getContext(): Activity = this@AppSettingActivity

    /**
     * Branches that return early skip the fade transition at the end; the language, subscription
     * and feedback branches fall through to it.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.ivBack -> {
                onBackPressed()
                return
            }

            R.id.clLoginBg -> {
                // With no connection, an error dialog replaces every login or logout step.
                if (isOnline(this)) {
                    val isFirst =
                        SharedPrefs.getBoolean(
                            this,
                            "is_login_info",
                            false
                        )
                    // Only a user who already dismissed the info dialog and needs no ads goes
                    // straight to login or logout; everyone else sees infoDialog again, so ad
                    // users see it on every tap.
                    if (isFirst && !AdsManager(this).isNeedToShowAds()) {
                        val manager = AdsManager(this)
                        if (manager.isNeedToShowAds()) {
                            val intent = Intent(this, SubscriptionActivity::class.java)
                            startActivity(intent)
                        } else {
                            if (auth.currentUser == null) {
                                googleLoginDialog()
                            } else {
                                logoutConfirmDialog()
                            }
                            return
                        }
                    } else {
                        infoDialog()
                        return
                    }
                } else {
                    NetworkManager.internetErrorDialog(this)
                    return
                }
            }

            R.id.clChangeLanguageBg -> {
                val intent = Intent(this, LanguageSelectionActivity::class.java)
                intent.putExtra("isChangeLang", true)
                // The language screen is started for a result under code 8000, which
                // onActivityResult uses to recreate this screen.
                startActivityForResult(intent, 8000)
            }

            R.id.clSubscriptionBg -> {
                startActivity(Intent(this, SubscriptionActivity::class.java))
            }

            R.id.clMoreAppsBg -> {
                launchAppCenter(this)
                return
            }

            R.id.clFeedBackBg -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }

            else -> {
                return
            }
        }
        this.overridePendingTransition(
            android.R.anim.fade_in, android.R.anim.fade_out
        )
    }

    /**
     * The layout must be set before initToolbar and the gift icon look up views, and
     * initGoogleLogin must run before onStart reads auth.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_setting)
        initToolbar()
        val manager = AdsManager(this)
        if (manager.isNeedToShowAds()) {
            GiftIconHelper(this)
        }

        initGoogleLogin()
    }

    /**
     * The ID token request is what makes the account's idToken non-null later, which
     * firebaseAuthWithGoogle needs for its credential. Any exception is swallowed, leaving auth
     * unassigned.
     */
    private fun initGoogleLogin() {
        try {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

            auth = FirebaseAuth.getInstance()
        } catch (e: Exception) {
        }
    }

    /**
     * Signing out of the Google client first clears the cached account, so the picker asks the
     * user to choose again rather than reusing the last choice.
     */
    private fun signIn() {
        if (isOnline(this)) {
            try {
                mGoogleSignInClient!!.signOut()
            } catch (e: Exception) {
                Log.e(tag, "catch onCreate: ${e.message}")
            }
            val signInIntent = mGoogleSignInClient!!.signInIntent
            startActivityForResult(signInIntent, rcSignIn)
        } else {
            NetworkManager.internetErrorDialog(this)
        }
    }

    /**
     * Bottom sheet whose continue button closes it and starts the Google picker through signIn;
     * the close icon only dismisses it.
     */
    private fun googleLoginDialog() {
        val bottomSheetDialog = BottomSheetDialog(
            this, R.style.Transparent
        )
        bottomSheetDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.dialog_google_login)
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        val tvContinue = bottomSheetDialog.findViewById<TextView>(R.id.edt_name)
        val ivClose = bottomSheetDialog.findViewById<ImageView>(R.id.ivClose)
        ivClose!!.setOnClickListener { bottomSheetDialog.dismiss() }

        tvContinue!!.setOnClickListener {
            bottomSheetDialog.dismiss()
            signIn()
        }

        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(bottomSheetDialog.window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
        bottomSheetDialog.window!!.attributes = wmlp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        bottomSheetDialog.show()
    }

    /**
     * Confirmation sheet shown to a signed-in user; Yes signs out of Firebase and resets the login
     * row to its login text, No only dismisses.
     */
    fun logoutConfirmDialog() {
        val bottomSheetDialog = BottomSheetDialog(
            this, R.style.Transparent
        )
        bottomSheetDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.dialog_logout)
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        val tvTitleNoHistory = bottomSheetDialog.findViewById<TextView>(R.id.tvTitleNoHistory)
        val tvYes = bottomSheetDialog.findViewById<TextView>(R.id.tvYes)
        val tvNo = bottomSheetDialog.findViewById<TextView>(R.id.tvNo)
        tvTitleNoHistory!!.text = this@AppSettingActivity.resources.getString(R.string.logout_title)

        tvYes!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                FirebaseAuth.getInstance().signOut()
                val tvTitle = findViewById<TextView>(R.id.tvLoginTitle)
                tvTitle.text = this@AppSettingActivity.resources.getString(R.string.srt_login)
                bottomSheetDialog.dismiss()
            }
        })
        tvNo!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                bottomSheetDialog.dismiss()
            }
        })

        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(bottomSheetDialog.window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
        bottomSheetDialog.window!!.attributes = wmlp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        bottomSheetDialog.show()
    }

    /**
     * Both checks run on every result: code 8000 handles a language change, and rcSignIn handles
     * the Google picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (resultCode == Activity.RESULT_OK && requestCode == 8000) {
            isLangChange = true
            // The activity restarts with its own launch intent, so the changed language takes
            // effect on a fresh layout.
            val intent = intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            finish()
            startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        // GoogleSignIn
        if (requestCode == rcSignIn) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when the picker failed or was cancelled, which
                // sends control to the catch and its retry toast.
                val account = task.getResult(ApiException::class.java)
                mAccount = account
                // The Firebase sign-in runs in the background, and its listener sends the
                // broadcast and the result toast once it finishes.
                firebaseAuthWithGoogle(account!!.idToken!!)
                Log.e(
                    tag, "onActivityResult: account.getDisplayName() ${account.displayName}"
                )
                Log.e(tag, "onActivityResult: account.getEmail() ${account.email}")
                Log.e(tag, "onActivityResult: account.getId() ${account.id}")
                Log.e(tag, "onActivityResult: getPhotoUrl -> " + mAccount!!.photoUrl)
            } catch (e: Exception) {
                toast(resources.getString(R.string.try_again))
            }
        } else {
            // Reached for every other request code, including 8000 after the restart above.
            Log.e(tag, "onActivityResult: ")
        }
    }

    override fun initData() {
    }

    /**
     * Sets the login row's label from the current Firebase user each time the screen becomes
     * visible, for example after a sign-out elsewhere.
     */
    override fun onStart() {
        super.onStart()
        // Check if user is signed in (non-null) and update UI accordingly.
        val currentUser = auth.currentUser
        updateUI(currentUser)
    }

    /**
     * Turns the Google ID token into a Firebase credential with no access token; the listener is
     * bound to this activity, and on success it updates the label and registers the user.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        // Firebase
        try {
            val credential = GoogleAuthProvider.getCredential(idToken, null)
            auth.signInWithCredential(credential).addOnCompleteListener(
                this
            ) { task ->
                if (task.isSuccessful) {
                    val user = auth.currentUser
                    updateUI(user)
                    val intent1 = Intent("SettingActivity")
                    sendBroadcast(intent1)
                    toast(resources.getString(R.string.login_successful))
                    registrationLoginWithGoogle(user!!)
                } else {
                    updateUI(null)
                    toast(resources.getString(R.string.try_again))
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the login text when no user is given and the logout text otherwise, so the row offers
     * whichever action applies.
     */
    private fun updateUI(user: FirebaseUser?) {
        if (user == null) {
            val viewReturnHome = findViewById<TextView>(R.id.tvLoginTitle)
            viewReturnHome.text = this@AppSettingActivity.resources.getString(R.string.srt_login)
        } else {
            val viewReturnHome = findViewById<TextView>(R.id.tvLoginTitle)
            viewReturnHome.text = this@AppSettingActivity.resources.getString(R.string.srt_logout)
        }
    }

    /**
     * Sends the user's name, email, the provider "google" and the photo URL to the backend; a
     * missing photo goes as the text "null", and neither callback acts on the reply.
     */
    private fun registrationLoginWithGoogle(user: FirebaseUser) {

        val apiService: APIInterface = APIClient.getClient().create(APIInterface::class.java)
        val call: Call<RegisterModel> = apiService.registerData(
            user.displayName,
            user.email,
            "google",
            "${user.photoUrl}"
        )
        call.enqueue(object : Callback<RegisterModel> {
            override fun onResponse(
                call: Call<RegisterModel>, response: Response<RegisterModel>
            ) {
            }

            override fun onFailure(call: Call<RegisterModel>, t: Throwable) {
            }
        })
    }

    /**
     * Rechecked on every resume, so returning from the subscription screen updates the visible
     * rows: without ads, the native ad, subscription and more-apps rows are hidden, and with ads
     * they show and an offline native ad loads into its container.
     */
    override fun onResume() {
        super.onResume()

        if (!AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
            findViewById<View>(R.id.clAdLayout).visibility = View.INVISIBLE
            findViewById<View>(R.id.clSubscription).visibility = View.GONE
            findViewById<View>(R.id.clSubscriptionBg).visibility = View.GONE
            findViewById<View>(R.id.clMoreApps).visibility = View.GONE
            findViewById<View>(R.id.clMoreAppsBg).visibility = View.GONE
        } else {
            findViewById<View>(R.id.clAdLayout).visibility = View.VISIBLE
            val nativeContainer = findViewById<View>(R.id.ad_view_container) as FrameLayout
            OfflineNativeAdvancedHelper.loadOfflineNativeAdvance(this, nativeContainer)
            findViewById<View>(R.id.clSubscription).visibility = View.VISIBLE
            findViewById<View>(R.id.clSubscriptionBg).visibility = View.VISIBLE
            findViewById<View>(R.id.clMoreApps).visibility = View.VISIBLE
            findViewById<View>(R.id.clMoreAppsBg).visibility = View.VISIBLE
        }
    }

    companion object {
        private const val RC_SIGN_IN = 9001
    }
}
