/*
 * Collects a name, optional id, description, group and up to five photos for a point of interest
 * at a given coordinate, then saves it and hands it to the preview screen. onCreate reads the
 * launch extras, loads either the in-progress measurement or a stored POI, fills the group spinner
 * and the form, and loads that POI's stored photos on a disk thread. Pressing save may first show
 * an interstitial or offline native ad; the ad callbacks and the no-ad paths all end in
 * manageClick, which checks the title and calls savePoi. savePoi writes the model, queues photo
 * inserts or updates on the disk executor, and opens the preview for request 1234, whose result is
 * passed back to this screen's launcher. Photos from the camera or the gallery picker arrive in
 * onActivityResult and are appended to imageListAdapter, the list savePoi reads.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.example.appcenter.utilities.UtilKt;
import com.example.gallery.AGallery;
import com.example.gallery.MimeType;
import com.example.gallery.engine.impl.GlideEngine;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsUtilsKt;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.InterstitialAdHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdDialogHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.analytics.GAnalytics;
import com.almefen.gps.navigation.map.location.route.measurement.controllers.GroupsController;
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider;
import com.almefen.gps.navigation.map.location.route.measurement.db.image_database.MeasurementImagesDatabase;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel;
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share;
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage;
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveResultModel;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.almefen.gps.navigation.map.location.route.utils.DateUtility;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Utils;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Validator;
import com.almefen.gps.navigation.map.location.route.measurement.views.GroupChangeEvent;
import com.almefen.gps.navigation.map.location.route.measurement.views.adapters.ImageListAdapter;
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors;
import com.almefen.gps.navigation.map.location.route.speedometer.VerticalSpaceItemDecoration;
import com.almefen.gps.navigation.map.location.route.utils.AppGlobal;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public class ActivitySavePoi extends AppCompatActivity implements GroupsController.OnChangeListener<RlGroupModel>, InterstitialAdHelper.InterstitialAdListener, View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; startForResult writes all three.
     */
    public static final String EXTRA_MODE = "extra_mode";
    public static final String EXTRA_LAT_LG = "extra_lat_lg";
    public static final String EXTRA_POI_ID = "extra_poi_id";
    /**
     * Request modes; startForResult also uses the mode as its request code, and onCreate falls
     * back to SAVE_POI when the extra is absent.
     */
    public static final int SAVE_POI = 4;
    public static final int EDIT_POI = 5;
    private int mRequestMode;
    private static final String TAG = ActivitySavePoi.class.getSimpleName();
    private GAnalytics analytics = new GAnalytics(TAG);
    /**
     * Sentinel spinner entries built in onCreate. CREATE_GROUP_ITEM carries local id
     * Long.MIN_VALUE and is appended last. NO_GROUP_ITEM carries 0 and sits at index 0, so savePoi
     * treats position 0 as no group.
     */
    public RlGroupModel CREATE_GROUP_ITEM;
    public RlGroupModel NO_GROUP_ITEM;
    /**
     * Coordinate from EXTRA_LAT_LG; onCreate leaves the screen when it is null, and savePoi writes
     * it into the model.
     */
    private LatLng mPoint;
    private EditText mTitleInput, mDescriptionInput;
    public Spinner mMeasureGroupDropdown;
    /**
     * Kept in the same order as the spinner adapter's entries. onGroupCreated inserts into both at
     * index 1, and setCurrentGroup uses indices from this list as spinner positions.
     */
    private List<RlGroupModel> mGroups;
    private ArrayAdapter<RlGroupModel> mGroupAdapter;
    /**
     * Model being filled: the current measurement when no POI id was passed, otherwise the stored
     * POI. An id of -1 marks one that savePoi has not stored yet.
     */
    public RlPoiModel mPoiModel;
    private EditText measureUniqueId;
    private TextView tvGroupNameLbl, tvTitle;
    private Button btnSaveMeasurement;
    private LinearLayout llSelectGroup;
    private ConstraintLayout clPhotoListBg, clPhotoList, clTakePhoto, clGallery;
    private ImageView ivBack;
    private InterstitialAd interstitial = null;
    private RecyclerView rvPhotoList;
    /**
     * Scratch list reused by onActivityResult: it is cleared, filled with the newly picked photos
     * and appended to the adapter.
     */
    private ArrayList<SaveMeasureImage> saveMeasureImageArrayList = new ArrayList<>();
    private ImageListAdapter imageListAdapter;
    /**
     * Absolute path of the file the camera writes into; set by createImageFile and read back in
     * onCreate.
     */
    private String imagePath;
    private final int REQUEST_IMAGE_CAPTURE = 1575;
    private MeasurementImagesDatabase mDb;
    /**
     * Photos loaded from the database for this POI in populateForm; replaced on the disk thread
     * and read on the main thread.
     */
    private List<SaveMeasureImage> saveMeasureImageList = new ArrayList<>();
    private boolean isUpdateImage = false;
    /**
     * Debounce state for onClick: a tap within mMinDuration milliseconds of the last accepted tap
     * is ignored.
     */
    private Long mLastClickTime = 0L;
    private int mMinDuration = 1000;


    private void goBack(View v) {
        onBackPressed();
    }
    private void reportWindowOpened() {
        testApp.stateChanged("save_window_opened", this);
    }

    /**
     * Inserts a new row with a null id that copies path, description and type of the adapter item
     * at position and links it to the POI's unique id. savePoi runs it on the disk executor, so
     * the adapter is read when the task runs.
     */
    private void insertImageAt(int position) {
        SaveMeasureImage saveMeasureImage = new SaveMeasureImage(null, imageListAdapter.getItem(position).getPath(), imageListAdapter.getItem(position).getDescription(), imageListAdapter.getItem(position).getImageType(), mPoiModel.getUniqueId(), 0);
        mDb.saveMeasureImageDao().insertImage(saveMeasureImage);
    }

    /**
     * Writes back a photo row that already exists; savePoi calls it on the disk executor.
     */
    private void updateSavedImage(SaveMeasureImage saveMeasureImage) {
        mDb.saveMeasureImageDao().updateImage(saveMeasureImage);
    }

    /**
     * Same insertion as insertImageAt; savePoi uses it for photos without a stored id when the POI
     * already existed.
     */
    private void insertImageAtPosition(int position) {
        SaveMeasureImage saveMeasureImage = new SaveMeasureImage(null, imageListAdapter.getItem(position).getPath(), imageListAdapter.getItem(position).getDescription(), imageListAdapter.getItem(position).getImageType(), mPoiModel.getUniqueId(), 0);

        mDb.saveMeasureImageDao().insertImage(saveMeasureImage);
    }

    /**
     * Packs the model into the result extras through SaveResultModel; used by finishSave.
     */
    private void attachResultBundle(Intent intent) {
        intent.putExtras(new SaveResultModel(mPoiModel).toBundle());
    }

    /**
     * The file name is JPEG_ plus a yyyyMMdd_HHmmss timestamp and an underscore; createTempFile
     * adds a unique part before .jpg, so two shots in the same second still get separate files.
     * The path goes into imagePath so onActivityResult can add the photo once the camera returns.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir("Measurement" + File.separator);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imagePath = image.getAbsolutePath();
        Log.e(TAG, "createImageFile: " + imagePath);
        return image;
    }

    /**
     * The camera starts only when some app handles ACTION_IMAGE_CAPTURE. The output file is passed
     * as a FileProvider URI with authority packageName + ".provider", which has to match the
     * provider declared for the app, so the camera writes straight into that file.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(ActivitySavePoi.this, getResources().getString(R.string.error_happen), Toast.LENGTH_SHORT).show();
            }
            // If the file cannot be created, an error is shown and the camera is not started.
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }
    /**
     * Returns the adapter item only for the type tag this screen's adapter was built with; any
     * other tag gives null.
     */
    private SaveMeasureImage getRecyclerData(String type, int position) {
        return "typeSavePhotoMeasurement".equals(type) ? imageListAdapter.getItem(position) : null;
    }

    /**
     * Save and group use method references; the two photo buttons go through onClick so they get
     * its debounce.
     */
    private void initAction() {
        btnSaveMeasurement.setOnClickListener(this::onSaveClicked);
        llSelectGroup.setOnClickListener(this::onGroupSelectorClicked);
        clTakePhoto.setOnClickListener(this);
        clGallery.setOnClickListener(this);

    }
    /**
     * Returns RESULT_OK with the model's result bundle to the launcher and closes the screen.
     */
    private void finishSave() {
        Intent intent = new Intent();
        attachResultBundle(intent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Validator.isEmpty decides; manageClick has already turned away blank titles before it calls
     * this.
     */
    private boolean isInputsValid() {
        Validator validator = new Validator(this);
        if (validator.isEmpty(mTitleInput))
            return false;
        return true;
    }

    /**
     * A blank or whitespace-only title shows a toast and nothing is saved. Otherwise the validator
     * checks once more before savePoi.
     */
    private void manageClick() {
        if (!mTitleInput.getText().toString().trim().equals("")) {
            if (!isInputsValid()) return;
            savePoi();
        } else {
            Toast.makeText(ActivitySavePoi.this, getResources().getString(R.string.please_enter_measure_name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Analytics events for the save screen; each one sends category Save Screen with a fixed
     * action and an optional label.
     */
    private void onOpen() {
        analytics.sendEvent("Save Screen", "Open", null, null);
    }

    public void onCreateGroup() {
        analytics.sendEvent("Save Screen", "Create a group", null, null);
    }

    private void onSaveEdit() {
        analytics.sendEvent("Save Screen", "Save", "Edit", null);
    }

    private void onSaveNew() {
        analytics.sendEvent("Save Screen", "Save", "Save New", null);
    }

    public void onLoginPro() {
        analytics.sendEvent("Save Screen", "Open Login PRO Color ", null, null);
    }

    public void onBuyPro() {
        analytics.sendEvent("Save Screen", "Buy PRO Color", null, null);
    }

    public void onShowProDialog() {
        analytics.sendEvent("Save Screen", "Show Color Pro Ad Dialog", null, null);
    }

    /**
     * Copies the model's fields into the inputs and selects its group. It then loads the stored
     * photos by unique id on the disk executor and adds them to the adapter on the main thread.
     * The photo panels are made visible only when at least one photo was found.
     */
    private void populateForm() {
        mTitleInput.setText(mPoiModel.getName());
        measureUniqueId.setText(mPoiModel.getUniqueMeasureIdString());
        mDescriptionInput.setText(mPoiModel.getDescription());
        setCurrentGroup();
        saveMeasureImageList.removeAll(saveMeasureImageList);
        String uniqueId = mPoiModel.getUniqueId();

        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                saveMeasureImageList.removeAll(saveMeasureImageList);
                // The field is replaced by the DAO's result, so the main-thread task below reads
                // the freshly loaded list.
                saveMeasureImageList = mDb.saveMeasureImageDao().loadAllImageListByMeasureId(uniqueId);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (saveMeasureImageList.size() > 0) {
                            imageListAdapter.addAll((ArrayList<SaveMeasureImage>) saveMeasureImageList);
                            clPhotoListBg.setVisibility(View.VISIBLE);
                            clPhotoList.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        });



    }

    /**
     * Rebuilds the spinner entries as NO_GROUP_ITEM, the stored groups in the order the provider
     * returns them, then CREATE_GROUP_ITEM. For example, groups A and B give [no group, A, B,
     * create]. It then reselects the model's group.
     */
    private void populateGroupsAdapter() {
        mGroups =  RlDbProvider.INSTANCE.getGroups();
        mGroups.add(CREATE_GROUP_ITEM);
        mGroups.add(0, NO_GROUP_ITEM);
        mGroupAdapter.clear();
        mGroupAdapter.addAll(mGroups);
        setCurrentGroup();
    }
    /**
     * One adapter instance serves the whole screen; photos from the database, the camera and the
     * gallery are all appended to it.
     */
    private void populateImagesAdapter() {
        imageListAdapter = new ImageListAdapter(R.layout.list_item_photo_save_measure, this, "typeSavePhotoMeasurement");
        rvPhotoList.setAdapter(imageListAdapter);
        // vertical spacing between photo items
        rvPhotoList.addItemDecoration(new VerticalSpaceItemDecoration(AppGlobal.Companion.dpToPx(4), true, saveMeasureImageArrayList.size()));


    }

    /**
     * Copies the form into the model, storing spinner position 0 (no group) as a null group, and
     * marks it unsynced. It then saves it, persists the photos and opens the preview.
     */
    private void savePoi() {

        mPoiModel.setNameString(Utils.getString(mTitleInput).trim());
        mPoiModel.setGroupModel(mMeasureGroupDropdown.getSelectedItemPosition() > 0 ? (RlGroupModel) mMeasureGroupDropdown.getSelectedItem() : null);
        mPoiModel.setUniqueMeasureIdString(Utils.getString(measureUniqueId).trim());
        mPoiModel.setDateAndTimeString(DateUtility.Companion.getCurrentDateTime());
        mPoiModel.setIsSync("false");
        mPoiModel.setLatLng(mPoint);
        mPoiModel.setName(Utils.getString(mTitleInput));
        mPoiModel.setDescription(Utils.getString(mDescriptionInput));

        // The flag is computed before save(), so the photo branch below follows the state the
        // model had when save was pressed.
        boolean b = mPoiModel.getId() == -1;
        if (b) {
            onSaveNew();
        } else {
            onSaveEdit();
        }

        mPoiModel.save();
        // For a new POI every adapter photo is inserted; each insert runs as its own disk-executor
        // task, with the index copied into finalI for the lambda.
        if (b) {
            for (int i = 0; i < imageListAdapter.getItemCount(); i++) {
                int finalI = i;
                AppExecutors.getInstance().diskIO().execute(() -> {
                    insertImageAt(finalI);
                });
            }
        } else {
            // When the POI already existed, photos with a positive id already have rows and are
            // updated; the rest are inserted. A stored photo that also has a positive server id
            // gets image type 2 before its update.
            for (int i = 0; i < imageListAdapter.getItemCount(); i++) {
                SaveMeasureImage measureImageLocal = imageListAdapter.getItem(i);
                if (measureImageLocal.getId() != null && measureImageLocal.getId() > 0) {
                    if(measureImageLocal.getImageServerId() > 0 ) {
                        measureImageLocal.setImageType(2);
                    }
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        updateSavedImage(measureImageLocal);

                    });
                } else {
                    int finalI = i;
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        insertImageAtPosition(finalI);

                    });

                }
            }

        }

        // The preview gets a one-element list of (type, id) pairs under object_id_list. It also
        // gets the model through the static Share.measurementModelInterfaceGlob and the shape
        // model set on PreviewActivity.
        ArrayList<Pair<Integer, Long>> pairs = new ArrayList<>();
        pairs.add(new Pair<>(mPoiModel.getType(), mPoiModel.getId()));
        Share.measurementModelInterfaceGlob = mPoiModel;
        PreviewActivity.Companion.setShapeModel(mPoiModel.getHelper().getShareModel());
        mPoiModel.getHelper().writePreviewValues();
        Intent intent = new Intent(ActivitySavePoi.this, PreviewActivity.class);
        intent.putExtra("object_id_list", pairs);
        // Request 1234 is handled in onActivityResult, which forwards the preview's result and
        // finishes this screen.
        startActivityForResult(intent, 1234);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * Picks the first entry whose name equals the model's group name, so matching is by name, not
     * by id. With no group, no match or an empty list it selects 0, the no-group entry. For
     * example, entries [no group, A, B, create] with group B select index 2.
     */
    private void setCurrentGroup() {
        int selectedIndex = 0;
        if (mPoiModel.getGroup() != null && mGroups.size() > 0) {
            for (int i = 0; i < mGroups.size(); i ++) {
                RlGroupModel group = mGroups.get(i);
                if (group.getName().equals(mPoiModel.getGroup().getName())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        mMeasureGroupDropdown.setSelection(selectedIndex);
    }

    /**
     * Launches this screen with the mode, POI id and coordinate as extras, using the mode as the
     * request code. Passing -1 as poiId makes onCreate use the current measurement instead of a
     * stored POI.
     */
    public static void startForResult(Activity launcher, int requestMode, long poiId, LatLng latLng) {
        Intent intent = new Intent(launcher, ActivitySavePoi.class);
        intent.putExtra(EXTRA_MODE, requestMode);
        intent.putExtra(EXTRA_POI_ID, poiId);
        intent.putExtra(EXTRA_LAT_LG, latLng);
        launcher.startActivityForResult(intent, requestMode);
    }

    /**
     * Callback for the offline native ad dialog; returning null satisfies the Kotlin Unit return
     * type.
     */
    private Unit continueAfterAd() {
        manageClick();
        return null;
    }

    /**
     * Hides the photo panels once the adapter is empty, for example after the last photo is
     * deleted; a non-empty list leaves visibility unchanged.
     */
    private void updateImageList() {
        if (imageListAdapter != null && imageListAdapter.getItemCount() <= 0) {
            clPhotoListBg.setVisibility(View.GONE);
            clPhotoList.setVisibility(View.GONE);
        }
    }

    /**
     * Counts saves in shared preferences up to a stored value of 6: a count of 5 becomes 6 and
     * then stays there. Online with ads needed, a loaded interstitial is shown and the save
     * continues in onAdClosed. Without one, a cached offline native ad opens a dialog whose
     * callback saves. Otherwise, including offline or with ads off, it saves at once.
     */
    private void onSaveClicked(View view) {
        Integer count = SharedPrefs.getInt(this, "prf_key_count_measurements_saved");
        if (count <= 5) {
            count = count + 1;
            SharedPrefs.save(this, "prf_key_count_measurements_saved", count);
        }
        if (UtilKt.isOnline(this)) {
            if (new AdsManager(this).isNeedToShowAds()) {
                if (AdsUtilsKt.isLoaded(this, interstitial)) {
                    interstitial.show(this);
                } else {
                    if (OfflineNativeAdvancedHelper.INSTANCE.getUnNativeAd() != null) {
                        OfflineNativeAdDialogHelper.Companion.display(getSupportFragmentManager(), () -> continueAfterAd());
                    } else {
                        manageClick();
                    }

                }
            } else {
                manageClick();
            }
        } else {
            manageClick();
        }
    }

    /**
     * The whole row opens the spinner's dropdown.
     */
    private void onGroupSelectorClicked(View view) {
        mMeasureGroupDropdown.performClick();
    }

    /**
     * Shows a full-screen bottom-sheet confirmation for removing a photo. The tapped view's
     * default tag holds the adapter position, and its R.id.TYPE tag holds the adapter type string
     * that getRecyclerData checks.
     */
    public void deleteDialog(View itemView) {

        final Dialog dialog = new BottomSheetDialog(this, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_history);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitleNoHistory = dialog.findViewById(R.id.tvTitleNoHistory);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        tvTitleNoHistory.setText(getResources().getString(R.string.delete_confirm));
        tvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                int position = (int) itemView.getTag();
                SaveMeasureImage saveMeasureImage = getRecyclerData(itemView.getTag(R.id.TYPE).toString(), position);
                // Only photos that already have a database id need a database change; photos added
                // in this session are only removed from the adapter. A stored photo with a server
                // id is kept with image type 3 and the POI is marked unsynced and saved. One
                // without a server id has its row deleted.
                if (saveMeasureImage.getId() != null && saveMeasureImage.getId() > 0) {
                    isUpdateImage = true;

                    if(saveMeasureImage.getImageServerId() > 0 ) {
                        saveMeasureImage.setImageType(3);
                        mDb.saveMeasureImageDao().updateImage(saveMeasureImage);
                        mPoiModel.setIsSync("false");
                        mPoiModel.getHelper().save();
                    } else
                        mDb.saveMeasureImageDao().delete(saveMeasureImage);

                }

                imageListAdapter.removeItem(position);
                updateImageList();
                // Posts a GroupChangeEvent carrying "true" on the default EventBus for any
                // subscribers.
                EventBus.getDefault().post(new GroupChangeEvent("true"));

                dialog.dismiss();

                Toast.makeText(ActivitySavePoi.this, getResources().getString(R.string.delete_success_msg), Toast.LENGTH_SHORT).show();

            }
        });


        tvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                dialog.dismiss();
            }
        });
        // Stretches the dialog window to the full screen. On Lollipop and later the status bar is
        // drawn transparent with the content laid out behind it; earlier versions use a
        // translucent status bar.
        WindowManager.LayoutParams layoutParameter = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParameter.copyFrom(window.getAttributes());
        layoutParameter.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParameter.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParameter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview's data is passed on to this screen's launcher under result code 1234, and
        // the screen finishes.
        if (requestCode == 1234) {
            setResult(1234, data);
            finish();
        }

        // Gallery picker result. The limit check uses the adapter size before appending, and the
        // picker was already capped at the free slots in onClick. Each path becomes a new type-1
        // photo with a null id, an empty description and an empty owner id; savePoi later stores
        // it under the POI's unique id.
        if (requestCode == 5214 && resultCode == RESULT_OK) {
            if (imageListAdapter.getItemCount() < 5) {
                clPhotoListBg.setVisibility(View.VISIBLE);
                clPhotoList.setVisibility(View.VISIBLE);
                List<Uri> mSelected;
                mSelected = AGallery.obtainResult(data);
                saveMeasureImageArrayList.removeAll(saveMeasureImageArrayList);
                if (!mSelected.isEmpty() && mSelected.size() > 0) {
                    List<String> uriPath = AGallery.obtainPathResult(data);
                    for (int i = 0; i < uriPath.size(); i++) {
                        SaveMeasureImage measureImage = new SaveMeasureImage(null, uriPath.get(i), "", 1, "", 0);
                        saveMeasureImageArrayList.add(measureImage);
                    }
                    imageListAdapter.appendAll(saveMeasureImageArrayList);
                } else {
                    Toast.makeText(this, "You have selected " + mSelected.size() + "images", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.limit_reach), Toast.LENGTH_SHORT).show();
            }
        }

        // Camera result: the camera app has filled the file at imagePath, so it is appended as one
        // new type-1 photo.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (imageListAdapter.getItemCount() < 5) {
                clPhotoListBg.setVisibility(View.VISIBLE);
                clPhotoList.setVisibility(View.VISIBLE);
                saveMeasureImageArrayList.removeAll(saveMeasureImageArrayList);
                // imagePath is set by createImageFile before the camera starts; it is kept
                // across recreation through the saved instance state.
                SaveMeasureImage measureImage = new SaveMeasureImage(null, imagePath, "", 1, "", 0);
                saveMeasureImageArrayList.add(measureImage);
                imageListAdapter.appendAll(saveMeasureImageArrayList);
            } else {
                Toast.makeText(ActivitySavePoi.this, getResources().getString(R.string.limit_reach), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Loads a fresh interstitial for the next save while ads are still needed, then carries on
     * with the save the ad interrupted.
     */
    @Override
    public void onAdClosed() {
        if (new AdsManager(this).isNeedToShowAds())
            InterstitialAdHelper.Companion.getInstance().load(ActivitySavePoi.this, this);
        manageClick();
    }
    @Override
    public void onAdFailedToLoad() {
        Log.i(TAG, "onAdmobFaild");
        if (new AdsManager(this).isNeedToShowAds())
            InterstitialAdHelper.Companion.getInstance().load(ActivitySavePoi.this, this);
    }
    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        Log.i(TAG, "onAdmobLoad");
        interstitial = interstitialAd;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under image_path, the key onCreate reads back.
        outState.putString("image_path", imagePath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fades out with the same transition savePoi uses when it opens the preview.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Handles the two photo buttons and the photo remove button, ignoring taps within one second
     * of the last accepted tap. The camera path asks for camera and then storage permission, the
     * gallery path for storage permission only. Both show the limit toast once five photos are in
     * the adapter.
     */
    @Override
    public void onClick(@NonNull View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.clTakePhoto:
                AdsUtilsKt.checkForCameraPermission(ActivitySavePoi.this, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AdsUtilsKt.checkForStoragePermission(ActivitySavePoi.this, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                if (imageListAdapter.getItemCount() < 5) {
                                    dispatchTakePictureIntent();
                            } else {
                                Toast.makeText(ActivitySavePoi.this, getResources().getString(R.string.limit_reach), Toast.LENGTH_SHORT).show();
                            }

                                return null;
                            }
                        });
                        return null;
                    }
                });
                break;

            case R.id.clGallery:
                AdsUtilsKt.checkForStoragePermission(ActivitySavePoi.this, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (imageListAdapter.getItemCount() < 5) {
                            // The picker may return at most the free slots; for example, three
                            // photos already present allow two more. Its result arrives in
                            // onActivityResult under request 5214.
                            AGallery.from(ActivitySavePoi.this)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .showSingleMediaType(true)
                                    .capture(false)
                                    .maxSelectable(5 - imageListAdapter.getItemCount())
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .forResult(5214);
                    } else {
                        Toast.makeText(ActivitySavePoi.this, getResources().getString(R.string.limit_reach), Toast.LENGTH_SHORT).show();
                    }
                        return null;
                    }
                });
                break;

            // Remove buttons that reach this listener open the delete confirmation.
            case R.id.iv_remove:
                deleteDialog(view);
                break;
        }

    }
    /**
     * Restores the pending camera path, builds the two sentinel groups and reads the launch
     * extras. Without a POI id it uses the in-progress measurement, which has to be a RlPoiModel
     * for the cast to succeed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        onOpen();
        CREATE_GROUP_ITEM = new RlGroupModel();
        CREATE_GROUP_ITEM.setLocalId(Long.MIN_VALUE);
        CREATE_GROUP_ITEM.setName(getString(R.string.plus_create_new_group));
        NO_GROUP_ITEM = new RlGroupModel();
        NO_GROUP_ITEM.setLocalId(0L);
        NO_GROUP_ITEM.setName(getString(R.string.no_group));
        mRequestMode = getIntent().getIntExtra(EXTRA_MODE, SAVE_POI);
        mPoint = getIntent().getParcelableExtra(EXTRA_LAT_LG);
        long poiId = getIntent().getLongExtra(EXTRA_POI_ID, -1);
        if (poiId == -1) {
            mPoiModel = (RlPoiModel) Data.getInstance().getCurrentMeasuring();
        } else {
            mPoiModel =  RlDbProvider.INSTANCE.getPoi( poiId);
        }
        // A missing coordinate closes the screen before any layout is set, so none of the view
        // fields are set up on this path.
        if (mPoint == null) {
            onBackPressed();
            Toast.makeText(getApplicationContext(), R.string.error_happen, Toast.LENGTH_LONG).show();
            return;
        }
        setContentView(R.layout.poi_add_new);
        mGroups = new ArrayList<>();
        mTitleInput = findViewById(R.id.title);
        mDescriptionInput = findViewById(R.id.description);
        mMeasureGroupDropdown = findViewById(R.id.measure_group);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        measureUniqueId = findViewById(R.id.measure_id);
        tvGroupNameLbl = findViewById(R.id.tvGroupNameLbl);
        btnSaveMeasurement = findViewById(R.id.btnSaveMeasurement);
        llSelectGroup = findViewById(R.id.llSelectGroup);
        clPhotoListBg = findViewById(R.id.clPhotoListBg);
        clPhotoList = findViewById(R.id.clPhotoList);
        clTakePhoto = findViewById(R.id.clTakePhoto);
        clGallery = findViewById(R.id.clGallery);
        rvPhotoList = findViewById(R.id.rvPhotoList);

        mGroupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mGroups);
        mGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMeasureGroupDropdown.setAdapter(mGroupAdapter);
        // Choosing the create entry logs the event, opens the create-group dialog with this screen
        // as listener and resets the spinner to the no-group entry. Any other choice copies the
        // entry's text into tvGroupNameLbl.
        mMeasureGroupDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                long localId = ((RlGroupModel) mMeasureGroupDropdown.getSelectedItem()).getLocalId();
                if (localId == Long.MIN_VALUE) {
                    onCreateGroup();
                    } else {
                       tvGroupNameLbl.setText(mMeasureGroupDropdown.getSelectedItem().toString());
                }
                // The create entry is recognised by its marker local id, so this works in every
                // locale.
                if (localId == Long.MIN_VALUE) {
                    GroupsController.setCreateGroupDialog(ActivitySavePoi.this, new RlGroupModel(), ActivitySavePoi.this);
                    mMeasureGroupDropdown.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this::goBack);
        tvTitle.setText(getResources().getString(R.string.save_measurement));
        // The database must be set before populateForm queues its photo load. Groups are loaded
        // before populateForm selects the model's group, and the image adapter exists before
        // stored photos are added to it.
        mDb = MeasurementImagesDatabase.getInstance(this);
        populateGroupsAdapter();
        populateImagesAdapter();
        populateForm();
        // Reports the opened state to testApp 300 ms after creation, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            reportWindowOpened();
        }, 300);


        initAction();
        // With ads needed, creates the GiftIconHelper, starts loading the interstitial that
        // onSaveClicked shows, and reveals the ad container.
        if (new AdsManager(this).isNeedToShowAds()) {
            new GiftIconHelper(this);
            InterstitialAdHelper.Companion.getInstance().load(ActivitySavePoi.this, this);
            findViewById(R.id.adFL).setVisibility(View.VISIBLE);

        }

    }
    /**
     * Assigns the new group to the model and inserts it right after the no-group entry in both the
     * list and the adapter. This keeps their indices aligned before setCurrentGroup selects it by
     * name.
     */
    @Override
    public void onGroupCreated(RlGroupModel group) {
        mPoiModel.setGroup(group);
        mGroups.add(1, group);
        mGroupAdapter.insert(group, 1);
        setCurrentGroup();
    }
    @Override
    public void onGroupDeleted(RlGroupModel group) {

    }
    @Override
    public void onGroupUpdated(RlGroupModel group) {

    }
    /**
     * The dialog closed without a change, so the model's group is selected again; the spinner was
     * reset to no group when the dialog opened.
     */
    @Override
    public void onGroupUnchanged() {
        setCurrentGroup();
    }

    /**
     * Checked again on each resume, so the ad container is hidden once ads are no longer needed.
     * Otherwise the banner view is shown and an offline native banner is loaded into the ad
     * container.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!new AdsManager(this).isNeedToShowAds()) {
            findViewById(R.id.adFL).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ivBanner).setVisibility(View.VISIBLE);
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineGoogleNativeBanner(this, findViewById(R.id.adFL));
        }
    }
}
