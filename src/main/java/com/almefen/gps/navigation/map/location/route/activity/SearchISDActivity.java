/*
 * Hosts a two-tab search screen whose TabLayout and ViewPager mirror each other's selection by
 * position, with a banner ad and an animated button for the app-wide interstitial ad. When
 * Share.isNeedToAdShow allows ads, loadInterstialAd shows that button once the shared interstitial
 * reports it is loaded, or drops the ad and starts a new load. Clicking the button plays a burst
 * animation and asks the application to show the ad. The listener last attached to the shared ad
 * is kept in interstitialAdListener so onDestroy can detach it. A global layout listener hides the
 * banner while the soft keyboard covers more than 15% of the window.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.almefen.gps.navigation.map.location.route.adapter.TabsPagerAdapter;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.VoiceGpsApplication;
import com.almefen.gps.navigation.map.location.route.utils.Share;

public class SearchISDActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "SearchISDActivity";
    private SearchISDActivity activity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabsPagerAdapter tabsPagerAdapter;
    private ImageButton ibtn_back;
    private ImageView iv_more_app, iv_blast;
    AdView bannerAdView;
    /**
     * Holds the last keyboard state seen, so the frequently firing layout callback changes the
     * banner only when the state flips.
     */
    private boolean isKeyboardShowing = false;
    private boolean isListFull;
    /**
     * The AdListener this activity last set on the shared interstitial; onDestroy compares it by
     * identity before clearing.
     */
    private AdListener interstitialAdListener;

    private void initView() {
        ibtn_back = findViewById(R.id.ibtn_back);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        bannerAdView = findViewById(R.id.adView);

        // The button starts hidden; loadInterstialAd makes it visible only after the shared
        // interstitial reports it is loaded.
        iv_more_app.setVisibility(View.GONE);
    }

    private void initViewAction() {

        // Tabs and pages are linked by index alone, so tab 0 must match page 0 and tab 1 must
        // match page 1 in the adapter.
        tabLayout.addTab(tabLayout.newTab().setText("Find By Country"));
        tabLayout.addTab(tabLayout.newTab().setText("Find By ISD Code"));
        tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsPagerAdapter);
        // Each listener drives the other: a tab selection sets the page, and a page change selects
        // the tab, so either control keeps both in step.
        tabLayout.setOnTabSelectedListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    private void initViewListener() {
        ibtn_back.setOnClickListener(this);

        // The click handler and the pulsing animation are installed only when ads are allowed;
        // otherwise the button stays hidden with no handler.
        if (Share.isNeedToAdShow(activity)) {
            iv_more_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_more_app.setVisibility(View.GONE);
                    iv_blast.setVisibility(View.VISIBLE);
                    AnimationDrawable frameAnimation =
                            (AnimationDrawable) iv_blast.getBackground();
                    frameAnimation.start();
                    // If the request reports an ad, a listener is attached that hides both icons
                    // on close, failure or load; if not, both icons are hidden at once.
                    boolean isLoaded = VoiceGpsApplication.getInstance().requestNewInterstitial();
                    if (isLoaded) {
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(interstitialAdListener = new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                iv_blast.setVisibility(View.GONE);
                                iv_more_app.setVisibility(View.GONE);
                                // After the ad closes, this either shows the button again, if
                                // another ad is already loaded, or discards the ad and starts a
                                // fresh load.
                                loadInterstialAd();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                iv_blast.setVisibility(View.GONE);
                                iv_more_app.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                iv_blast.setVisibility(View.GONE);
                                iv_more_app.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        iv_blast.setVisibility(View.GONE);
                        iv_more_app.setVisibility(View.GONE);
                    }
                }
            });

            // The animation-list background must be set before getBackground, so the cast below
            // receives that frame animation.
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            AnimationDrawable frameAnimation =
                    (AnimationDrawable) iv_more_app.getBackground();
            frameAnimation.start();
            loadInterstialAd();
        }
    }

    private void loadInterstialAd() {
        if (VoiceGpsApplication.getInstance() != null) {
            try {
                if (Share.isNeedToAdShow(activity)) {
                    // A loaded ad only needs the button revealed; any other state leads to the ad
                    // being rebuilt below.
                    if (VoiceGpsApplication.getInstance().mInterstitialAd.isLoaded()) {
                        iv_more_app.setVisibility(View.VISIBLE);
                    } else {
                        // The old ad's listener is removed before its reference is dropped, so its
                        // callbacks stop touching this screen's views.
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                        VoiceGpsApplication.getInstance().mInterstitialAd = null;
                        VoiceGpsApplication.getInstance().ins_adRequest = null;
                        VoiceGpsApplication.getInstance().LoadAds();
                        // This dereferences the instance that LoadAds leaves in mInterstitialAd;
                        // an exception thrown here goes to the catch block and is logged.
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(interstitialAdListener = new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                iv_more_app.setVisibility(View.GONE);
                                // A failed load hides the button and asks the application to load
                                // again.
                                VoiceGpsApplication.getInstance().LoadAds();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                iv_more_app.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.e("ErrorSomething", e.getMessage());
            }
        } else {
            Log.e("VoiceGpsApplication", "Object is null");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoiceGpsApplication app = VoiceGpsApplication.getInstance();
        // The listener is removed only if the shared ad still carries the one this activity set,
        // so a listener installed by another screen stays in place.
        if (app != null && app.mInterstitialAd != null && interstitialAdListener != null
                && app.mInterstitialAd.getAdListener() == interstitialAdListener) {
            app.mInterstitialAd.setAdListener(null);
        }
        interstitialAdListener = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_isd);
        activity = this;
        // View setup and ad loading run only when this check returns true, but the keyboard
        // listener below is registered in either case.
        if (Share.restartAppForStoragePermission(activity)) {
            initView();
            initViewAction();
            initViewListener();
            if (Share.isNeedToAdShow(activity))
                Share.loadAdsBanner(activity, bannerAdView);
        }
        final View activityRootView = findViewById(R.id.sIsd_ll_main);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                // Example: with a root height of 2000 and a visible frame bottom of 1200,
                // heightDiff is 800, above 300 (15% of 2000), so the keyboard counts as open; a
                // bottom of 1900 gives 100, counted as closed.
                int heightDiff = findViewById(R.id.sIsd_ll_main).getRootView().getHeight() - r.bottom;
                Log.d(TAG, "keypadHeight = " + heightDiff);
                int main = findViewById(R.id.sIsd_ll_main).getRootView().getHeight();
                if (heightDiff > main * 0.15) { // if more than 15% of the screen
                    // The early return skips hiding the banner again while the keyboard is still
                    // open.
                    if (isKeyboardShowing)
                        return;

                    isKeyboardShowing = true;
                    findViewById(R.id.adViewParent).setVisibility(View.GONE);

                } else {
                    // keyboard is closed
                    if (!isKeyboardShowing)
                        return;

                    isKeyboardShowing = false;
                    findViewById(R.id.adViewParent).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button state is refreshed on each return to the screen, under the same checks used
        // in onCreate.
        if (Share.restartAppForStoragePermission(activity))
            if (Share.isNeedToAdShow(activity))
                if (VoiceGpsApplication.getInstance() != null)
                    loadInterstialAd();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // getTabAt returns null for a position with no tab, so every page index needs a matching
        // tab.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
