/*
 * Runs the launch screen: it fetches a list of promoted apps from a web service, shows it in a
 * three-column grid, caches each app's full-size promo image, and sends the user on to the menu
 * screen. When online, onCreate starts GetAdData, which hands the raw response to LoadAdData; that
 * task fills the shared GlobalData lists and saves the response under "Ad_data", and when offline
 * Offline_Data rebuilds the ad list from that saved copy. Both paths then check storage
 * permissions: if held, DownLoadFullAdDataWithPermisssion writes images to external storage; if
 * not, permissions are requested and onRequestPermissionsResult uses redirect_status to choose
 * which downloader or action to resume. The start button rotates a stored ad index, opens the menu
 * and, when any promo image is available, a full-screen ad on top of it, while the back key opens
 * either a rating dialog or an exit dialog.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.hsalf.smilerating.SmileRating;
import com.almefen.gps.navigation.map.location.route.adapter.SplashAdImageAdapter;
import com.almefen.gps.navigation.map.location.route.model.AdModel;
import com.almefen.gps.navigation.map.location.route.model.CategoryModel;
import com.almefen.gps.navigation.map.location.route.model.NotiModel;
import com.almefen.gps.navigation.map.location.route.model.SubCatModel;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.Utils.NativeAdvanceHelper;
import com.almefen.gps.navigation.map.location.route.utils.Utils;
import com.almefen.gps.navigation.map.location.route.utils.AlarmReceiver;
import com.almefen.gps.navigation.map.location.route.utils.DisplayMetricsHandler;
import com.almefen.gps.navigation.map.location.route.utils.GlobalData;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.almefen.gps.navigation.map.location.route.webservices.Webservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state is split between its own fields and static GlobalData lists, which the tasks
 * below write and other screens read.
 */
public class SplashHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the current instance in initView; dialogs, tasks and network checks use it as their
     * context, so initView must run before any of them.
     */
    public static Activity activity;
    public static InputStream databaseInputStream1;
    /**
     * Filled by getData with the matching image files of the scanned folder, sorted oldest first.
     */
    private File[] allFiles;
    private Handler handler;
    private ImageView iv_half_logo;
    private LinearLayout ll_ad_data;
    private LinearLayout ll_adview;
    private LinearLayout ll_no_connection;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RecyclerView rcv_ad_images;
    private Runnable runnable;
    private Button start;
    private TextView tv_retry_start;
    /**
     * Ads from the latest server response, shown in the grid by LoadAdData.onPostExecute.
     */
    private ArrayList<AdModel> list = new ArrayList();
    /**
     * Ads whose full images DownLoadFullAdDataWithPermisssion syncs to storage; filled by
     * LoadAdData from the server or by Offline_Data from the cached response.
     */
    private ArrayList<AdModel> offline_list = new ArrayList();
    /**
     * Permissions found missing by the last checkAndRequestPermissions call;
     * onRequestPermissionsResult compares the number of results with its size.
     */
    private List<String> listPermissionsNeeded = new ArrayList();
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Either "download_ad" or "go_to_home"; records what onRequestPermissionsResult should resume
     * once the permission prompt returns.
     */
    private String redirect_status = "";
    /**
     * Limits the rating dialog to one showing per activity instance; later back presses get the
     * plain exit dialog.
     */
    private boolean isRateDialogShown = false;

    /**
     * Rebuilds the ad lists from the response cached under "Ad_data", then starts the same image
     * download path as a fresh server response. onCreate calls it only when that cached string is
     * non-empty. A JSONException from a malformed cache or a missing key ends the loop early and
     * skips the download step, leaving the lists partly filled.
     */
    private void Offline_Data() {
        String ad_data = SharedPrefs.getString(activity, "Ad_data");
        // Both lists are cleared first so a repeat call replaces entries instead of adding
        // duplicates.
        this.offline_list.clear();
        GlobalData.al_ad_data.clear();
        try {
            JSONObject adObject;
            JSONArray dataArray = new JSONObject(ad_data.toString()).getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                adObject = dataArray.getJSONObject(i);
                // Entries whose package name is this app's own are left out, so the app never
                // promotes itself.
                if (!getApplicationContext().getPackageName().equals(adObject.getString("package_name"))) {
                    AdModel adModel = new AdModel();
                    adModel.setApp_link(adObject.getString("app_link"));
                    adModel.setThumb_image(adObject.getString("thumb_image"));
                    adModel.setFull_thumb_image(adObject.getString("full_thumb_image"));
                    adModel.setPackage_name(adObject.getString("package_name"));
                    adModel.setName(adObject.getString("name"));
                    this.offline_list.add(adModel);
                    GlobalData.al_ad_data.add(adModel);
                }
            }
            // With both storage permissions held, the download starts right away; otherwise the
            // request below is made and the download waits for the permission result.
            if (checkAndRequestPermissions()) {
                this.redirect_status = "download_ad";
                new DownLoadFullAdDataWithPermisssion().execute(new String[]{""});
                return;
            }
            // Set before the request so onRequestPermissionsResult knows to start a download
            // rather than re-click start.
            this.redirect_status = "download_ad";
            ActivityCompat.requestPermissions(this, (String[]) this.listPermissionsNeeded.toArray(new String[this.listPermissionsNeeded.size()]), this.STORAGE_PERMISSION_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only checks, never requests: it rebuilds listPermissionsNeeded with each storage permission
     * whose check result is not 0 and returns true only when none is missing. Example: write
     * granted, read missing gives a list of one entry and false, and the caller then requests that
     * one permission.
     */
    private boolean checkAndRequestPermissions() {
        this.listPermissionsNeeded.clear();
        int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        if (writePermission != 0) {
            this.listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (readPermission != 0) {
            this.listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (this.listPermissionsNeeded.size() == 0) {
            return true;
        }
        Log.e("Required List Size", String.valueOf(this.listPermissionsNeeded.size()));
        return false;
    }

    /**
     * Must run before initView and initViewListner, which attach the layout manager and listeners
     * to these views.
     */
    private void findView() {
        this.rcv_ad_images = (RecyclerView) findViewById(R.id.rv_load_ads);
        this.ll_ad_data = (LinearLayout) findViewById(R.id.ll_ad_data);
        this.ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        this.ll_no_connection = (LinearLayout) findViewById(R.id.ll_no_connection);
        this.iv_half_logo = (ImageView) findViewById(R.id.iv_half_logo);
        this.tv_retry_start = (TextView) findViewById(R.id.tv_retry_start);
        this.start = (Button) findViewById(R.id.start);
    }

    /**
     * Rebuilds GlobalData.al_ad_full_image_from_storage and al_ad_full_image_name from the image
     * files in a folder under external storage. Files are kept by extension and sorted oldest
     * first by modification time. Only the "SplashAdFull" folder adds files to the lists; any
     * other folder name only fills allFiles and leaves both lists empty.
     */
    private void getData(final String folder_name) {
        // Cleared up front, so when the folder does not exist both lists stay empty.
        GlobalData.al_ad_full_image_from_storage.clear();
        GlobalData.al_ad_full_image_name.clear();
        File myDir = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/" + folder_name);
        if (myDir.exists()) {
            this.allFiles = myDir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });
            // Arrays.asList is backed by the array, so this sorts allFiles itself in place.
            Collections.sort(Arrays.asList(this.allFiles), new Comparator<File>() {
                public int compare(File object1, File object2) {
                    long t1 = object1.lastModified();
                    long t2 = object2.lastModified();
                    if (t1 < t2) {
                        return -1;
                    }
                    if (t1 > t2) {
                        return 1;
                    }
                    return 0;
                }
            });
            int d;
            if (this.allFiles.length > 0 && folder_name.equalsIgnoreCase("SplashAdFull")) {
                for (d = 0; d < this.allFiles.length; d++) {
                    // Turns a stored file name back into a package name, e.g. "a_b_c.jpg" becomes
                    // "a.b.c.jpg" and then "a.b.c"; the image of this app's own package is left
                    // out. A .png or .jpeg file keeps its extension in this form, so it never
                    // matches the package name and is always added.
                    String file_name = this.allFiles[d].getName().replace("_", ".").replace(".jpg", "");
                    if (!file_name.equals(getPackageName())) {
                        GlobalData.al_ad_full_image_from_storage.add(this.allFiles[d]);
                    }
                }
            }
            // The name list keeps underscores and drops only ".jpg", e.g. "a_b_c.jpg" becomes
            // "a_b_c", the form that DownLoadFullAdDataWithPermisssion compares against.
            for (d = 0; d < GlobalData.al_ad_full_image_from_storage.size(); d++) {
                GlobalData.al_ad_full_image_name.add(((File) GlobalData.al_ad_full_image_from_storage.get(d)).getName().replace(".jpg", ""));
            }
        }
    }

    /**
     * Stores the default display's size in pixels in GlobalData for use by other screens.
     */
    private void getDisplaySize() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        GlobalData.screenWidth = size.x;
        GlobalData.screenHeight = size.y;
    }

    /**
     * Used when the response has no usable status; it also clears GlobalData.is_button_click,
     * which the parse sets only on success.
     */
    private void hideAllView() {
        GlobalData.is_button_click = false;
        this.iv_half_logo.setVisibility(View.GONE);
        this.ll_adview.setVisibility(View.INVISIBLE);
        this.ll_ad_data.setVisibility(View.GONE);
        this.ll_no_connection.setVisibility(View.GONE);
    }

    /**
     * Sets the static activity first, because the click handler and later calls use it as their
     * context. The grid shows three promo icons per row.
     */
    private void initView() {
        activity = this;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        GridLayoutManager gm = new GridLayoutManager(activity, 3);
        this.rcv_ad_images.setLayoutManager(gm);
        this.start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Recorded so that onRequestPermissionsResult can replay this click by calling
                // performClick on the start button.
                SplashHomeActivity.this.redirect_status = "go_to_home";
                // GPS is checked before the network; with GPS off the dialog below is shown, and
                // its OK button still opens the menu.
                if (NetworkManager.isGPSConnected(SplashHomeActivity.this)) {
                    if (NetworkManager.isInternetConnected(SplashHomeActivity.this) || NetworkManager.isWiFiConnected(SplashHomeActivity.this)) {
                        int tmpInt = 0;
                        try {
                            // A failed read leaves the index at 0, so the rotation restarts from
                            // the first ad.
                            tmpInt = SharedPrefs.getInt(SplashHomeActivity.this.getApplicationContext(), "ad_index");
                        } catch (Exception e) {
                        }
                        // Rotate through the full-screen ads, starting over once the stored index runs past both lists
                        if (tmpInt < GlobalData.al_ad_full_image_from_storage.size() || tmpInt < GlobalData.al_ad_full_image_from_api.size()) {
                            // Example: stored index 2 with three stored images gives AD_index 2
                            // and saves 3; on the next press 3 is below neither list size (when
                            // the API list also holds at most three), so AD_index resets to 0 and
                            // 1 is saved.
                            Log.e("index", "index" + tmpInt);
                            GlobalData.AD_index = tmpInt;
                            SharedPrefs.save(SplashHomeActivity.this.getApplicationContext(), "ad_index", tmpInt + 1);
                        } else {
                            SharedPrefs.save(SplashHomeActivity.this.getApplicationContext(), "ad_index", 0);
                            Log.e("index", "index" + 0);
                            GlobalData.AD_index = 0;
                            SharedPrefs.save(SplashHomeActivity.this.getApplicationContext(), "ad_index", 0 + 1);
                        }
                        // Location is requested before leaving this screen.
                        new Utils(SplashHomeActivity.this).getLocation();
                        SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.activity, Splash_MenuActivity.class));
                        SplashHomeActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        // The full-screen ad is started after the menu so it opens on top of it;
                        // it runs only when at least one of the two image lists is non-empty.
                        if (GlobalData.al_ad_full_image_from_storage.size() > 0) {
                            SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.activity, FullScreenAdActivity.class));
                            return;
                        } else if (GlobalData.al_ad_full_image_from_api.size() > 0) {
                            SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.activity, FullScreenAdActivity.class));
                            return;
                        } else {
                            return;
                        }
                    }
                    // Reached when GPS is on but neither mobile data nor WiFi is connected; OK
                    // still continues to the menu without the ad.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashHomeActivity.this);

                    alertDialogBuilder.setTitle(R.string.app_name);
                    alertDialogBuilder.setMessage("Please Check Internet Settings");
                    alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.activity, Splash_MenuActivity.class));
                            SplashHomeActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    });
                    alertDialogBuilder.show();
                    return;
                }
                AlertDialog.Builder gpsDialogBuilder = new AlertDialog.Builder(SplashHomeActivity.this);
                gpsDialogBuilder.setTitle("GPS Setting");
                gpsDialogBuilder.setMessage("Please Enable GPS");
                gpsDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.activity, Splash_MenuActivity.class));
                        SplashHomeActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });
                gpsDialogBuilder.show();
            }
        });
    }

    /**
     * The retry text is handled by this activity's onClick.
     */
    private void initViewListner() {
        this.tv_retry_start.setOnClickListener(this);
    }

    /**
     * Shows the rating dialog, which cannot be cancelled by touching outside. Its "no" button
     * closes the screen and exits the process, while "yes" only dismisses the dialog. Choosing
     * smiley 0 to 2 shows a thank-you toast and 3 or 4 opens the store page; any choice dismisses
     * the dialog and saves the rated flag, so onKeyDown never offers this dialog again.
     */
    private void openExitDialog() {
        Button btn_no;
        Button btn_yes;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_finish_alert);
        final SmileRating smileRating = (SmileRating) dialog.findViewById(R.id.smile_rating);
        btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (SplashHomeActivity.activity != null) {
                    SplashHomeActivity.activity.finish();
                }
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(335577088);
                SplashHomeActivity.this.startActivity(intent);
                System.exit(0);
                SplashHomeActivity.this.finish();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            public void onSmileySelected(int smiley, boolean reselected) {
                switch (smiley) {
                    case 0:
                    case 1:
                    case 2:
                        Toast.makeText(SplashHomeActivity.activity, "Thanks for review", 0).show();
                        break;
                    case 3:
                        SplashHomeActivity.this.rate_app();
                        break;
                    case 4:
                        SplashHomeActivity.this.rate_app();
                        break;
                }
                dialog.dismiss();
                SharedPrefs.savePref(SplashHomeActivity.this, "prf_key_is_app_rated", true);
            }
        });
        dialog.show();
    }

    /**
     * Shows the plain exit dialog, optionally with a native ad. Here the buttons are the reverse
     * of openExitDialog: "no" only dismisses and "yes" closes the screen and exits the process.
     */
    private void openExitDialog2() {
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(1);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button btn_no = (Button) exitDialog.findViewById(R.id.btn_no);
        Button btn_yes = (Button) exitDialog.findViewById(R.id.btn_yes);
        // The native ad is loaded into the dialog only when Share.isNeedToAdShow allows it.
        if (Share.isNeedToAdShow(this)) {
            NativeAdvanceHelper.loadNative(SplashHomeActivity.this, (FrameLayout) exitDialog.findViewById(R.id.fl_nativeAd));
        }
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SplashHomeActivity.activity != null) {
                    SplashHomeActivity.activity.finish();
                }
                exitDialog.dismiss();
                Intent i = new Intent("android.intent.action.MAIN");
                i.addCategory("android.intent.category.HOME");
                i.setFlags(335577088);
                SplashHomeActivity.this.startActivity(i);
                System.exit(0);
                SplashHomeActivity.this.finish();
            }
        });
        Window window = exitDialog.getWindow();
        window.setGravity(17);
        // The width is 90% of the screen width, e.g. 1080 px gives 972 px.
        window.setLayout((int) (((double) DisplayMetricsHandler.getScreenWidth()) * 0.9d), -2);
        // Guards against showing the same dialog twice.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Opens the app's store page through the market URI; if no app handles that, it falls back to
     * the web page for the same package.
     */
    private void rate_app() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Writes one bitmap under external storage in the SplashAdFull folder, naming it after
     * packageNames.get(i) with dots turned into underscores, e.g. "a.b.c" becomes "a_b_c.jpg". A
     * write failure deletes the partial file, but the path is returned either way. Each call ends
     * by rescanning the folder.
     */
    private String saveImage(Bitmap finalBitmap, int i, String folder_name, ArrayList<String> packageNames) {
        String image_name = ((String) packageNames.get(i)).replace(".", "_") + ".jpg";
        File myDir = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/SplashAdFull");
        // Creates the folder and any missing parents on first use.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, image_name);
        String filePAth = file.getAbsolutePath();
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The rescan updates the GlobalData image lists to include the file just written.
        getData("SplashAdFull");
        return filePAth;
    }

    /**
     * Saves the current ad list as NotiModel JSON under "noti_list" and resets the notification
     * counters, then schedules a repeating broadcast to AlarmReceiver. Setting "is_open" to "1"
     * stops LoadAdData from scheduling again on later launches. The calendar starts from the
     * current time with two fields changed, and the first trigger is one interval after that time.
     */
    private void setAlarmforNotification() {
        Log.e("SplashHomeActivity", "setAlarmforNotification");
        NotiModel notiModel = new NotiModel();
        notiModel.setList(GlobalData.al_ad_data);
        String json = new Gson().toJson(notiModel);
        Log.e("json", "json" + json);
        new SharedPrefs();
        SharedPrefs.save(getApplicationContext(), "noti_list", json);
        SharedPrefs.save(getApplicationContext(), "is_open", "1");
        SharedPrefs.save(getApplicationContext(), "noti_count", 0);
        SharedPrefs.save(getApplicationContext(), "m", 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.set(11, 12);
        calendar.set(12, 30);
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.addFlags(268435456);
        // Repeats every three days
        ((AlarmManager) getSystemService("alarm")).setRepeating(0, calendar.getTimeInMillis() + 259200000L, 259200000L, PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 268435456));
    }

    /**
     * Shows the logo and the no-connection panel with its retry text, and hides the ad grid.
     */
    private void showNoInternet() {
        GlobalData.is_button_click = false;
        this.iv_half_logo.setVisibility(View.VISIBLE);
        this.ll_adview.setVisibility(View.VISIBLE);
        this.ll_ad_data.setVisibility(View.GONE);
        this.ll_no_connection.setVisibility(View.VISIBLE);
    }

    /**
     * Retry restarts the whole fetch chain only when the internet check passes, and otherwise
     * shows the no-connection panel again; unlike the start button, it does not check WiFi
     * separately.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_retry_start) {
            if (NetworkManager.isInternetConnected(activity)) {
                ShowProgressDialog(activity, getString(R.string.please_wait));
                new GetAdData().execute(new String[0]);
                return;
            }
            showNoInternet();
        }
    }

    /**
     * Views are bound and initView runs before the network check, because that check and the tasks
     * use the static activity it sets. Online, the fetch chain takes over and later hides the
     * progress dialog; offline, the no-connection panel is shown and the cached response, if any,
     * is used.
     */
    @TargetApi(17)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView((int) R.layout.activity_splash_home);
        Log.e("SplashHomeActivity", "onCreate");
        findView();
        initView();
        initViewListner();
        getDisplaySize();
        if (NetworkManager.isInternetConnected(activity)) {
            ShowProgressDialog(activity, getString(R.string.please_wait));
            new GetAdData().execute(new String[0]);
            return;
        }
        Log.e("TAG", "else :");
        showNoInternet();
        // Offline_Data runs only when a cached response exists, so the offline grid data and image
        // sync come from the last successful fetch.
        if (!SharedPrefs.getString(activity, "Ad_data").equals("")) {
            Offline_Data();
        }
    }

    /**
     * Removes any pending callback so it cannot run after the activity is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (this.handler != null) {
                this.handler.removeCallbacks(this.runnable);
                this.runnable = null;
                this.handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key code 4 is consumed by returning true. The rating dialog appears only when the app is not
     * yet rated, the stored exit count is at least 5, and it has not been shown in this instance;
     * otherwise the plain exit dialog appears. Example: count 5 and not rated gives the rating
     * dialog on the first press and the exit dialog on the second.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            if (SharedPrefs.getBoolean(this, "prf_key_is_app_rated") || SharedPrefs.getInt(this, "prf_key_count_user_exits") < 5 || this.isRateDialogShown) {
                openExitDialog2();
            } else {
                openExitDialog();
                this.isRateDialogShown = true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any request code is handled the same way. If any result is denied, or the array is empty,
     * the image download falls back to the version that keeps images in preferences, and a
     * go_to_home state then does nothing. If all results are granted and their count equals the
     * number of missing permissions, the recorded action is resumed; if the counts differ, only
     * the toast is shown.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // True only when every result is granted (and there is at least one)
        boolean allPermisson = false;
        for (int grantResult : grantResults) {
            if (grantResult != 0) {
                allPermisson = false;
                break;
            } else {
                allPermisson = true;
            }
        }
        if (!allPermisson) {
            if (this.redirect_status == "download_ad") {
                new DownLoadFullAdDataWithOutPermisssion().execute(new String[]{""});
            }
        } else if (grantResults.length == this.listPermissionsNeeded.size()) {
            if (this.redirect_status == "download_ad") {
                new DownLoadFullAdDataWithPermisssion().execute(new String[]{""});
            } else if (this.redirect_status == "go_to_home") {
                this.start.performClick();
            }
            return;
        }
        Toast.makeText(this, "Oops, you just denied the permission", Toast.LENGTH_LONG).show();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Used when storage permission is denied. It downloads each ad's full image at 300 by 300
     * through Glide's blocking get, compresses it as JPEG, stores it Base64-encoded in the
     * AdModel, and saves the resulting list as JSON under "full_ad_img".
     */
    private class DownLoadFullAdDataWithOutPermisssion extends AsyncTask<String, Void, Void> {
        /**
         * Kept parallel to bitmaps: entry k holds the position in GlobalData.al_ad_data of bitmap
         * k, e.g. if only ads 0 and 2 have images the lists are [b0, b2] and [0, 2].
         */
        ArrayList<Bitmap> bitmaps = new ArrayList();
        ArrayList<Integer> indices = new ArrayList();

        protected void onPreExecute() {
            super.onPreExecute();
            SplashHomeActivity splashHomeActivity = SplashHomeActivity.this;
            splashHomeActivity.ShowProgressDialog(SplashHomeActivity.activity, SplashHomeActivity.this.getString(R.string.please_wait));
            // Cleared on the UI thread before the background work, so the list holds only this
            // run's images.
            GlobalData.al_ad_full_image_from_api.clear();
        }

        protected Void doInBackground(String... params) {
            int k;
            try {
                for (k = 0; k < GlobalData.al_ad_data.size(); k++) {
                    if (!(GlobalData.al_ad_data.get(k).getFull_thumb_image() == null || GlobalData.al_ad_data.get(k).getFull_thumb_image().equalsIgnoreCase(""))) {
                        // The blocking get is only allowed because this runs off the UI thread;
                        // any failure skips the remaining ads and the save.
                        Bitmap bitmap = (Bitmap) Glide.with(SplashHomeActivity.activity).load(GlobalData.al_ad_data.get(k).getFull_thumb_image()).asBitmap().into(300, 300).get();
                        this.bitmaps.add(bitmap);
                        this.indices.add(Integer.valueOf(k));
                    }
                }
                for (k = 0; k < this.indices.size(); k++) {
                    AdModel adModel = GlobalData.al_ad_data.get(((Integer) this.indices.get(k)).intValue());
                    ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                    ((Bitmap) this.bitmaps.get(k)).compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                    adModel.setFull_img(Base64.encodeToString(outstr.toByteArray(), 0));
                    GlobalData.al_ad_full_image_from_api.add(adModel);
                }
                SharedPrefs.save(SplashHomeActivity.this.getApplicationContext(), "full_ad_img", new Gson().toJson(GlobalData.al_ad_full_image_from_api));
            } catch (Exception e) {
                e.printStackTrace();
                SplashHomeActivity.this.hideProgressDialog();
            }
            return null;
        }

        /**
         * Hides the dialog whether or not the download succeeded.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            SplashHomeActivity.this.hideProgressDialog();
        }
    }

    /**
     * Used when storage permission is held. It syncs the SplashAdFull folder with offline_list:
     * the stored file of an ad with no full-image URL is deleted, and an ad with a URL but no
     * stored file is downloaded and saved. Example: with ads "a.b" (URL set, "a_b.jpg" already
     * stored) and "c.d" (no URL), "c_d.jpg" is deleted if present and nothing is downloaded.
     */
    private class DownLoadFullAdDataWithPermisssion extends AsyncTask<String, Void, Void> {
        ArrayList<Bitmap> bitmaps = new ArrayList();
        ArrayList<String> packageNames = new ArrayList();

        protected void onPreExecute() {
            super.onPreExecute();
            SplashHomeActivity splashHomeActivity = SplashHomeActivity.this;
            splashHomeActivity.ShowProgressDialog(SplashHomeActivity.activity, SplashHomeActivity.this.getString(R.string.please_wait));
            // Clearing the API image list means only the files found by getData count toward the
            // start button's rotation and its full-screen ad.
            GlobalData.al_ad_full_image_from_api.clear();
        }

        protected Void doInBackground(String... params) {
            try {
                int k;
                // The first scan fills al_ad_full_image_name, which the download check below
                // relies on.
                SplashHomeActivity.this.getData("SplashAdFull");
                this.bitmaps.clear();
                for (k = 0; k < SplashHomeActivity.this.offline_list.size(); k++) {
                    if (((AdModel) SplashHomeActivity.this.offline_list.get(k)).getFull_thumb_image() == null || ((AdModel) SplashHomeActivity.this.offline_list.get(k)).getFull_thumb_image().equalsIgnoreCase("")) {
                        File file = new File(Environment.getExternalStorageDirectory() + "/.AppsImages/SplashAdFull");
                        // Uses the same naming rule as saveImage, so the delete finds the file
                        // written for that package.
                        String package_name = ((AdModel) SplashHomeActivity.this.offline_list.get(k)).getPackage_name().replace(".", "_") + ".jpg";
                        if (file.exists()) {
                            new File(file, package_name).delete();
                        }
                    } else if (!GlobalData.al_ad_full_image_name.contains(((AdModel) SplashHomeActivity.this.offline_list.get(k)).getPackage_name().replace(".", "_"))) {
                        this.bitmaps.add((Bitmap) Glide.with(SplashHomeActivity.activity).load(((AdModel) SplashHomeActivity.this.offline_list.get(k)).getFull_thumb_image()).asBitmap().into(300, 300).get());
                        // Added together with its bitmap, so index k in both lists refers to the
                        // same ad; saveImage depends on that pairing.
                        this.packageNames.add(((AdModel) SplashHomeActivity.this.offline_list.get(k)).getPackage_name());
                    }
                }
                if (this.bitmaps.size() > 0) {
                    for (k = 0; k < this.bitmaps.size(); k++) {
                        SplashHomeActivity.this.saveImage((Bitmap) this.bitmaps.get(k), k, "Full_thumb", this.packageNames);
                    }
                }
                // The final scan leaves the GlobalData lists matching the folder after deletes and
                // saves.
                SplashHomeActivity.this.getData("SplashAdFull");
            } catch (Exception e) {
                e.printStackTrace();
                SplashHomeActivity.this.hideProgressDialog();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            SplashHomeActivity.this.hideProgressDialog();
        }
    }

    /**
     * Fetches the raw promo response on a background thread; the URL is a fixed base plus this
     * app's package name, with spaces encoded as %20. On failure the response stays null.
     */
    private class GetAdData extends AsyncTask<String, Void, Void> {
        String response;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... strings) {
            try {
                URL url = new URL(("https://apps-backend.example/artwork_apps/api/AdvertiseNewApplications/17/" + SplashHomeActivity.this.getPackageName()).replaceAll(" ", "%20"));
                this.response = Webservice.GET(url);
            } catch (Exception e) {
                e.printStackTrace();
                SplashHomeActivity.this.hideProgressDialog();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null or empty response counts as no connection; otherwise parsing goes to
            // LoadAdData, started here on the UI thread as AsyncTask requires.
            if (this.response == null || this.response.equals("")) {
                SplashHomeActivity.this.hideProgressDialog();
                SplashHomeActivity.this.showNoInternet();
                return;
            }
            try {
                new LoadAdData(this.response).execute(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
                SplashHomeActivity.this.hideProgressDialog();
            }
        }
    }

    /**
     * Parses the promo response in the background into the GlobalData lists, then in onPostExecute
     * parses the status again to update the views and start the image sync.
     */
    private class LoadAdData extends AsyncTask<String, Void, Void> {
        String responseJson;

        public LoadAdData(String responseJson) {
            this.responseJson = responseJson;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("LoadAdData", "onPreExecute");
            // Cleared on the UI thread before parsing so a retry does not add to the previous
            // results.
            SplashHomeActivity.this.list.clear();
            SplashHomeActivity.this.offline_list.clear();
        }

        protected Void doInBackground(String... params) {
            try {
                // A response without the text "status" is not parsed at all and only hides the
                // views.
                if (this.responseJson.contains("status")) {
                    JSONObject responseObject = new JSONObject(this.responseJson);
                    if (responseObject.getString("status").equals("1")) {
                        JSONObject itemObject;
                        int i;
                        int i2;
                        GlobalData.is_button_click = true;
                        GlobalData.al_ad_data.clear();
                        GlobalData.al_app_center_home_data.clear();
                        GlobalData.al_app_center_data.clear();
                        GlobalData.al_ad_package_name.clear();
                        // The raw response is cached here, so Offline_Data can rebuild the ad list
                        // on a later launch without a connection.
                        SharedPrefs.save(SplashHomeActivity.activity, "Ad_data", this.responseJson.toString());
                        JSONArray itemsArray = responseObject.getJSONArray("data");
                        for (i2 = 0; i2 < itemsArray.length(); i2++) {
                            itemObject = itemsArray.getJSONObject(i2);
                            // Own-package entries are skipped; al_ad_package_name gets only
                            // entries that have a non-empty full-image URL.
                            if (!SplashHomeActivity.this.getApplicationContext().getPackageName().equals(itemObject.getString("package_name"))) {
                                AdModel adModel = new AdModel();
                                adModel.setApp_link(itemObject.getString("app_link"));
                                adModel.setThumb_image(itemObject.getString("thumb_image"));
                                adModel.setFull_thumb_image(itemObject.getString("full_thumb_image"));
                                adModel.setPackage_name(itemObject.getString("package_name"));
                                adModel.setName(itemObject.getString("name"));
                                SplashHomeActivity.this.list.add(adModel);
                                SplashHomeActivity.this.offline_list.add(adModel);
                                GlobalData.al_ad_data.add(adModel);
                                if (!(itemObject.getString("full_thumb_image") == null || itemObject.getString("full_thumb_image").equalsIgnoreCase(""))) {
                                    GlobalData.al_ad_package_name.add(itemObject.getString("package_name"));
                                }
                            }
                        }
                        // The "app_center" and "home" arrays share one shape (categories with
                        // sub_category items) but fill separate lists.
                        itemsArray = responseObject.getJSONArray("app_center");
                        for (i2 = 0; i2 < itemsArray.length(); i2++) {
                            itemObject = itemsArray.getJSONObject(i2);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(itemObject.getString("id"));
                            categoryModel.setName(itemObject.getString("name"));
                            categoryModel.setIs_active(itemObject.getString("is_active"));
                            ArrayList<SubCatModel> al_sub_item = new ArrayList();
                            JSONArray subCategoryArray = itemObject.getJSONArray("sub_category");
                            for (i = 0; i < subCategoryArray.length(); i++) {
                                JSONObject subItemObject = subCategoryArray.getJSONObject(i);
                                SubCatModel subCatModel = new SubCatModel();
                                subCatModel.setId(subItemObject.getString("id"));
                                subCatModel.setApp_id(subItemObject.getString("app_id"));
                                subCatModel.setPosition(subItemObject.getString("position"));
                                subCatModel.setName(subItemObject.getString("name"));
                                subCatModel.setIcon(subItemObject.getString("icon"));
                                subCatModel.setStar(subItemObject.getString("star"));
                                subCatModel.setInstalled_range(subItemObject.getString("installed_range"));
                                subCatModel.setApp_link(subItemObject.getString("app_link"));
                                subCatModel.setBanner_image(subItemObject.getString("banner_image"));
                                al_sub_item.add(subCatModel);
                            }
                            categoryModel.setSub_category(al_sub_item);
                            GlobalData.al_app_center_data.add(categoryModel);
                        }
                        itemsArray = responseObject.getJSONArray("home");
                        for (i2 = 0; i2 < itemsArray.length(); i2++) {
                            itemObject = itemsArray.getJSONObject(i2);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(itemObject.getString("id"));
                            categoryModel.setName(itemObject.getString("name"));
                            categoryModel.setIs_active(itemObject.getString("is_active"));
                            ArrayList<SubCatModel> al_sub_item = new ArrayList();
                            JSONArray subCategoryArray = itemObject.getJSONArray("sub_category");
                            for (i = 0; i < subCategoryArray.length(); i++) {
                                JSONObject subItemObject = subCategoryArray.getJSONObject(i);
                                SubCatModel sub_model = new SubCatModel();
                                sub_model.setId(subItemObject.getString("id"));
                                sub_model.setApp_id(subItemObject.getString("app_id"));
                                sub_model.setPosition(subItemObject.getString("position"));
                                sub_model.setName(subItemObject.getString("name"));
                                sub_model.setIcon(subItemObject.getString("icon"));
                                sub_model.setStar(subItemObject.getString("star"));
                                sub_model.setInstalled_range(subItemObject.getString("installed_range"));
                                sub_model.setApp_link(subItemObject.getString("app_link"));
                                sub_model.setBanner_image(subItemObject.getString("banner_image"));
                                al_sub_item.add(sub_model);
                            }
                            categoryModel.setSub_category(al_sub_item);
                            GlobalData.al_app_center_home_data.add(categoryModel);
                        }
                        // Only the first element's sub_category is used, and its banner comes from
                        // the "banner" key rather than "banner_image". The shared list is replaced
                        // only when the array is non-empty, so an empty array keeps the previous
                        // data.
                        itemsArray = responseObject.getJSONArray("more_apps");
                        if (itemsArray.length() > 0) {
                            itemObject = itemsArray.getJSONObject(0);
                            ArrayList<SubCatModel> more_apps_data = new ArrayList();
                            JSONArray subCategoryArray = itemObject.getJSONArray("sub_category");
                            for (i = 0; i < subCategoryArray.length(); i++) {
                                JSONObject subItemObject = subCategoryArray.getJSONObject(i);
                                SubCatModel model = new SubCatModel();
                                model.setId(subItemObject.getString("id"));
                                model.setApp_id(subItemObject.getString("app_id"));
                                model.setPosition(subItemObject.getString("position"));
                                model.setName(subItemObject.getString("name"));
                                model.setIcon(subItemObject.getString("icon"));
                                model.setStar(subItemObject.getString("star"));
                                model.setInstalled_range(subItemObject.getString("installed_range"));
                                model.setApp_link(subItemObject.getString("app_link"));
                                model.setBanner_image(subItemObject.getString("banner"));
                                more_apps_data.add(model);
                            }
                            GlobalData.more_apps_data.clear();
                            GlobalData.more_apps_data.addAll(more_apps_data);
                        }
                        // A missing "native_add" object throws here and is caught below after all
                        // the earlier lists are already filled.
                        itemObject = responseObject.getJSONObject("native_add");
                        GlobalData.ntv_img = itemObject.getString("image");
                        GlobalData.ntv_inglink = itemObject.getString("playstore_link");
                    } else {
                        // The views cannot be changed from this background thread, so hideAllView
                        // is posted to the UI thread.
                        SplashHomeActivity.this.hideProgressDialog();
                        SplashHomeActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                SplashHomeActivity.this.hideAllView();
                            }
                        });
                    }
                } else {
                    SplashHomeActivity.this.hideProgressDialog();
                    SplashHomeActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            SplashHomeActivity.this.hideAllView();
                        }
                    });
                }
            } catch (Exception e) {
                SplashHomeActivity.this.hideProgressDialog();
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Shows the grid and starts the image sync only when the status is "1" and at least one
         * other app was listed; otherwise the no-connection panel is shown. The notification check
         * after the try block runs whatever the outcome.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (this.responseJson.contains("status")) {
                    if (new JSONObject(this.responseJson).getString("status").equals("1")) {
                        if (SplashHomeActivity.this.list.size() > 0) {
                            GlobalData.is_button_click = true;
                            SplashHomeActivity.this.rcv_ad_images.setAdapter(new SplashAdImageAdapter(SplashHomeActivity.activity, SplashHomeActivity.this.list));
                            SplashHomeActivity.this.iv_half_logo.setVisibility(View.VISIBLE);
                            SplashHomeActivity.this.ll_adview.setVisibility(View.VISIBLE);
                            SplashHomeActivity.this.ll_ad_data.setVisibility(View.VISIBLE);
                            SplashHomeActivity.this.ll_no_connection.setVisibility(View.GONE);
                            // The progress dialog stays open here; the downloader, started now or
                            // from onRequestPermissionsResult, hides it when it finishes.
                            if (SplashHomeActivity.this.checkAndRequestPermissions()) {
                                SplashHomeActivity.this.redirect_status = "download_ad";
                                new DownLoadFullAdDataWithPermisssion().execute(new String[]{""});
                            } else {
                                SplashHomeActivity.this.redirect_status = "download_ad";
                                ActivityCompat.requestPermissions(SplashHomeActivity.this, (String[]) SplashHomeActivity.this.listPermissionsNeeded.toArray(new String[SplashHomeActivity.this.listPermissionsNeeded.size()]), SplashHomeActivity.this.STORAGE_PERMISSION_CODE);
                            }
                        } else {
                            SplashHomeActivity.this.hideProgressDialog();
                            SplashHomeActivity.this.showNoInternet();
                        }
                    } else {
                        SplashHomeActivity.this.hideProgressDialog();
                        SplashHomeActivity.this.showNoInternet();
                    }
                }
            } catch (Exception e) {
                SplashHomeActivity.this.hideProgressDialog();
                e.printStackTrace();
            }
            new SharedPrefs();
            String is_open = SharedPrefs.getString(SplashHomeActivity.this.getApplicationContext(), "is_open", "0");
            // Scheduling happens when "is_open" is unset or "0" and at least one ad was parsed;
            // setAlarmforNotification then saves "1", so later launches skip it.
            if (is_open != null && is_open.equalsIgnoreCase("0") & (GlobalData.al_ad_data.size() > 0)) {
                SplashHomeActivity.this.setAlarmforNotification();
            }
        }
    }
}
