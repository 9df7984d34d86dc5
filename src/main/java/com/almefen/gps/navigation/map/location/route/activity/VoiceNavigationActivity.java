/*
 * Lets the user choose a destination by typing it or speaking it, then passes the query to the
 * external maps app as a search URL. Typed queries enter through handleSearchAction (the keyboard
 * search action) or the search icon in onClick. Spoken queries start the platform speech
 * recognizer; its candidate phrases come back in onActivityResult and fill a list, and tapping a
 * row (detected by RecyclerTouchListner) calls startGoogleMaps. Each of these three launch paths
 * first checks network and GPS through NetworkManager, raises a shared-preference counter capped
 * at 5, and opens the store page if the maps app is missing; onCreate reads that counter to decide
 * whether to show the rating dialog.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adapter.VoiceSearchRecyclerAdapter;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant;
import com.almefen.gps.navigation.map.location.route.Database.DataHandler;
import com.almefen.gps.navigation.map.location.route.rateandfeedback.ExitDialogHelperKt;
import com.almefen.gps.navigation.map.location.route.utils.AppGlobal;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.almefen.gps.navigation.map.location.route.utils.Utils;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the search icon, mic button and history icon share one
 * onClick dispatcher that switches on the view id.
 */
public class VoiceNavigationActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView img_search;
    private ImageView btn_voice_search;
    private EditText autoCompleteTextView;
    private RecyclerView lv_search;
    private VoiceSearchRecyclerAdapter voiceSearchRecyclerAdapter;

    /**
     * Set to 1 by packageCheck when no activity can handle the speech-recognition intent; the mic
     * handler then shows a toast instead of starting recognition.
     */
    private int flag = 0;
    /**
     * Request code for the speech recognizer; onActivityResult uses it to tell recognition results
     * apart from the maps launch, which uses 1111.
     */
    private int REQUEST_CODE = 1234;
    /**
     * Always refers to this instance once onCreate runs; it is passed to the NetworkManager checks
     * and the adapter.
     */
    VoiceNavigationActivity activity;
    private TextView txt_mic;


    private ImageView ivHistory;

    /**
     * Created in initView; every query sent to maps is recorded in voice history through it.
     */
    DataHandler dataHandler;

    ImageView btnBack;
    private TextView tvTitle;

    /**
     * Sets up the shared toolbar. ivHistory is first assigned here, so initViewListner, which
     * attaches ivHistory's click listener, must run after this method.
     */
    private void actionbarset() {
        btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        ivHistory = findViewById(R.id.ivHistory);
        ivHistory.setVisibility(View.VISIBLE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.voice_navigation));

        // The back icon goes through onBackPressed so that it gets the same focus clearing and
        // fade transition as the system back action.
        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                onBackPressed();
            }
        });


        // The density is only logged; nothing else reads it.
        float deviceDensity = getResources().getDisplayMetrics().density;
        Log.e("Density", String.valueOf(deviceDensity));

    }

    /**
     * Editor-action callback for the location field. Every path returns false, so the action is
     * never reported as consumed.
     */
    private boolean handleSearchAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // && binds tighter than ||, so this reads (search key event) OR (IME search action); a
        // null event with IME_ACTION_SEARCH still enters.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Whitespace-only input such as "   " trims to empty and only shows the toast.
            if (autoCompleteTextView.getText().toString().trim().isEmpty()) {
                Toast.makeText(VoiceNavigationActivity.this, getResources().getString(R.string.please_enter_the_location), Toast.LENGTH_LONG).show();

                handled = false;
                return handled;
            } else {
                Intent intent = null;
                try {
                    // A launch needs mobile data or WiFi, and GPS as well.
                    if ((NetworkManager.isInternetConnected(activity) || NetworkManager.isWiFiConnected(activity)) && NetworkManager.isGPSConnected(activity)) {
                        // The counter rises by one per launch and stops at 5: 4 becomes 5, and 5
                        // stays 5. onCreate treats 5 or more as the trigger for the rating dialog.
                        int intentCount = SharedPrefs.getInt(VoiceNavigationActivity.this, "prf_key_count_voice_search");
                        if (intentCount < 5) {
                            SharedPrefs.save(VoiceNavigationActivity.this, "prf_key_count_voice_search", intentCount + 1);
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                        // History is written before the launch, so the query is recorded even if
                        // the maps app turns out to be missing.
                        dataHandler.insertVoiceHistory(autoCompleteTextView.getText().toString().trim(), "false");
                        // Uri.encode escapes spaces and reserved characters in the query. Setting
                        // the class name pins the target component, so a missing maps app raises
                        // ActivityNotFoundException instead of some other app handling the URL.
                        intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(autoCompleteTextView.getText().toString().trim())));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        try {
                            Log.e("Google", "autoCompleteTextView:");
                            AdsConstant.isInternalCall = true;
                            startActivityForResult(intent, 1111);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } catch (ActivityNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            Log.e("Exception", e.getMessage());
                            e.printStackTrace();
                        }
                    } else if (!NetworkManager.isGPSConnected(activity)) {
                        NetworkManager.showGPSSettingsAlert(activity);
                    } else if (!NetworkManager.isWiFiConnected(activity) && !NetworkManager.isInternetConnected(activity)) {
                        NetworkManager.showInternetSettingsAlert(activity);
                    }
                    handled = false;
                    return handled;
                } catch (ActivityNotFoundException exception) {
                    AdsConstant.isInternalCall = true;
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.apps.maps")));
                    } catch (ActivityNotFoundException ex2) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.google.android.apps.maps")));
                    }

                    exception.printStackTrace();
                }
            }
        }


        handled = false;
        return handled;

    }

    /**
     * Must run before the other setup steps in onCreate, since they read the views and the
     * DataHandler created here.
     */
    private void initView() {
        activity = VoiceNavigationActivity.this;
        autoCompleteTextView = (EditText) findViewById(R.id.et_location);
        img_search = findViewById(R.id.img_search);
        btn_voice_search = findViewById(R.id.btn_voice_search);
        lv_search = findViewById(R.id.lv_search);
        dataHandler = new DataHandler(this);
        txt_mic = findViewById(R.id.txt_mic);
    }

    /**
     * Shows the mic hint text while the results list is invisible.
     */
    private void initViewAction() {
        if (lv_search.getVisibility() == View.INVISIBLE || lv_search.getVisibility() == View.INVISIBLE) {
            txt_mic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs every view from initView and actionbarset to be assigned already, or a listener call
     * would hit a null field.
     */
    private void initViewListner() {
        Utils utils = new Utils(this);
        img_search.setOnClickListener(this);
        autoCompleteTextView.setOnEditorActionListener(this::handleSearchAction);
        btn_voice_search.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        // Row taps reach the handler as the tapped row view; the query text is read from that
        // row's autocompleteText view instead of from the position.
        lv_search.addOnItemTouchListener(new RecyclerTouchListner(this, lv_search, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                AdsConstant.isInternalCall = true;
                // Here GPS is checked first, then connectivity; the internet alert shows only when
                // GPS is on and both networks are off.
                if (!NetworkManager.isGPSConnected(activity)) {
                    NetworkManager.showGPSSettingsAlert(activity);
                } else if ((NetworkManager.isWiFiConnected(activity) || NetworkManager.isInternetConnected(activity))) {
                    TextView textView = (TextView) view.findViewById(R.id.autocompleteText);
                    String text = textView.getText().toString();
                    // startGoogleMaps checks connectivity again and raises the launch counter
                    // itself.
                    dataHandler.insertVoiceHistory(text, "false");
                    startGoogleMaps(text);
                } else if (!NetworkManager.isInternetConnected(activity) && !NetworkManager.isWiFiConnected(activity)) {
                    NetworkManager.showInternetSettingsAlert(activity);
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Asks the package manager which activities handle ACTION_RECOGNIZE_SPEECH. When there are
     * none, it sets flag to 1 and shows the unsupported toast once at startup.
     */
    private void packageCheck() {
        PackageManager pm = getPackageManager();
        List activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            flag = 1;
            Toast.makeText(this, getResources().getString(R.string.sorry_your_device_does_not_support_speech_input), Toast.LENGTH_SHORT).show();
        } else {
            Log.e("VoiceNavigationActivity", "Voice Search is enabled");

        }
    }

    /**
     * Handles two request codes. A successful recognition turns EXTRA_RESULTS into the list's
     * data, with a new layout manager and adapter on each result, so the old candidates are
     * replaced. Request 1111 returning from maps clears isMapsLaunching.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdsConstant.isInternalCall = true;

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // With candidates the list is revealed. With none the list is hidden and the hint
            // shown, but the empty adapter is still set below.
            if (matches.size() > 0) {
                if (lv_search.getVisibility() == View.INVISIBLE) {
                    lv_search.setVisibility(View.VISIBLE);

                    txt_mic.setVisibility(View.VISIBLE);
                }
            } else {
                if (txt_mic.getVisibility() == View.INVISIBLE) {
                    txt_mic.setVisibility(View.VISIBLE);
                }
                lv_search.setVisibility(View.INVISIBLE);
            }
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            lv_search.setLayoutManager(layoutManager);

            voiceSearchRecyclerAdapter = new VoiceSearchRecyclerAdapter(activity, matches);
            lv_search.setAdapter(voiceSearchRecyclerAdapter);
        }
        // The result code is not checked here, so a cancelled maps session also clears the launch
        // guard.
        if (requestCode == 1111) {
            isMapsLaunching = false;
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Finishes through super first, then clears any remaining focus and applies the fade
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        View mView = this.getCurrentFocus();
        if (mView != null) {
            mView.clearFocus();
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // Debounce shared by all three buttons: a click accepted at 5000 ms blocks one at 5600 ms
        // (600 < 1000), and one at 6100 ms goes through.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickIntervalMs) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.img_search:
                if (!(autoCompleteTextView.getText().toString().trim().isEmpty())) {
                    Intent intent = null;
                    try {
                        // Same steps as handleSearchAction, but with no inner catch, so
                        // ActivityNotFoundException goes straight to the store fallback below.
                        if ((NetworkManager.isInternetConnected(activity) || NetworkManager.isWiFiConnected(activity)) && NetworkManager.isGPSConnected(activity)) {
                            int intentCount = SharedPrefs.getInt(VoiceNavigationActivity.this, "prf_key_count_voice_search");
                            if (intentCount < 5) {
                                SharedPrefs.save(VoiceNavigationActivity.this, "prf_key_count_voice_search", intentCount + 1);
                            }


                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                            dataHandler.insertVoiceHistory(autoCompleteTextView.getText().toString().trim(), "false");
                            intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(autoCompleteTextView.getText().toString().trim())));
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            AdsConstant.isInternalCall = true;
                            startActivityForResult(intent, 1111);
                            Log.e("Google", "img_search:");
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else if (!NetworkManager.isGPSConnected(activity)) {
                            NetworkManager.showGPSSettingsAlert(activity);
                        } else if (!NetworkManager.isWiFiConnected(activity) && !NetworkManager.isInternetConnected(activity)) {
                            NetworkManager.showInternetSettingsAlert(activity);
                        }
                    } catch (android.content.ActivityNotFoundException exception) {
                        AdsConstant.isInternalCall = true;
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.apps.maps")));
                        } catch (ActivityNotFoundException ex2) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.google.android.apps.maps")));
                        }

                        exception.printStackTrace();
                    }
                } else {
                    Toast.makeText(VoiceNavigationActivity.this, getResources().getString(R.string.please_enter_the_location), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_voice_search:
                AdsConstant.isInternalCall = true;
                // Enters the alert branch when GPS is off or both networks are off. Inside,
                // connectivity is checked first, the reverse of the typed search: with everything
                // off the internet alert shows.
                if (!NetworkManager.isGPSConnected(activity)
                        || !NetworkManager.isInternetConnected(activity) && !NetworkManager.isWiFiConnected(activity)) {
                    if (!NetworkManager.isWiFiConnected(activity) && !NetworkManager.isInternetConnected(activity)) {
                        NetworkManager.showInternetSettingsAlert(activity);
                    } else if (!NetworkManager.isGPSConnected(activity)) {
                        NetworkManager.showGPSSettingsAlert(activity);
                    }
                } else {
                    Utils utils = new Utils(this);
                    if ((NetworkManager.isGPSConnected(activity)) && (NetworkManager.isWiFiConnected(activity) || NetworkManager.isInternetConnected(activity))) {

                        int i = txt_mic.getVisibility();
                        // Old candidates are hidden before a new recognition starts, and only when
                        // recognition is supported.
                        if (lv_search.getVisibility() == View.VISIBLE && flag == 0) {
                            lv_search.setVisibility(View.INVISIBLE);
                        }


                        if (flag == 0) {
                            // Free-form recognition with a spoken prompt; the phrases return to
                            // onActivityResult under REQUEST_CODE.
                            Intent intent = new Intent(
                                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass()
                                    .getPackage().getName());
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.speak_now));

                            AdsConstant.isInternalCall = true;
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.sorry_your_device_does_not_support_speech_input), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.ivHistory:
                // Opens the history screen with no connectivity check; the debounce above still
                // applies.
                startActivity(new Intent(VoiceNavigationActivity.this, VoiceSearchActivity.class));
                AppGlobal.Companion.getOverridePendingTransition(VoiceNavigationActivity.this);
                break;
        }
    }

    /**
     * Setup order matters: views, then toolbar, then the speech check, then listeners.
     * packageCheck must set flag before the programmatic mic click further down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_navigation_widget);
        activity = VoiceNavigationActivity.this;
        initView();
        actionbarset();
        packageCheck();
        initViewAction();
        initViewListner();

        // Shows the rating dialog when the user has not rated and the counter has reached 5. The
        // counter never drops, so this repeats on each creation until PRF_KEY_IS_NEW_RATED reads
        // true.
        if(!SharedPrefs.getBoolean(VoiceNavigationActivity.this,"PRF_KEY_IS_NEW_RATED",false)){
            int countvalue = SharedPrefs.getInt(VoiceNavigationActivity.this, "prf_key_count_voice_search");
            if (countvalue >= 5) {
                ExitDialogHelperKt.displayExitDialog(VoiceNavigationActivity.this, true, null);
            }
        }

        // A true extra simulates a mic tap, which passes through onClick's checks; false focuses
        // the text field. Without the extra nothing happens.
        if (getIntent().hasExtra("OpenSpeakDialog")) {
            if (getIntent().getBooleanExtra("OpenSpeakDialog", false)) {
                btn_voice_search.performClick();
            } else {
                autoCompleteTextView.performClick();
                autoCompleteTextView.requestFocus();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set by startGoogleMaps after it launches maps and cleared when request 1111 returns, so
     * repeated row taps cannot stack launches. The typed-search paths neither read nor set it.
     */
    boolean isMapsLaunching = false;

    private long lastClickTime = 0;
    private int clickIntervalMs = 1000;

    /**
     * Watches list touches without consuming them and turns single taps and long presses into
     * ClickListener calls for the row under the finger.
     */
    class RecyclerTouchListner implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListner(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clicklistener = clickListener;
            // onSingleTapUp returning true makes the detector report true on a tap's up event, and
            // onInterceptTouchEvent uses that as its click signal; long presses are delivered
            // straight from the detector.
            gestureDetector = new GestureDetector(VoiceNavigationActivity.this.activity, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Every event is fed to the detector; returning false keeps scrolling and the rows'
            // own touch handling working.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback pair used by RecyclerTouchListner; this activity leaves onLongClick empty.
     */
    public interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * The argument is plain query text, encoded into the q parameter. It repeats the typed-search
     * checks but launches only when isMapsLaunching is false.
     */
    public void startGoogleMaps(String url) {
        AdsConstant.isInternalCall = true;
        Intent i = null;
        try {
            if ((NetworkManager.isInternetConnected(activity) || NetworkManager.isWiFiConnected(activity)) && NetworkManager.isGPSConnected(activity)) {
                int intentCount = SharedPrefs.getInt(VoiceNavigationActivity.this, "prf_key_count_voice_search");
                if (intentCount < 5) {
                    SharedPrefs.save(VoiceNavigationActivity.this, "prf_key_count_voice_search", intentCount + 1);
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(url)));
                i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                // While a launch is pending, the counter still rises and the transition still
                // runs, but no second maps activity starts.
                if (!isMapsLaunching) {
                    startActivityForResult(i, 1111);
                    isMapsLaunching = true;
                }
                Log.e("Google", "startGoogleMaps:");
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if (!NetworkManager.isGPSConnected(activity)) {
                NetworkManager.showGPSSettingsAlert(activity);
            } else if (!NetworkManager.isWiFiConnected(activity) && !NetworkManager.isInternetConnected(activity)) {
                NetworkManager.showInternetSettingsAlert(activity);
            }
        } catch (android.content.ActivityNotFoundException exception) {
            AdsConstant.isInternalCall = true;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.apps.maps")));
            } catch (ActivityNotFoundException ex2) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.google.android.apps.maps")));
            }

            exception.printStackTrace();
        }
    }

    /**
     * Static nested helper with no link to the activity. It builds a place-autocomplete request
     * for cities, reads the whole reply, and collects each prediction's description. It returns
     * null when parsing never gets as far as creating the list, and an empty list when predictions
     * is empty.
     */
    public static class PlaceAPI {
        private final String TAG = VoiceNavigationActivity.PlaceAPI.class.getSimpleName();
        private static final String API_KEY = "YOUR_API_KEY";
        private final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
        private final String TYPE_AUTOCOMPLETE = "/autocomplete";
        private final String OUT_JSON = "/json";

        public ArrayList<String> autocomplete(String input) {
            ArrayList<String> resultList = null;
            HttpURLConnection conn = null;
            StringBuilder jsonResults = new StringBuilder();
            try {
                StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
                sb.append("?key=" + API_KEY);
                sb.append("&types=(cities)");
                // URLEncoder turns "new york" into new+york, so spaces and symbols in the input
                // cannot break the query string.
                sb.append("&input=" + URLEncoder.encode(input, "utf8"));
                URL url = new URL(sb.toString());
                conn = (HttpURLConnection) url.openConnection();
                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                int read;
                char[] buff = new char[1024];
                // read returns -1 at end of stream; only the first read chars are appended,
                // because the last chunk may not fill the 1024-char buffer.
                while ((read = in.read(buff)) != -1) {
                    jsonResults.append(buff, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                conn.disconnect();
            }
            try {
                // If the request stage failed, jsonResults is empty, this parse throws, and the
                // catch below leaves resultList null.
                JSONObject jsonObj = new JSONObject(jsonResults.toString());
                JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
                resultList = new ArrayList<String>(predsJsonArray.length());
                for (int i = 0; i < predsJsonArray.length(); i++) {
                    resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
                    Log.d("In result", "In result");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultList;
        }
    }
}
