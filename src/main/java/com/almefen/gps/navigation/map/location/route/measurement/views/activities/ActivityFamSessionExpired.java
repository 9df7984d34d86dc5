/*
 * Session-expired screen built on AbsRefreshExpiredActivity. It supplies the texts, accent color,
 * app icon and permission list the base class asks for, closes itself once the session is
 * refreshed, and shows the error message as a short toast when refreshing fails. The billing,
 * logout and pointer-capture hooks do nothing.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.abs.AbsRefreshExpiredActivity;

import java.util.Arrays;
import java.util.List;

public class ActivityFamSessionExpired extends AbsRefreshExpiredActivity {

    private static final String TAG = "FamSessionExpiredActivi";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Closing the screen after a successful refresh returns the user to the previous screen.
     */
    @Override
    public void onRefreshed() {
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRefreshError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Arrays.asList builds a new fixed-size list on each call, so callers cannot add permissions
     * to it.
     */
    @Override
    public List<String> getFacebookPermissions() {
        return Arrays.asList("public_profile", "user_friends", "email");
    }

    @Override
    public String getLoginText() {
        return getString(R.string.log_in);
    }

    @Override
    public String getLogoutText() {
        return getString(R.string.log_out);
    }

    /**
     * The color is resolved from resources on each call, so it follows the current theme and
     * configuration.
     */
    @Override
    public int getPrimaryColor() {
        return ContextCompat.getColor(this, R.color.gold);
    }

    public void onBillingInitialized() {

    }

    public void onPurchaseHistoryRestored() {

    }

    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onLogoutClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Drawable getAppIcon() {
        return ContextCompat.getDrawable(this, R.drawable.fam_launcher);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
