/*
 * Login screen built on WelcomeActivity, with social sign-in turned on and email/password login
 * turned off. After the API reports success, it fetches the user data through FamUser. If data
 * comes back, it runs the initial sync with the user's subscription flag and shows the sync's
 * progress messages; when the sync finishes, or when there is no data, the screen finishes with
 * RESULT_OK on the UI thread. startActivity opens it for a result so that the caller receives that
 * RESULT_OK, and the analytics helpers send events under the "Login Screen" category.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.analytics.GAnalytics;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel;
import com.almefen.gps.navigation.map.location.route.measurement.fam_user.FamUser;
import com.almefen.gps.navigation.map.location.route.measurement.farmiswelcome.RegisterViews;
import com.almefen.gps.navigation.map.location.route.measurement.farmiswelcome.WelcomeActivity;
import com.almefen.gps.navigation.map.location.route.measurement.synchro.SyncTask;

import kotlin.Unit;

public class ActivityFamWelcome extends WelcomeActivity {

    private static final String TAG = "ActivityFamWelcome";
    public boolean mIsLoggingIn = false;
    /**
     * Events are sent under this screen's name.
     */
    private GAnalytics mAnalytics = new GAnalytics("ActivityFamWelcome");

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the screen for a result with request code 10234, so the caller's onActivityResult sees
     * RESULT_OK after a successful login.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ActivityFamWelcome.class);
        activity.startActivityForResult(intent, 10234);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the same layout that getWelcomeLayout reports, then records the open event.
        setContentView(R.layout.welcome_screen_social);
        onOpenEvent();
    }

    /**
     * Entry point after API authentication. handleFamUserData receives the fetched data, or null,
     * and decides between syncing and finishing.
     */
    public void onAPISuccess() {
        FamUser.INSTANCE.getData(this::handleFamUserData, false);
    }

    /**
     * Posted to the UI thread so that it may be called from the sync or data callbacks on any
     * thread.
     */
    public void onSuccessfulLogin() {
        runOnUiThread(this::finishWithResult);
    }

    private void onFacebookClickEvent() {
        mAnalytics.sendEvent("Login Screen", "Click Facebook", null, null);
    }

    private void onGoogleClickEvent() {
        mAnalytics.sendEvent("Login Screen", "Click Google", null, null);
    }

    public void onLoggedInEvent(String provider) {
        mAnalytics.sendEvent("Login Screen", "Login Screen", provider, null);
    }

    private void onOpenEvent() {
        mAnalytics.sendEvent("Login Screen", "Open", null, null);
    }

    @Override
    public void onApiForgotPassword(EditText emailEditText) {

    }

    @Override
    public void onApiLoginClicked(EditText emailEditText, EditText passwordEditText) {

    }

    @Override
    public void onApiRegisterButtonClicked(RegisterViews registerViews) {

    }

    @Override
    public void onFacebookButtonClicked() {

    }

    @Override
    public void onGoogleButtonClicked() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isFacebookEnabled() {
        return true;
    }

    @Override
    public boolean isGoogleEnabled() {
        return true;
    }

    /**
     * Returns false to match the empty email/password handlers above.
     */
    @Override
    public boolean isApiLoginEnabled() {
        return false;
    }

    @Override
    public String getFacebookAppId() {
        return getContext().getResources().getString(R.string.facebook_app_id);
    }

    @Override
    public int getAccentColor() {
        return getContext().getResources().getColor(R.color.dark_red);
    }

    @Override
    public Drawable getHeaderLogo() {
        return getContext().getResources().getDrawable(R.drawable.multi_device_c);
    }

    /**
     * Header logo height in dp.
     */
    @Override
    public Integer logoHeightInDp() {
        return 80;
    }

    /**
     * Trial length in days that is handed to the base class.
     */
    @Override
    public int getTrialDurationInDays() {
        return 365;
    }

    @Override
    public String getWelcomeCatchPhrase() {
        return getString(R.string.welcome_catch_phrase);
    }

    @Override
    public int getWelcomeLayout() {
        return R.layout.welcome_screen_social;
    }

    /**
     * Switches to the loading layout while user data is fetched and synced.
     */
    public void onThirdPartySuccess() {
        setWelcomeLayoutLoading();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns Unit (null here) so that the method reference fits the Kotlin function type expected
     * by FamUser.getData. Null data skips the sync and finishes straight away.
     */
    private Unit handleFamUserData(RlFamUserModel data) {
        if (data != null) {
            SyncTask.startInitallSync(
                    this,
                    data.isSubscribed(),
                    new SyncTask.OnSyncTaskListener() {
                        @Override
                        public void onFinished() {
                            onSuccessfulLogin();
                        }

                        @Override
                        public void onProgressMessage(String message) {
                            setProgressText(message);
                        }
                    }
            );
        } else {
            onSuccessfulLogin();
        }
        return null;
    }

    /**
     * Wraps the toast in runOnUiThread so that it can be called from a background thread.
     */
    public void showToast(int resId) {
        runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                Toast.makeText(ActivityFamWelcome.this, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
