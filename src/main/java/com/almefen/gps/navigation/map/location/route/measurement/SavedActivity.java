/*
 * Lists the user's saved measurements (areas, distances or points of interest) through a hosted
 * multi-select fragment, and syncs them with a backend. A tap on sync first checks connectivity.
 * If the saved info flag is missing or AdsManager reports that ads are needed, it shows an info
 * dialog; otherwise it goes to Google sign-in or straight to the upload. Sign-in runs in this
 * order: Google Sign-In, then a Firebase credential sign-in, then a backend registration call,
 * then the sync call. The sync builds one JSON payload from local groups, measurements, pending
 * deletion ids and image metadata, and sends image files as multipart parts whose names are
 * collected at the same time. On a successful reply, local records are wiped and rebuilt from the
 * server's data. The static Share fields choose the screen title and are reset to -1 when the
 * screen closes.
 */
package com.almefen.gps.navigation.map.location.route.measurement;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.measurement.api.APIClient;
import com.almefen.gps.navigation.map.location.route.measurement.api.APIInterface;
import com.almefen.gps.navigation.map.location.route.measurement.api.GroupsItem;
import com.almefen.gps.navigation.map.location.route.measurement.api.MeasurementItem;
import com.almefen.gps.navigation.map.location.route.measurement.api.RegisterModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider;
import com.almefen.gps.navigation.map.location.route.measurement.db.image_database.MeasurementImagesDatabase;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.upload_api.Utils;
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share;
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage;
import com.almefen.gps.navigation.map.location.route.measurement.statusbar.StatusBarCompat;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.example.appcenter.utilities.UtilKt;
import com.almefen.gps.navigation.map.location.route.measurement.utils.WktUtils;
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.MeasureMultiSelectFragment;
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mContext used in onCreate is inherited from the base class; getContext, initData and
 * initActions override its hooks.
 */
public class SavedActivity extends BaseActivity {
    /**
     * Header views bound in onCreate; changeTitle switches between showing the delete button and
     * the sync button.
     */
    TextView titleText;
    ImageView backButton;
    ImageView deleteButton;
    ImageView syncButton;
    /**
     * Set in initGoogleLogin, which swallows any exception, so it is non-null only after that call
     * succeeds; onStart, the sync routing and getSyncJson all read it.
     */
    private FirebaseAuth auth;
    /**
     * Built with an ID-token request so a signed-in account can be exchanged for a Firebase
     * credential.
     */
    private GoogleSignInClient mGoogleSignInClient = null;
    /**
     * Last account returned by the sign-in screen; its ID token feeds firebaseAuthWithGoogle.
     */
    private GoogleSignInAccount mAccount = null;
    /**
     * Request code passed to startActivityForResult in signIn and matched in onActivityResult.
     */
    private int RC_SIGN_IN = 10;
    /**
     * Single progress dialog shared by showProgress and hideProgress; one sync run reuses the same
     * instance across the registration and sync calls.
     */
    private ProgressDialog dialog = null;
    /**
     * Created with the activity and attached in onCreate; back handling, delete and changeTitle
     * read its mAdapter and mPresenter.
     */
    MeasureMultiSelectFragment multiSelectFragment = new MeasureMultiSelectFragment();
    /**
     * Filled by getSyncJson together with imagePartNames; entry i here is uploaded under name i
     * there, so both lists must grow in step and in the same order.
     */
    List<SaveMeasureImage> imagesToUpload = new ArrayList<>();
    /**
     * Form part names of the form rlUniqueId_index_img, matching the imgParamName values written
     * into the JSON payload.
     */
    List<String> imagePartNames = new ArrayList<>();
    /**
     * Local image store, keyed by measurement unique id; read while building the payload and
     * rewritten after a successful sync.
     */
    private MeasurementImagesDatabase mDb;
    /**
     * Copy of Share.TYPE_MY_MEASUREMENT taken in onCreate (1 area, 2 distance, 3 POI, going by the
     * titles set for each). checkEditPoiExtra can force it to 3, and changeTitle uses it as a
     * fallback test.
     */
    private int type = 1;
    /**
     * Handles the Google sign-in result. getResult throws when sign-in failed or was cancelled,
     * and the catch then hides progress and shows the failure toast. On success the ID token
     * starts the Firebase sign-in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                mAccount = signedInAccountFromIntent.getResult(ApiException.class);
                String idToken = mAccount.getIdToken();
                // Firebase sign-in completes asynchronously, so the broadcast and log lines below
                // run before it finishes, whatever its outcome.
                firebaseAuthWithGoogle(idToken);
                // Broadcasts an intent whose action string is "SettingActivity", which reaches any
                // receiver registered for that action.
                Intent settingIntent = new Intent("SettingActivity");
                sendBroadcast(settingIntent);
                Log.e("TAG", "onActivityResult: account.getDisplayName() " + mAccount.getDisplayName());
                Log.e("TAG", "onActivityResult: account.getEmail() " + mAccount.getEmail());
                Log.e("TAG", "onActivityResult: account.getId() " + mAccount.getId());
                Log.e("TAG", "onActivityResult: getPhotoUrl -> " + mAccount.getPhotoUrl());
            } catch (Exception e) {
                hideProgress();
                Toast.makeText(this, getResources().getString(R.string.failed_synchro), Toast.LENGTH_LONG).show();
                Log.e("TAG", "onActivityResult: 3 Error -> " + e);
            }
        }
    }





    /**
     * While the fragment's adapter is in selection mode, back only leaves that mode. Otherwise the
     * four shared Share values are reset to -1 so the next screen does not inherit this screen's
     * mode, and the activity closes with a fade.
     */
    @Override
    public void onBackPressed() {
        if (multiSelectFragment != null && multiSelectFragment.mAdapter.getSelectModes()) {
            multiSelectFragment.onBack();
        } else {
            Share.Taskclear = -1;
            Share.TYPE_MY_MEASUREMENT = -1;
            Share.MEASURE_MODE = -1;
            Share.EDIT_MEASURE_TYPE = -1;
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate so the translucent status bar applies before the content view
        // is set.
        StatusBarCompat.translucentStatusBar(this);
        // Runs checkEditPoiExtra 1.5 s later on the main thread, after the title below has already
        // been chosen. An edit-POI extra therefore changes type and Share.TYPE_MY_MEASUREMENT for
        // later changeTitle calls, but not the title shown at start.
        new Handler(Looper.getMainLooper()).postDelayed(() -> checkEditPoiExtra(), 1500);

        super.onCreate(bundle);
        setContentView(R.layout.activity_saved);
        // The bar carries the list fragment's menu (search and sort); the header's own title shows.
        setSupportActionBar(findViewById(R.id.toolbar));
        // Hides the bar's own title so only the header text view shows a title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // replace rather than add keeps a single instance of the fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fmp_layout, multiSelectFragment).commit();

        // Must run before onStart, which reads auth; onStart always follows onCreate.
        initGoogleLogin();
        // mContext comes from the base class.
        mDb = MeasurementImagesDatabase.getInstance(mContext);

        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackButtonClick(v));

        syncButton = findViewById(R.id.ivSync);
        syncButton.setVisibility(View.VISIBLE);
        syncButton.setOnClickListener(v -> onSyncButtonClick(v));

        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(view -> onDeleteButtonClick(view));


        // Any value other than 1, 2 or 3 leaves the layout's default title text.
        type = Share.TYPE_MY_MEASUREMENT;
        if (Share.TYPE_MY_MEASUREMENT == 1)
            titleText.setText(getResources().getString(R.string.my_area));
        else if (Share.TYPE_MY_MEASUREMENT == 2)
            titleText.setText(getResources().getString(R.string.my_distance));
        else if (Share.TYPE_MY_MEASUREMENT == 3)
            titleText.setText(getResources().getString(R.string.my_poi));
    }
    /**
     * Routes a sync tap. Offline: no-connection dialog. Online with the info flag unsaved, or with
     * ads needed: the info dialog, whose button continues the same routing. Otherwise a signed-out
     * Firebase user gets the login sheet and a signed-in one syncs at once. Example: flag saved,
     * no ads, getCurrentUser null → googleLoginDialog.
     */
    private void onSyncButtonClick(View view) {

        if (UtilKt.isOnline(this)) {
            if (!SharedPrefs.getBoolean(this, "is_login_info", false) || new AdsManager(this).isNeedToShowAds()) {
                syncInfoDialog();
            } else {
                if (new AdsManager(this).isNeedToShowAds()) {
                    Intent i = new Intent(this, SubscriptionActivity.class);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (auth.getCurrentUser() == null)
                    googleLoginDialog();
                else
                    syncApiCall();
            }
        } else
            noInternetDialog();

    }
    /**
     * Deletion is handled by the fragment's presenter; this activity is passed in as the context.
     */
    private void onDeleteButtonClick(View view) {
        if (multiSelectFragment
                != null) multiSelectFragment.mPresenter.onDeleteClick(this);
    }
    /**
     * Wraps the JSON text as a form-data body, so the payload travels as a plain text part next to
     * the image file parts.
     */
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }
    /**
     * Exchanges the Google ID token for a Firebase credential; the null second argument means no
     * access token is sent. Success leads to backend registration and then the sync. An
     * asynchronous failure only reaches updateUI(null), and a synchronous exception is only
     * logged.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        try {
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

            auth.signInWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                FirebaseUser user = auth.getCurrentUser();
                                updateUI(user);
                                registrationLoginWithGoogle(user);
                            } else {
                                updateUI(null);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e("TAG", "firebaseAuthWithGoogle: " + e.getMessage());
        }
    }
    /**
     * Empty hook, called with the Firebase user from onStart and with the result of
     * firebaseAuthWithGoogle.
     */
    private void updateUI(FirebaseUser user) {
    }
    /**
     * Builds the sync payload {email, MeasurementDeleteIds, GroupDeleteId, Groups, Measurement}.
     * As a side effect it refills imagesToUpload and imagePartNames, so it must run before
     * multipartMeasureImagesArray in the same sync.
     */
    private String getSyncJson() {

        // Empties both lists so a repeated sync does not send images queued by an earlier run a
        // second time.
        imagesToUpload.removeAll(imagesToUpload);
        imagePartNames.removeAll(imagePartNames);

        List<RlGroupModel> groups = RlDbProvider.INSTANCE.getSyncGroups();
        // The DeleteIds preference holds a Gson-encoded list of strings; a missing or empty value
        // gives an empty list. Example: ["a","b"] becomes [{"uniqueId":"a"},{"uniqueId":"b"}].
        String toDeleteMap = SharedPrefs.getString(this, "DeleteIds");
        List<String> deleteMapItems = new ArrayList<>();

        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic List<String> type for Gson; it is reused for
        // both preference lists.
        Type type = new TypeToken<List<String>>() {
        }.getType();

        if (toDeleteMap != null && !toDeleteMap.isEmpty())
            deleteMapItems = gson.fromJson(toDeleteMap, type);

        JSONArray jsonArrDelMapNew = new JSONArray();
        for (int i = 0; i < deleteMapItems.size(); i++) {
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("uniqueId", deleteMapItems.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrDelMapNew.put(dataObj);
        }

        // Group deletions use a separate DeleteGroupIds preference in the same string-list format
        // and are sent as GroupDeleteId.
        String toDeleteMap2 = SharedPrefs.getString(this, "DeleteGroupIds");
        List<String> deleteGroupItems = new ArrayList<>();

        if (toDeleteMap2 != null && !toDeleteMap2.isEmpty())
            deleteGroupItems = gson.fromJson(toDeleteMap2, type);

        JSONArray deleteGroupIds = new JSONArray();
        for (int i = 0; i < deleteGroupItems.size(); i++) {
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("uniqueId", deleteGroupItems.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deleteGroupIds.put(dataObj);
        }

        // One object per group returned by getSyncGroups.
        JSONArray jsonArrGroup = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("name", groups.get(i).getName());
                dataObj.put("color", groups.get(i).getColor());
                dataObj.put("uniqueId", groups.get(i).getUniqueId());

                // JSONObject keeps one value per key, so these later puts replace the earlier
                // uniqueId and color. The values sent are rlUniqueId and colorInt.
                dataObj.put("id", groups.get(i).getLocalId());
                dataObj.put("uniqueId", groups.get(i).getRlUniqueId());
                dataObj.put("color", groups.get(i).getColorInt());
                dataObj.put("deleted", groups.get(i).getDeleted());
                dataObj.put("remoteId", groups.get(i).getRemoteId());
                dataObj.put("visible", groups.get(i).isVisible());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrGroup.put(dataObj);
        }

        // Distances, areas and POIs all go into the single Measurement array; each object carries
        // its own type field so the server can tell them apart.
        List<RlDistanceModel> rlDistanceModels = RlDbProvider.INSTANCE.getSyncDistance();

        JSONArray jsonArrMeasure = new JSONArray();
        for (int i = 0; i < rlDistanceModels.size(); i++) {
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("name", rlDistanceModels.get(i).getName());
                dataObj.put("type", rlDistanceModels.get(i).getType());
                dataObj.put("coordinates", rlDistanceModels.get(i).getCoordinates());
                dataObj.put("localId", rlDistanceModels.get(i).getLocalId());
                dataObj.put("dateAndTimeDB", rlDistanceModels.get(i).getDateAndTimeDB());
                dataObj.put("dateAndTime", rlDistanceModels.get(i).getDateAndTime());
                dataObj.put("descriptionString", rlDistanceModels.get(i).getDescriptionString());
                dataObj.put("nameString", rlDistanceModels.get(i).getNameString());
                dataObj.put("rlUniqueId", rlDistanceModels.get(i).getRlUniqueId());
                dataObj.put("uniqueId", rlDistanceModels.get(i).getUniqueId());
                dataObj.put("uniqueMeasureId", rlDistanceModels.get(i).getUniqueMeasureId());
                dataObj.put("uniqueMeasureIdString", rlDistanceModels.get(i).getUniqueMeasureIdString());
                dataObj.put("defaultColor", rlDistanceModels.get(i).getDefaultColor());
                // Ungrouped records send an empty groupName. Groups are linked by name, which is
                // also how the reply is matched when records are rebuilt.
                dataObj.put("groupName", rlDistanceModels.get(i).getGroup() != null ? rlDistanceModels.get(i).getGroup().getName() : "");
                // A missing unit falls back to "Square Meter" for area and "Meter" for distance.
                dataObj.put("unitTypeArea", rlDistanceModels.get(i).getUnitTypeArea() != null ? rlDistanceModels.get(i).getUnitTypeArea() : "Square Meter");
                dataObj.put("unitTypeDistance", rlDistanceModels.get(i).getUnitTypeDistance() != null ? rlDistanceModels.get(i).getUnitTypeDistance() : "Meter");

                // Image rows are looked up by getUniqueId, but part names are built from
                // getRlUniqueId. Example: rlUniqueId "m1" with images of type 1 and then type 3.
                // The first gets imgParamName "m1_0_img" and its local id, and is queued for
                // upload. The second gets an empty name and its server id, and no file is sent.
                JSONArray jsonArrImageDesc = new JSONArray();
                List<SaveMeasureImage> areaImages = mDb.saveMeasureImageDao().loadImageListByMeasureId(rlDistanceModels.get(i).getUniqueId());
                for (int j = 0; j < areaImages.size(); j++) {
                    JSONObject dataObj17 = new JSONObject();

                    SaveMeasureImage imageObj = areaImages.get(j);
                    dataObj17.put("imgType", imageObj.getImageType());
                    // Types 1 and 2 are handled the same way: both upload their file. Any other
                    // type refers to an image by its server id only.
                    if (imageObj.getImageType() == 1) {
                        dataObj17.put("imgParamName", rlDistanceModels.get(i).getRlUniqueId() + "_" + j + "_img");
                        dataObj17.put("imgId", imageObj.getId());
                        imagesToUpload.add(imageObj);
                        imagePartNames.add(rlDistanceModels.get(i).getRlUniqueId() + "_" + j + "_img");
                    } else if (imageObj.getImageType() == 2) {
                        dataObj17.put("imgParamName", rlDistanceModels.get(i).getRlUniqueId() + "_" + j + "_img");
                        dataObj17.put("imgId", imageObj.getId());
                        imagesToUpload.add(imageObj);
                        imagePartNames.add(rlDistanceModels.get(i).getRlUniqueId() + "_" + j + "_img");
                    } else {
                        dataObj17.put("imgParamName", "");
                        dataObj17.put("imgId", imageObj.getImageServerId());
                    }
                    dataObj17.put("desc", imageObj.getDescription());
                    jsonArrImageDesc.put(dataObj17);
                }

                dataObj.put("imageDesc", jsonArrImageDesc);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrMeasure.put(dataObj);
        }

        // Area records use the same fields and image handling as distances and are appended to the
        // same Measurement array.
        List<RlFieldModel> rlFieldModels = RlDbProvider.INSTANCE.getSyncFields();

        for (int i = 0; i < rlFieldModels.size(); i++) {
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("name", rlFieldModels.get(i).getName());
                dataObj.put("type", rlFieldModels.get(i).getType());
                dataObj.put("coordinates", rlFieldModels.get(i).getCoordinates());
                dataObj.put("localId", rlFieldModels.get(i).getLocalId());
                dataObj.put("dateAndTimeDB", rlFieldModels.get(i).getDateAndTimeDB());
                dataObj.put("dateAndTime", rlFieldModels.get(i).getDateAndTime());
                dataObj.put("descriptionString", rlFieldModels.get(i).getDescriptionString());
                dataObj.put("nameString", rlFieldModels.get(i).getNameString());
                dataObj.put("rlUniqueId", rlFieldModels.get(i).getRlUniqueId());
                dataObj.put("uniqueId", rlFieldModels.get(i).getUniqueId());
                dataObj.put("uniqueMeasureId", rlFieldModels.get(i).getUniqueMeasureId());
                dataObj.put("uniqueMeasureIdString", rlFieldModels.get(i).getUniqueMeasureIdString());
                dataObj.put("defaultColor", rlFieldModels.get(i).getDefaultColor());
                dataObj.put("groupName", rlFieldModels.get(i).getGroup() != null ? rlFieldModels.get(i).getGroup().getName() : "");
                dataObj.put("unitTypeArea", rlFieldModels.get(i).getUnitTypeArea() != null ? rlFieldModels.get(i).getUnitTypeArea() : "Square Meter");
                dataObj.put("unitTypeDistance", rlFieldModels.get(i).getUnitTypeDistance() != null ? rlFieldModels.get(i).getUnitTypeDistance() : "Meter");

                JSONArray jsonArrImageDesc = new JSONArray();
                List<SaveMeasureImage> areaImages = mDb.saveMeasureImageDao().loadImageListByMeasureId(rlFieldModels.get(i).getUniqueId());
                for (int j = 0; j < areaImages.size(); j++) {
                    JSONObject dataObj17 = new JSONObject();

                    SaveMeasureImage imageObj = areaImages.get(j);
                    dataObj17.put("imgType", imageObj.getImageType());
                    if (imageObj.getImageType() == 1) {
                        dataObj17.put("imgParamName", rlFieldModels.get(i).getRlUniqueId() + "_" + j + "_img");
                        dataObj17.put("imgId", imageObj.getId());
                        imagesToUpload.add(imageObj);
                        imagePartNames.add(rlFieldModels.get(i).getRlUniqueId() + "_" + j + "_img");
                    } else if (imageObj.getImageType() == 2) {
                        dataObj17.put("imgParamName", rlFieldModels.get(i).getRlUniqueId() + "_" + j + "_img");
                        dataObj17.put("imgId", imageObj.getId());
                        imagesToUpload.add(imageObj);
                        imagePartNames.add(rlFieldModels.get(i).getRlUniqueId() + "_" + j + "_img");
                    } else {
                        dataObj17.put("imgParamName", "");
                        dataObj17.put("imgId", imageObj.getImageServerId());
                    }
                    dataObj17.put("desc", imageObj.getDescription());
                    jsonArrImageDesc.put(dataObj17);
                }

                dataObj.put("imageDesc", jsonArrImageDesc);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrMeasure.put(dataObj);
        }

        // POIs send their point string as coordinates and empty unit strings, since no units apply
        // to them.
        List<RlPoiModel> rlPoiModels = RlDbProvider.INSTANCE.getSyncPOIs();

        for (int i = 0; i < rlPoiModels.size(); i++) {
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("name", rlPoiModels.get(i).getName());
                dataObj.put("type", rlPoiModels.get(i).getType());
                dataObj.put("coordinates", rlPoiModels.get(i).getPointString());
                dataObj.put("localId", rlPoiModels.get(i).getLocalId());
                dataObj.put("dateAndTimeDB", rlPoiModels.get(i).getDateAndTimeDB());
                dataObj.put("dateAndTime", rlPoiModels.get(i).getDateAndTime());
                dataObj.put("descriptionString", rlPoiModels.get(i).getDescriptionString());
                dataObj.put("nameString", rlPoiModels.get(i).getNameString());
                dataObj.put("rlUniqueId", rlPoiModels.get(i).getRlUniqueId());
                dataObj.put("uniqueId", rlPoiModels.get(i).getUniqueId());
                // Both uniqueMeasureId keys take the string form here, unlike distances and areas,
                // which send the raw getUniqueMeasureId value under the first key.
                dataObj.put("uniqueMeasureId", rlPoiModels.get(i).getUniqueMeasureIdString());
                dataObj.put("uniqueMeasureIdString", rlPoiModels.get(i).getUniqueMeasureIdString());
                dataObj.put("defaultColor", rlPoiModels.get(i).getDefaultColor());
                dataObj.put("groupName", rlPoiModels.get(i).getGroup() != null ? rlPoiModels.get(i).getGroup().getName() : "");
                dataObj.put("unitTypeArea", "");
                dataObj.put("unitTypeDistance", "");


                JSONArray jsonArrImageDesc = new JSONArray();
                List<SaveMeasureImage> areaImages = mDb.saveMeasureImageDao().loadImageListByMeasureId(rlPoiModels.get(i).getUniqueId());
                for (int j = 0; j < areaImages.size(); j++) {
                    JSONObject dataObj17 = new JSONObject();

                    SaveMeasureImage imageObj = areaImages.get(j);
                    dataObj17.put("imgType", imageObj.getImageType());
                    if (imageObj.getImageType() == 1) {
                        dataObj17.put("imgParamName", rlPoiModels.get(i).getRlUniqueId() + "_" + j + "_img");
                        dataObj17.put("imgId", imageObj.getId());
                        imagesToUpload.add(imageObj);
                        imagePartNames.add(rlPoiModels.get(i).getRlUniqueId() + "_" + j + "_img");
                    } else if (imageObj.getImageType() == 2) {
                        dataObj17.put("imgParamName", rlPoiModels.get(i).getRlUniqueId() + "_" + j + "_img");
                        dataObj17.put("imgId", imageObj.getId());
                        imagesToUpload.add(imageObj);
                        imagePartNames.add(rlPoiModels.get(i).getRlUniqueId() + "_" + j + "_img");
                    } else {
                        dataObj17.put("imgParamName", "");
                        dataObj17.put("imgId", imageObj.getImageServerId());
                    }
                    dataObj17.put("desc", imageObj.getDescription());
                    jsonArrImageDesc.put(dataObj17);
                }

                dataObj.put("imageDesc", jsonArrImageDesc);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrMeasure.put(dataObj);
        }


        // getCurrentUser is non-null here because every caller of syncApiCall runs after a
        // signed-in check or after a successful Firebase sign-in.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("email", auth.getCurrentUser().getEmail());
            jsonObj.put("MeasurementDeleteIds", jsonArrDelMapNew);
            jsonObj.put("GroupDeleteId", deleteGroupIds);
            jsonObj.put("Groups", jsonArrGroup);
            jsonObj.put("Measurement", jsonArrMeasure);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the full payload, including the email and all coordinates.
        Log.e("TAG", "syncJsonObj: " + jsonObj.toString());
        return jsonObj.toString();
    }
    /**
     * Full-screen bottom sheet offering Google login. Tapping edt_name closes the sheet and starts
     * signIn; the close icon only dismisses it.
     */
    private void googleLoginDialog() {
        Dialog alertBottomSheet = new BottomSheetDialog(this, R.style.Transparent);
        // requestFeature must be called before setContentView, or the window throws.
        alertBottomSheet.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertBottomSheet.setContentView(R.layout.dialog_google_login);
        alertBottomSheet.setCanceledOnTouchOutside(true);
        TextView edt_name = alertBottomSheet.findViewById(R.id.edt_name);


        ImageView ivClose = alertBottomSheet.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                alertBottomSheet.dismiss();
            }
        });

        edt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertBottomSheet.dismiss();
                signIn();
            }
        });
        // Copies the current window attributes and then stretches both dimensions, so the
        // transparent style covers the whole screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = alertBottomSheet.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // On API 21 and later the sheet draws behind a transparent status bar with a stable
        // full-screen layout; older versions fall back to the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Do something for lollipop and above versions
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // do something for phones running an SDK before lollipop
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        alertBottomSheet.show();
    }
    /**
     * Safe to call when no dialog exists or it is already hidden; both failure paths and the
     * success path call it.
     */
    private void hideProgress() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
    /**
     * Requesting the ID token with the web client id is what lets firebaseAuthWithGoogle build a
     * credential, and requestEmail makes the email available. Any exception is swallowed, which
     * leaves the client and auth null.
     */
    private void initGoogleLogin() {
        try {
            mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build());
            auth = FirebaseAuth.getInstance();
        } catch (Exception e) {
        }
    }
    /**
     * Turns each queued image into a form part named by the entry with the same index in
     * imagePartNames. Files missing on disk are skipped, though the JSON still lists them.
     * Example: A exists and B does not, with names ["m1_0_img","m1_1_img"] → one part "m1_0_img"
     * carrying A's file name.
     */
    private List<MultipartBody.Part> multipartMeasureImagesArray() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < imagesToUpload.size(); i++) {
            File file = new File(imagesToUpload.get(i).getPath());
            if (file.exists()) {
                String mimeType = Utils.getMimeType(this, Uri.fromFile(file));
                // An unknown MIME type gives a body with a null media type instead of failing.
                RequestBody requestFile = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
                parts.add(MultipartBody.Part.createFormData(imagePartNames.get(i), file.getName(), requestFile));
            }
        }
        return parts;
    }
    /**
     * Returns this activity for base-class code that needs an Activity.
     */
    @NonNull
    @Override
    public Activity getContext() {
        return this;
    }
    /**
     * Empty base-class hooks; setup is done in onCreate.
     */
    @Override
    public void initData() {

    }
    @Override
    public void initActions() {

    }
    /**
     * Reuses the error bottom-sheet layout with the no-connection text. It is shown from the sync
     * tap and from signIn whenever the device is offline.
     */
    private void noInternetDialog() {
        Dialog alertBottomSheet = new BottomSheetDialog(this, R.style.Transparent);
        alertBottomSheet.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertBottomSheet.setContentView(R.layout.dialog_distance_area_point_error);
        alertBottomSheet.setCanceledOnTouchOutside(true);
        // tvUnit is the layout's message view and gets the no-connection text below.
        TextView tvUnit = alertBottomSheet.findViewById(R.id.tvUnit);
        ImageView ivClose = alertBottomSheet.findViewById(R.id.ivClose);

        tvUnit.setText(getResources().getString(R.string.no_connection));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                alertBottomSheet.dismiss();
            }
        });
        // Same full-screen window setup as the login sheet.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = alertBottomSheet.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Do something for lollipop and above versions
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // do something for phones running an SDK before lollipop
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        alertBottomSheet.show();
    }
    /**
     * Registers or logs in the Google user on the backend, then syncs. A user with no photo
     * sends an empty photo URL.
     */
    private void registrationLoginWithGoogle(FirebaseUser user) {
        // The dialog stays up into syncApiCall, whose own showProgress does nothing while it is
        // still showing.
        showProgress();
        // Each call builds a fresh service from APIClient's client.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<RegisterModel> call = apiInterface.registerData(user.getDisplayName(), user.getEmail(), "google", user.getPhotoUrl() == null ? "" : user.getPhotoUrl().toString());

        call.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                // Any HTTP response, including an error status, moves on to the sync; only a
                // transport failure stops here.
                syncApiCall();
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                // On a transport failure the progress dialog is closed and the user is told the
                // sync failed.
                hideProgress();
                Toast.makeText(SavedActivity.this, getResources().getString(R.string.failed_synchro), Toast.LENGTH_LONG).show();
                Log.e("TAG", "onFailure: " + t.getMessage());
                call.cancel();
            }
        });
    }
    /**
     * Creates a dialog only when none is showing, so nested calls share one. Back can cancel it,
     * but an outside touch cannot, and cancelling does not stop the network call.
     */
    private void showProgress() {
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog = new ProgressDialog(this);
            this.dialog.setMessage(getResources().getString(R.string.sync_in_progress));
            this.dialog.setIndeterminate(true);
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        }
    }

    /**
     * Launches the Google account picker only when online. Its result returns to onActivityResult
     * under RC_SIGN_IN; an exception (for example a null client) is only logged.
     */
    private void signIn() {
        if (UtilKt.isOnline(this)) {
            try {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            } catch (Exception e) {
                Log.e("TAG", "catch onCreate: " + e.getMessage());
            }
        } else {
            noInternetDialog();
        }
    }
    /**
     * Uploads the payload and images, then replaces local data with the server's copy. Progress
     * stays visible until one of the callbacks hides it.
     */
    private void syncApiCall() {
        showProgress();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        // Java evaluates arguments left to right, so getSyncJson fills the image lists before
        // multipartMeasureImagesArray reads them.
        Call<com.almefen.gps.navigation.map.location.route.measurement.api.Response> call = apiInterface.syncData(createPartFromString(getSyncJson()), multipartMeasureImagesArray());

        // Retrofit on Android delivers these callbacks on the main thread, so the database work
        // below runs there.
        call.enqueue(new Callback<com.almefen.gps.navigation.map.location.route.measurement.api.Response>() {
            @Override
            public void onResponse(Call<com.almefen.gps.navigation.map.location.route.measurement.api.Response> call, Response<com.almefen.gps.navigation.map.location.route.measurement.api.Response> response) {

                // Success needs a body with a responseCode of 1.
                if (response.body() != null && response.body().getResponseCode() == 1) {

                    // Removes stored images for measurements deleted since the last sync, then
                    // clears the list by saving an empty string.
                    String toDeleteMap = SharedPrefs.getString(SavedActivity.this, "DeleteIds");
                    List<String> deleteMapItems = new ArrayList<>();

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<String>>() {
                    }.getType();

                    if (toDeleteMap != null && !toDeleteMap.isEmpty())
                        deleteMapItems = gson.fromJson(toDeleteMap, type);

                    for (int i = 0; i < deleteMapItems.size(); i++)
                        mDb.saveMeasureImageDao().deleteByMeasureId(deleteMapItems.get(i));

                    SharedPrefs.save(SavedActivity.this, "DeleteIds", "");

                    // Deletes every local group, area, distance and POI, and then every image row.
                    // The server reply then becomes the complete local data set.
                    List<RlGroupModel> rlGroupModels = RlDbProvider.INSTANCE.getGroups();
                    for (int i = 0; i < rlGroupModels.size(); i++)
                        rlGroupModels.get(i).delete();

                    List<RlFieldModel> rlFieldModels = RlDbProvider.INSTANCE.getFields();
                    for (int i = 0; i < rlFieldModels.size(); i++)
                        rlFieldModels.get(i).delete();

                    List<RlDistanceModel> rlDistanceModels = RlDbProvider.INSTANCE.getDistance();
                    for (int i = 0; i < rlDistanceModels.size(); i++)
                        rlDistanceModels.get(i).delete();

                    List<RlPoiModel> rlPoiModels = RlDbProvider.INSTANCE.getPois();
                    for (int i = 0; i < rlPoiModels.size(); i++)
                        rlPoiModels.get(i).delete();

                    mDb.saveMeasureImageDao().deleteAll();

                    // getData is read without a null check, so a successful reply must include it.
                    List<GroupsItem> groupsItems = response.body().getData().getGroups();
                    List<MeasurementItem> measurementItems = response.body().getData().getMeasurement();

                    // Groups are restored before measurements so that the name lookups below can
                    // link measurements to them.
                    if (groupsItems.size() > 0) {
                        for (int i = 0; i < groupsItems.size(); i++) {
                            GroupsItem obj = groupsItems.get(i);
                            RlGroupModel groupModel;
                            // Groups are matched by name, not unique id. A name that exists but
                            // cannot be fetched skips that group.
                            if (RlDbProvider.INSTANCE.groupExists(obj.getName())) {
                                groupModel = RlDbProvider.INSTANCE.getGroupWithName(obj.getName());
                                if (groupModel != null) {
                                    groupModel.setName(obj.getName());
                                    groupModel.setColor(obj.getColor());
                                    // The color string must parse as an int. Example: "-16776961"
                                    // gives -16776961; a non-numeric value throws
                                    // NumberFormatException out of the callback.
                                    groupModel.setColorInt(Integer.parseInt(obj.getColor()));
                                    groupModel.setDeleted(false);
                                } else
                                    continue;

                            } else {
                                groupModel = new RlGroupModel();
                                groupModel.setName(obj.getName());
                                groupModel.setColor(obj.getColor());
                                groupModel.setUniqueId(obj.getUniqueid());
                                // Records built from the server use -1 for the local and remote
                                // ids.
                                groupModel.setLocalId(-1L);
                                groupModel.setRlUniqueId(obj.getUniqueid());
                                groupModel.setColorInt(Integer.parseInt(obj.getColor()));
                                groupModel.setDeleted(false);
                                groupModel.setRemoteId(-1L);
                            }

                            // Marked as synced so they are not treated as pending local changes.
                            groupModel.setIsSync("true");
                            groupModel.setVisible(true);

                            groupModel.save();
                        }
                    }

                    // Type 1 is restored as a distance, 2 as an area and 4 as a POI; any other
                    // type is not restored.
                    if (measurementItems.size() > 0) {
                        for (int i = 0; i < measurementItems.size(); i++) {
                            MeasurementItem obj = measurementItems.get(i);
                            // Both branches set the same fields, but only new records get a local
                            // id, rlUniqueId, an empty thumbnail path and the unique id.
                            if (obj.getType() == 1) {
                                if (RlDbProvider.INSTANCE.distanceExists(obj.getUniqueId())) {
                                    RlDistanceModel distanceModel = RlDbProvider.INSTANCE.getDistance(obj.getUniqueId());
                                    if (distanceModel != null) {
                                        distanceModel.setName(obj.getName());
                                        distanceModel.setCoordinates(obj.getCoordinates());
                                        distanceModel.setDateAndTime(obj.getDateAndTime());
                                        distanceModel.setDescriptionString(obj.getDescriptionString());
                                        distanceModel.setNameString(obj.getNameString());
                                        distanceModel.setIsSync("true");
                                        // getGroupName must be non-null; an empty name means
                                        // ungrouped, and any other name is resolved against the
                                        // groups restored above.
                                        if (obj.getGroupName().isEmpty()) {
                                            distanceModel.setGroup(null);
                                            distanceModel.setGroupModel(null);
                                        } else {
                                            distanceModel.setGroup(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                            distanceModel.setGroupModel(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                        }
                                        distanceModel.setUnitTypeArea(obj.getUnitTypeArea());
                                        distanceModel.setUnitTypeDistance(obj.getUnitTypeDistance());

                                        distanceModel.save();

                                        // Replaces the record's image rows with the reply's image
                                        // list; a null list just leaves the record with no images.
                                        mDb.saveMeasureImageDao().deleteByMeasureId(obj.getUniqueId());
                                        for (int j = 0; obj.getImageData() != null && j < obj.getImageData().size(); j++) {
                                            MeasurementItem.MeasureImageData imageObj = obj.getImageData().get(j);
                                            // The server image id arrives as a string and is
                                            // parsed with Long.parseLong; a non-numeric imgId
                                            // throws.
                                            SaveMeasureImage saveMeasureImage = new SaveMeasureImage(null, imageObj.getImage(), imageObj.getDescription(), 0, obj.getUniqueId(), Long.parseLong(imageObj.getImgId()));
                                            mDb.saveMeasureImageDao().insertImage(saveMeasureImage);
                                        }
                                    }
                                } else {
                                    RlDistanceModel distanceModel = new RlDistanceModel();
                                    distanceModel.setName(obj.getName());
                                    distanceModel.setCoordinates(obj.getCoordinates());
                                    distanceModel.setLocalId(-1L);
                                    distanceModel.setDateAndTime(obj.getDateAndTime());
                                    distanceModel.setDescriptionString(obj.getDescriptionString());
                                    distanceModel.setNameString(obj.getNameString());
                                    distanceModel.setRlUniqueId(obj.getUniqueId());
                                    distanceModel.setThumbnailPath("");
                                    distanceModel.setIsSync("true");
                                    distanceModel.setUniqueId(obj.getUniqueId());
                                    if (obj.getGroupName().isEmpty()) {
                                        distanceModel.setGroup(null);
                                        distanceModel.setGroupModel(null);
                                    } else {
                                        distanceModel.setGroup(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                        distanceModel.setGroupModel(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                    }
                                    distanceModel.setUnitTypeArea(obj.getUnitTypeArea());
                                    distanceModel.setUnitTypeDistance(obj.getUnitTypeDistance());
                                    distanceModel.save();

                                    mDb.saveMeasureImageDao().deleteByMeasureId(obj.getUniqueId());
                                    if (obj.getImageData() != null) {
                                        for (int j = 0; j < obj.getImageData().size(); j++) {
                                            MeasurementItem.MeasureImageData imageObj = obj.getImageData().get(j);
                                            SaveMeasureImage saveMeasureImage = new SaveMeasureImage(null, imageObj.getImage(), imageObj.getDescription(), 0, obj.getUniqueId(), Long.parseLong(imageObj.getImgId()));
                                            mDb.saveMeasureImageDao().insertImage(saveMeasureImage);
                                        }
                                    }
                                }
                            } else if (obj.getType() == 2) {
                                if (RlDbProvider.INSTANCE.areaExists(obj.getUniqueId())) {
                                    RlFieldModel fieldModel = RlDbProvider.INSTANCE.getField(obj.getUniqueId());
                                    if (fieldModel != null) {
                                        fieldModel.setName(obj.getName());
                                        fieldModel.setCoordinates(obj.getCoordinates());
                                        // Updated areas also rebuild the coordinate list from the
                                        // WKT string through WktUtils.
                                        fieldModel.setCoordinateList(WktUtils.INSTANCE.getWKT2Points(obj.getCoordinates()));
                                        fieldModel.setDateAndTime(obj.getDateAndTime());
                                        fieldModel.setDescriptionString(obj.getDescriptionString());
                                        fieldModel.setIsSync("true");
                                        fieldModel.setNameString(obj.getNameString());
                                        if (obj.getGroupName().isEmpty()) {
                                            fieldModel.setGroup(null);
                                            fieldModel.setGroupModel(null);
                                        } else {
                                            fieldModel.setGroup(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                            fieldModel.setGroupModel(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                        }
                                        fieldModel.setUnitTypeArea(obj.getUnitTypeArea());
                                        fieldModel.setUnitTypeDistance(obj.getUnitTypeDistance());
                                        fieldModel.save();

                                        mDb.saveMeasureImageDao().deleteByMeasureId(obj.getUniqueId());
                                        for (int j = 0; obj.getImageData() != null && j < obj.getImageData().size(); j++) {
                                            MeasurementItem.MeasureImageData imageObj = obj.getImageData().get(j);
                                            SaveMeasureImage saveMeasureImage = new SaveMeasureImage(null, imageObj.getImage(), imageObj.getDescription(), 0, obj.getUniqueId(), Long.parseLong(imageObj.getImgId()));
                                            mDb.saveMeasureImageDao().insertImage(saveMeasureImage);
                                        }
                                    }
                                } else {
                                    RlFieldModel fieldModel = new RlFieldModel();
                                    fieldModel.setName(obj.getName());
                                    fieldModel.setCoordinates(obj.getCoordinates());
                                    fieldModel.setLocalId(-1L);
                                    fieldModel.setDateAndTime(obj.getDateAndTime());
                                    fieldModel.setDescriptionString(obj.getDescriptionString());
                                    fieldModel.setNameString(obj.getNameString());
                                    fieldModel.setRlUniqueId(obj.getUniqueId());
                                    fieldModel.setThumbnailPath("");
                                    fieldModel.setIsSync("true");
                                    fieldModel.setUniqueId(obj.getUniqueId());
                                    if (obj.getGroupName().isEmpty()) {
                                        fieldModel.setGroup(null);
                                        fieldModel.setGroupModel(null);
                                    } else {
                                        fieldModel.setGroup(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                        fieldModel.setGroupModel(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                    }
                                    fieldModel.setUnitTypeArea(obj.getUnitTypeArea());
                                    fieldModel.setUnitTypeDistance(obj.getUnitTypeDistance());
                                    fieldModel.save();

                                    mDb.saveMeasureImageDao().deleteByMeasureId(obj.getUniqueId());
                                    for (int j = 0; obj.getImageData() != null && j < obj.getImageData().size(); j++) {
                                        MeasurementItem.MeasureImageData imageObj = obj.getImageData().get(j);
                                        SaveMeasureImage saveMeasureImage = new SaveMeasureImage(null, imageObj.getImage(), imageObj.getDescription(), 0, obj.getUniqueId(), Long.parseLong(imageObj.getImgId()));
                                        mDb.saveMeasureImageDao().insertImage(saveMeasureImage);
                                    }
                                }
                            } else if (obj.getType() == 4) {
                                if (RlDbProvider.INSTANCE.poiExists(obj.getUniqueId())) {
                                    RlPoiModel poiModel = RlDbProvider.INSTANCE.getPoi(obj.getUniqueId());
                                    if (poiModel != null) {
                                        poiModel.setName(obj.getName());
                                        // For POIs the reply's coordinates are stored as the point
                                        // string, and an updated POI also rebuilds its coordinate
                                        // list.
                                        poiModel.setPointString(obj.getCoordinates());
                                        poiModel.setCoordinateList(WktUtils.INSTANCE.getWKT2Points(obj.getCoordinates()));
                                        poiModel.setDateAndTime(obj.getDateAndTime());
                                        poiModel.setDescriptionString(obj.getDescriptionString());
                                        poiModel.setIsSync("true");
                                        poiModel.setNameString(obj.getNameString());
                                        if (obj.getGroupName().isEmpty()) {
                                            poiModel.setGroup(null);
                                            poiModel.setGroupModel(null);
                                        } else {
                                            poiModel.setGroup(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                            poiModel.setGroupModel(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                        }
                                        poiModel.setUnitTypeArea(obj.getUnitTypeArea());
                                        poiModel.setUnitTypeDistance(obj.getUnitTypeDistance());
                                        poiModel.save();

                                        mDb.saveMeasureImageDao().deleteByMeasureId(obj.getUniqueId());
                                        for (int j = 0; obj.getImageData() != null && j < obj.getImageData().size(); j++) {
                                            MeasurementItem.MeasureImageData imageObj = obj.getImageData().get(j);
                                            SaveMeasureImage saveMeasureImage = new SaveMeasureImage(null, imageObj.getImage(), imageObj.getDescription(), 0, obj.getUniqueId(), Long.parseLong(imageObj.getImgId()));
                                            mDb.saveMeasureImageDao().insertImage(saveMeasureImage);
                                        }
                                    }
                                } else {
                                    RlPoiModel poiModel = new RlPoiModel();
                                    poiModel.setName(obj.getName());
                                    poiModel.setPointString(obj.getCoordinates());
                                    poiModel.setLocalId(-1L);
                                    poiModel.setDateAndTime(obj.getDateAndTime());
                                    poiModel.setDescriptionString(obj.getDescriptionString());
                                    poiModel.setNameString(obj.getNameString());
                                    poiModel.setRlUniqueId(obj.getUniqueId());
                                    poiModel.setThumbnailPath("");
                                    poiModel.setIsSync("true");
                                    poiModel.setUniqueId(obj.getUniqueId());
                                    if (obj.getGroupName().isEmpty()) {
                                        poiModel.setGroup(null);
                                        poiModel.setGroupModel(null);
                                    } else {
                                        poiModel.setGroup(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                        poiModel.setGroupModel(RlDbProvider.INSTANCE.getGroupWithName(obj.getGroupName()));
                                    }
                                    poiModel.setUnitTypeArea(obj.getUnitTypeArea());
                                    poiModel.setUnitTypeDistance(obj.getUnitTypeDistance());
                                    poiModel.save();

                                    mDb.saveMeasureImageDao().deleteByMeasureId(obj.getUniqueId());
                                    for (int j = 0; obj.getImageData() != null && j < obj.getImageData().size(); j++) {
                                        MeasurementItem.MeasureImageData imageObj = obj.getImageData().get(j);
                                        SaveMeasureImage saveMeasureImage = new SaveMeasureImage(null, imageObj.getImage(), imageObj.getDescription(), 0, obj.getUniqueId(), Long.parseLong(imageObj.getImgId()));
                                        mDb.saveMeasureImageDao().insertImage(saveMeasureImage);
                                    }
                                }
                            }
                        }
                    }


                    // The fragment reloads so the rebuilt records appear at once.
                    hideProgress();
                    if (multiSelectFragment != null)
                        multiSelectFragment.onDataChanged();
                    Toast.makeText(SavedActivity.this, getResources().getString(R.string.syncing_success), Toast.LENGTH_LONG).show();
                } else {
                    // Local data is unchanged in this branch, so the user can retry.
                    hideProgress();
                    Toast.makeText(SavedActivity.this, getResources().getString(R.string.failed_synchro), Toast.LENGTH_LONG).show();
                }
            }

            // A transport failure leaves local data unchanged and shows the same failure toast.
            @Override
            public void onFailure(Call<com.almefen.gps.navigation.map.location.route.measurement.api.Response> call, Throwable t) {
                hideProgress();
                Toast.makeText(SavedActivity.this, getResources().getString(R.string.failed_synchro), Toast.LENGTH_LONG).show();
                Log.e("TAG", "onFailure: " + t.getMessage());
                call.cancel();
            }
        });
    }

    /**
     * Full-screen info dialog (a plain Dialog, not a bottom sheet). "Got it" saves is_login_info,
     * so later taps skip this dialog unless ads are needed, and then continues with the same
     * routing as onSyncButtonClick.
     */
    private void syncInfoDialog() {
        Dialog alertBottomSheet = new Dialog(this, R.style.Transparent);
        alertBottomSheet.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertBottomSheet.setContentView(R.layout.dialog_sync_info);
        alertBottomSheet.setCanceledOnTouchOutside(true);
        TextView tvGotIt = alertBottomSheet.findViewById(R.id.tvGotIt);

        tvGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                alertBottomSheet.dismiss();
                // Saving the flag here means the dialog appears until the user confirms it at
                // least once.
                SharedPrefs.savePref(SavedActivity.this, "is_login_info", true);
                if (new AdsManager(SavedActivity.this).isNeedToShowAds()) {
                    Intent i = new Intent(SavedActivity.this, SubscriptionActivity.class);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else{
                    if (auth.getCurrentUser() == null)
                        googleLoginDialog();
                    else
                        syncApiCall();
                }
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = alertBottomSheet.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Do something for lollipop and above versions
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // do something for phones running an SDK before lollipop
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        alertBottomSheet.show();
    }

    /**
     * Called 1.5 s after onCreate. An extra_edit_poi extra switches both the shared and local type
     * to POIs.
     */
    private void checkEditPoiExtra() {
        if (getIntent().hasExtra("extra_edit_poi")) {
            Share.TYPE_MY_MEASUREMENT = 3;
            type = 3;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * onCreate has already set auth by this point; the current user, or null, is passed to the
     * empty updateUI hook.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateUI(auth.getCurrentUser());
    }

    /**
     * The header back button behaves exactly like the system back key.
     */
    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Sets the header for browse or selection mode. With enableBack, or when the list is empty, it
     * shows the category title and the sync button. With items and no enableBack, it shows name
     * and the delete button. EDIT_MEASURE_TYPE uses 2 for area and 1 for distance. Example:
     * TYPE_MY_MEASUREMENT 2 with EDIT_MEASURE_TYPE 2 → the area title, because the first test
     * matches.
     */
    public void changeTitle(String name, Boolean enableBack) {
        if (enableBack) {
            if (Share.TYPE_MY_MEASUREMENT == 1 || Share.EDIT_MEASURE_TYPE == 2 || type == 1)
                titleText.setText(getResources().getString(R.string.my_area));
            else if (Share.TYPE_MY_MEASUREMENT == 2 || Share.EDIT_MEASURE_TYPE == 1 || type == 2)
                titleText.setText(getResources().getString(R.string.my_distance));
            else if (Share.TYPE_MY_MEASUREMENT == 3 || Share.EDIT_MEASURE_TYPE == 4 || type == 3)
                titleText.setText(getResources().getString(R.string.my_poi));
        } else {
            // A non-empty list means selection mode: the given name replaces the title, delete
            // replaces sync, and the early return skips the reset below.
            if (multiSelectFragment != null && multiSelectFragment.mAdapter.getItemCount() > 0) {
                titleText.setText(name);
                deleteButton.setVisibility(View.VISIBLE);
                syncButton.setVisibility(View.GONE);
                return;
            } else {
                if (Share.TYPE_MY_MEASUREMENT == 1 || Share.EDIT_MEASURE_TYPE == 2 || type == 1)
                    titleText.setText(getResources().getString(R.string.my_area));
                else if (Share.TYPE_MY_MEASUREMENT == 2 || Share.EDIT_MEASURE_TYPE == 1 || type == 2)
                    titleText.setText(getResources().getString(R.string.my_distance));
                else if (Share.TYPE_MY_MEASUREMENT == 3 || Share.EDIT_MEASURE_TYPE == 4 || type == 3)
                    titleText.setText(getResources().getString(R.string.my_poi));
            }


        }

        // Reached in every case except the early return; it restores the normal header with sync
        // visible and delete hidden.
        deleteButton.setVisibility(View.GONE);
        syncButton.setVisibility(View.VISIBLE);

    }
}
