/*
 * Runs once per process. It stores itself for getInstance, sets the default font through ViewPump
 * with a Calligraphy interceptor, counts started activities to keep AdsConstant.isAppInForeground
 * current, and loads the first interstitial. The ad methods share mInterstitialAd:
 * requestNewInterstitial reports whether it is ready and, when it isn't, replaces it with one that
 * is loading again.
 */
package com.almefen.gps.navigation.map.location.route;

import android.app.Activity;
import android.os.Bundle;

import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valrero.vision.subscription.AppSubscription;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * The application: the default font, the foreground state the ad checks read, and the
 * interstitial of the older screens.
 */
public class VoiceGpsApplication extends AppSubscription {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static VoiceGpsApplication instance;

    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;
    private int startedActivities;

    public static VoiceGpsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set up before any activity starts, so later view inflations can pick up the default
        // font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(AdsConstant.fontPath)
                        .build()))
                .build());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // A count, not a flag, because a new screen starts before the old one stops: going
                // from A to B runs start(B) and then stop(A), leaving the count at 1 and the app
                // in the foreground.
                startedActivities++;
                AdsConstant.isAppInForeground = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The flag turns false only when the last started activity stops; clamping at 0
                // keeps the count from going negative.
                if (--startedActivities <= 0) {
                    startedActivities = 0;
                    AdsConstant.isAppInForeground = false;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        LoadAds();
    }

    /** Makes the interstitial of the older screens and asks for an ad. */
    public void LoadAds() {
        // Each call makes a new ad object and drops the previous one, whether it was loaded or
        // still loading.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitialad_id));
        ins_adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ins_adRequest);
    }

    /** True when an interstitial is ready to show; otherwise asks for a new one. */
    public boolean requestNewInterstitial() {
        // When isLoaded is false, this call starts a new load and reports false, so a caller has
        // to ask again later.
        if (isLoaded()) {
            return true;
        }
        LoadAds();
        return false;
    }

    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }
}
