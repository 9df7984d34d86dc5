/*
 * Lets the user type a mobile number and opens SearchNumberResultActivity with it in the "number"
 * extra, after checking that the field is not empty, has exactly ten characters, and that a
 * network is available. When Share.isNeedToAdShow allows ads, it shows a banner and an animated
 * "more apps" icon. The icon is visible only while the interstitial held by VoiceGpsApplication is
 * loaded, and a search may open that interstitial first. All screens share that single
 * interstitial object, so any listener set here replaces the one set before it. A layout listener
 * hides the banner's parent while the soft keyboard covers more than 15% of the screen.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.VoiceGpsApplication;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Share;

/**
 * Handles its own back-button and search-row clicks and the editor action of the number field, so
 * every user action ends in onClick or onEditorAction.
 */
public class SearchNumberActivity extends AppCompatActivity
        implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "SearchNumberActivity";
    /**
     * Set to this in onCreate before any other setup, so it is null until then and every method
     * that passes it on must run after onCreate starts.
     */
    private SearchNumberActivity activity;
    private ImageButton ibtn_back;
    private EditText et_number;
    private LinearLayout ly_search;
    private ImageView iv_more_app;
    private ImageView iv_blast;
    AdView adView;
    /**
     * Must run after setContentView. The more-apps icon starts hidden and is made visible only by
     * loadInterstialAd or its listener.
     */
    private void initView() {
        this.ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        this.et_number = (EditText) findViewById(R.id.et_number);
        this.ly_search = (LinearLayout) findViewById(R.id.ly_search);
        this.iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        this.iv_blast = (ImageView) findViewById(R.id.iv_blast);
        this.adView = (AdView) findViewById(R.id.adView);
        this.iv_more_app.setVisibility(View.GONE);
    }

    private void initViewAction() {
    }

    /**
     * Relies on initView having filled the fields. The ad-related wiring is skipped entirely when
     * ads are disabled, so the icon then stays hidden.
     */
    private void initViewListener() {
        this.ibtn_back.setOnClickListener(this);
        this.ly_search.setOnClickListener(this);
        this.et_number.setOnEditorActionListener(this);
        if (Share.isNeedToAdShow(this.activity)) {
            this.iv_more_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchNumberActivity.this.iv_more_app.setVisibility(View.GONE);
                    SearchNumberActivity.this.iv_blast.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) SearchNumberActivity.this.iv_blast.getBackground()).start();
                    // When a new interstitial is requested, the installed listener replaces any
                    // earlier one, including moreAppsAdListener. Close, load and failure all hide
                    // both icons, and only a close re-checks the ad through loadInterstialAd.
                    if (VoiceGpsApplication.getInstance().requestNewInterstitial()) {
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                SearchNumberActivity.this.iv_blast.setVisibility(View.GONE);
                                SearchNumberActivity.this.iv_more_app.setVisibility(View.GONE);
                                SearchNumberActivity.this.loadInterstialAd();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                SearchNumberActivity.this.iv_blast.setVisibility(View.GONE);
                                SearchNumberActivity.this.iv_more_app.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                SearchNumberActivity.this.iv_blast.setVisibility(View.GONE);
                                SearchNumberActivity.this.iv_more_app.setVisibility(View.GONE);
                            }
                        });
                        // Returning here keeps the listener's callbacks as the only place that
                        // hides the icons; the two lines below run only when no interstitial was
                        // requested.
                        return;
                    }
                    SearchNumberActivity.this.iv_blast.setVisibility(View.GONE);
                    SearchNumberActivity.this.iv_more_app.setVisibility(View.GONE);
                }
            });
            // The animation resource is set before the cast below, so getBackground returns the
            // animation it needs.
            this.iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) this.iv_more_app.getBackground()).start();
            loadInterstialAd();
        }
    }

    /**
     * If the shared interstitial is already loaded, it only reveals the icon. Otherwise it
     * discards the ad and its request, calls LoadAds, and attaches a listener that shows the icon
     * on load. The next line after LoadAds dereferences mInterstitialAd, so LoadAds must create a
     * new one; any exception thrown in this block is caught and logged instead of crashing the
     * screen.
     */
    private void loadInterstialAd() {
        if (Share.isNeedToAdShow(this.activity)) {
            if (VoiceGpsApplication.getInstance() != null) {
                try {
                    if (VoiceGpsApplication.getInstance().mInterstitialAd.isLoaded()) {
                        this.iv_more_app.setVisibility(View.VISIBLE);
                    } else {
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                        VoiceGpsApplication.getInstance().mInterstitialAd = null;
                        VoiceGpsApplication.getInstance().ins_adRequest = null;
                        VoiceGpsApplication.getInstance().LoadAds();
                        // The listener is kept in moreAppsAdListener so onDestroy can tell whether
                        // the shared ad still points back at this activity.
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(this.moreAppsAdListener = new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                SearchNumberActivity.this.iv_more_app.setVisibility(View.GONE);
                                // A load failure keeps the icon hidden and starts another load.
                                VoiceGpsApplication.getInstance().LoadAds();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                SearchNumberActivity.this.iv_more_app.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("ErrorSomething", e.getMessage());
                }
            } else {
                Log.e("VoiceGpsApplication", "Object is null");
            }
        }
    }


    /**
     * Reached from both the search row and the keyboard action. It validates input, checks the
     * network, then navigates either at once or from an ad callback. Each failed check shows a
     * message and returns early.
     */
    private void searchNumber() {
        AlertDialog alertDialog;
        this.hideKeyBoard(this.et_number, this.activity);
        final String mobileNumber = this.et_number.getText().toString();
        if (mobileNumber.isEmpty() || mobileNumber.equalsIgnoreCase("")) {
            Toast.makeText(SearchNumberActivity.this.activity, "Please enter mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, "98765" has length 5, so the dialog appears and nothing is opened. Only the
        // length is compared, not the kind of characters.
        if (mobileNumber.length() != 10) {
            alertDialog = new AlertDialog.Builder(SearchNumberActivity.this.activity).create();
            alertDialog.setTitle("Search Number");
            alertDialog.setMessage("Please enter 10 digit");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    di.dismiss();
                }
            });
            alertDialog.show();
            return;
        }
        // Blocks the search only when both the internet check and the Wi-Fi check fail. The
        // keyboard path does not pass through onClick's check, so this check covers it.
        if (!NetworkManager.isInternetConnected(SearchNumberActivity.this.activity) && !NetworkManager.isWiFiConnected(SearchNumberActivity.this.activity)) {
            alertDialog = new AlertDialog.Builder(SearchNumberActivity.this.activity).create();
            alertDialog.setTitle("Network Connection");
            alertDialog.setMessage("Internet not available");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    di.dismiss();
                }
            });
            alertDialog.show();
            return;
        }

        // When ads are on and a new interstitial is requested, opening the result screen moves
        // into the listener. That happens after the ad closes, when it loads, or when it fails, so
        // the user is never left without navigation. In every other case the result screen opens
        // at once.
        if (Share.isNeedToAdShow(SearchNumberActivity.this.activity)) {
            if (VoiceGpsApplication.getInstance().requestNewInterstitial()) {
                VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Before opening the results, the used interstitial is cleared and
                        // reloaded so the next request starts from a fresh ad.
                        VoiceGpsApplication.getInstance().mInterstitialAd.setAdListener(null);
                        VoiceGpsApplication.getInstance().mInterstitialAd = null;
                        VoiceGpsApplication.getInstance().ins_adRequest = null;
                        VoiceGpsApplication.getInstance().LoadAds();
                        Intent intent = new Intent(SearchNumberActivity.this.activity, SearchNumberResultActivity.class);
                        intent.putExtra("number", mobileNumber);
                        SearchNumberActivity.this.startActivity(intent);

                    }


                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Intent intent = new Intent(SearchNumberActivity.this.activity, SearchNumberResultActivity.class);
                        intent.putExtra("number", mobileNumber);
                        SearchNumberActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Intent intent = new Intent(SearchNumberActivity.this.activity, SearchNumberResultActivity.class);
                        intent.putExtra("number", mobileNumber);
                        SearchNumberActivity.this.startActivity(intent);
                    }
                });
                return;
            }
            Intent intent = new Intent(SearchNumberActivity.this.activity, SearchNumberResultActivity.class);
            intent.putExtra("number", mobileNumber);
            SearchNumberActivity.this.startActivity(intent);
            return;
        }

        // Path taken when ads are disabled.
        Intent intent = new Intent(SearchNumberActivity.this.activity, SearchNumberResultActivity.class);
        intent.putExtra("number", mobileNumber);
        SearchNumberActivity.this.startActivity(intent);

    }

    /**
     * Hides the soft keyboard by the window token of the given view, so that view must be attached
     * to a window for the call to act.
     */
    public void hideKeyBoard(View view, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back: {
                onBackPressed();
                return;
            }
            case R.id.ly_search: {
                // Uses a generic "check connection" dialog. searchNumber repeats its own network
                // check with different wording.
                if (NetworkManager.isWiFiConnected(SearchNumberActivity.this.activity) || NetworkManager.isInternetConnected(SearchNumberActivity.this.activity)) {
                    searchNumber();
                    return;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(R.string.app_name);
                alertDialogBuilder.setMessage("Please Check Internet Connection");
                alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();

                return;
            }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: content view, then activity, then views, then listeners, because each
        // step reads what the previous one set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_number);
        this.activity = this;
        initView();
        initViewAction();
        initViewListener();
        if (Share.isNeedToAdShow(this.activity)) {
            Share.loadAdsBanner(this.activity, this.adView);
        }
        // Estimates keyboard height as root height minus the bottom of the visible frame. For
        // example, a root of 2000 with a bottom of 1200 gives 800, which is above 300 (15%), so
        // the keyboard counts as open and the ad parent is hidden. A bottom of 1950 gives 50,
        // which counts as closed.
        findViewById(R.id.mnt_ll_main).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect bounds = new Rect();
                        findViewById(R.id.mnt_ll_main).getWindowVisibleDisplayFrame(bounds);
                        int screenHeight = findViewById(R.id.mnt_ll_main).getRootView().getHeight();
                        int keypadHeight = screenHeight - bounds.bottom;

                        Log.d(TAG, "keypadHeight = " + keypadHeight);

                        if (keypadHeight > screenHeight * 0.15) {

                            // Only a change of state touches the ad parent, since this callback
                            // fires on every layout pass.
                            if (isKeyboardShowing) {
                                return;
                            }
                            // keyboard is opened
                            isKeyboardShowing = true;
                            findViewById(R.id.adViewParent).setVisibility(View.GONE);

                        } else {

                            if (!isKeyboardShowing) {
                                return;
                            }
                            isKeyboardShowing = false;
                            // keyboard is closed
                            findViewById(R.id.adViewParent).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this fires either for a non-null key event with code 84 or
        // for action id 3 whatever the event. Returning false leaves the action to the default
        // handling as well.
        if (event != null && event.getKeyCode() == 84 || actionId == 3) {
            searchNumber();
        }
        return false;
    }

    /**
     * Last keyboard state seen by the layout listener; starts false because the keyboard is
     * assumed closed at launch.
     */
    private boolean isKeyboardShowing = false;
    /**
     * The listener this activity attached in loadInterstialAd, or null if none was attached or
     * onDestroy has run.
     */
    private AdListener moreAppsAdListener;

    /**
     * Refreshes the icon on each return to this screen. On first launch this runs right after the
     * call made from initViewListener.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Share.isNeedToAdShow(activity)) {
            if (VoiceGpsApplication.getInstance() != null) {
                loadInterstialAd();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener only if the shared interstitial still holds this activity's own
        // listener. A listener set by another screen is left alone, and the application-level ad
        // no longer calls into this activity's views after it is destroyed.
        VoiceGpsApplication app = VoiceGpsApplication.getInstance();
        if (app != null && app.mInterstitialAd != null && this.moreAppsAdListener != null
                && app.mInterstitialAd.getAdListener() == this.moreAppsAdListener) {
            app.mInterstitialAd.setAdListener(null);
        }
        this.moreAppsAdListener = null;
        super.onDestroy();
    }
}
