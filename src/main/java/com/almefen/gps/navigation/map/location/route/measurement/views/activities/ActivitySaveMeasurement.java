/*
 * Collects a name, unique id, description, group and up to five photos for the measurement held by
 * Data, saves it, then opens PreviewActivity. onCreate takes the model, wires the views, and fills
 * the group spinner, the photo list and the form, in that order. A save tap may first go through
 * an interstitial or an offline native-ad dialog. It then reaches manageClick and saveMeasure,
 * which write the model through its helper, write image rows on the disk executor and start the
 * preview with request code 1234. Photos arrive in onActivityResult from the camera (request 1575,
 * file path kept in imagePath) or the gallery (request 5214). The preview's 1234 result is passed
 * back to the caller.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.example.appcenter.utilities.UtilKt;
import com.example.gallery.AGallery;
import com.example.gallery.MimeType;
import com.example.gallery.engine.impl.GlideEngine;
import com.google.android.gms.ads.interstitial.InterstitialAd;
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
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share;
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage;
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveResultModel;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.almefen.gps.navigation.map.location.route.utils.DateUtility;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Utils;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Validator;
import com.almefen.gps.navigation.map.location.route.measurement.views.adapters.ImageListAdapter;
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors;
import com.almefen.gps.navigation.map.location.route.speedometer.VerticalSpaceItemDecoration;
import com.almefen.gps.navigation.map.location.route.utils.AppGlobal;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

/**
 * Three roles in one class: it is the group dialog's listener, the interstitial's listener, and
 * the click listener for each photo row's remove icon, handled by the debounced onClick at the
 * end.
 */
public class ActivitySaveMeasurement extends AppCompatActivity implements
        GroupsController.OnChangeListener<RlGroupModel>, InterstitialAdHelper.InterstitialAdListener, View.OnClickListener {

    /**
     * Codes compared with mMeasuringModel.getType(). saveMeasure treats any type other than
     * SAVE_DISTANCE as a field (area) measurement. populateForm loads stored photos only for these
     * two codes.
     */
    public static final int SAVE_DISTANCE = 1;
    public static final int SAVE_AREA = 2;
    public static final int EDIT = 3;
    private static final String TAG = "ActivitySave";

    /**
     * Every event sent from this screen goes under the "Save Screen" category through this
     * tracker.
     */
    private GAnalytics analytics = new GAnalytics(TAG);

    private EditText
            mMeasureName,
            mDescriptionInput, measureUniqueId;

    /**
     * Stays null until onAdLoaded stores a loaded ad; onSaveClicked checks it with
     * AdsUtilsKt.isLoaded before showing it.
     */
    private InterstitialAd interstitial = null;

    /**
     * The measurement being named and saved; an id of -1 marks one that has not been stored yet.
     */
    private MeasurementModelInterface mMeasuringModel;
    private ArrayAdapter<RlGroupModel> mGroupAdapter;
    /**
     * Spinner rows in order: "no group" at index 0 with local id 0, the stored groups, then the
     * create entry whose local id is Long.MIN_VALUE. populateGroupsAdapter swaps in a new list
     * object, so onGroupCreated inserts into both this list and the adapter to keep them aligned.
     */
    private List<RlGroupModel> mGroups;



    private Validator mValidator;
    private Button btnSaveMeasurement;
    private TextView tvTitle,tvGroupNameLbl;
    private ConstraintLayout clPhotoListBg, clPhotoList, clTakePhoto, clGallery;
    private RecyclerView rvPhotoList;
    /**
     * Scratch list, cleared and refilled for each camera or gallery result before it is appended
     * to imageListAdapter.
     */
    private ArrayList<SaveMeasureImage> saveMeasureImageArrayList = new ArrayList<>();
    private ImageListAdapter imageListAdapter;
    private ImageView ivBack;
    /**
     * Camera request code; the gallery uses 5214 and the preview uses 1234, so onActivityResult
     * can tell the three apart.
     */
    private final int REQUEST_IMAGE_CAPTURE = 1575;
    public Spinner mMeasureGroup;
    private LinearLayout llSelectGroup;
    /**
     * Replaced on the disk thread by the DAO's result in populateForm, then read on the main
     * thread to fill the adapter.
     */
    private List<SaveMeasureImage> saveMeasureImageList = new ArrayList<>();
    private MeasurementImagesDatabase mDb;
    /**
     * Absolute path of the file the camera writes into. It is kept in the saved state under
     * "image_path" so a recreated activity can still find the capture.
     */
    private String imagePath;
    /**
     * Set once a stored photo row is deleted or marked; onBackPressed then returns result 1234 to
     * the caller.
     */
    private boolean isUpdateImage = false;


    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void reportWindowOpened() {
        testApp.stateChanged("save_window_opened", this);
    }


    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imagePath is restored first, because a camera result may arrive right after recreation.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        onOpen();


        mMeasuringModel = Data.getInstance().getCurrentMeasuring();
        // With no current measurement, the activity leaves before setContentView, so none of the
        // view fields are bound.
        if (mMeasuringModel == null) {
            onBackPressed();
            return;
        } else if (mMeasuringModel.getId() != -1) {
            // A stored measurement (id other than -1) is reloaded through RlDbProvider so the form
            // shows its persisted values.
            mMeasuringModel = RlDbProvider.INSTANCE.getUpdated(mMeasuringModel);
        }

        setContentView(R.layout.activity_save);

        mGroups = new ArrayList<>();
        mValidator = new Validator(this);

        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tvTitle);
        mMeasureName = findViewById(R.id.measure_name);
        tvGroupNameLbl = findViewById(R.id.tvGroupNameLbl);
        measureUniqueId = findViewById(R.id.measure_id);
        mMeasureGroup = findViewById(R.id.measure_group);
        btnSaveMeasurement = findViewById(R.id.btnSaveMeasurement);
        mDescriptionInput = findViewById(R.id.description);
        clPhotoListBg = findViewById(R.id.clPhotoListBg);
        clPhotoList = findViewById(R.id.clPhotoList);
        clTakePhoto = findViewById(R.id.clTakePhoto);
        clGallery = findViewById(R.id.clGallery);
        rvPhotoList = findViewById(R.id.rvPhotoList);
        llSelectGroup = findViewById(R.id.llSelectGroup);

        //#region Spinner Adapter
        mGroupAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mGroups);
        // The adapter starts empty. populateGroupsAdapter fills it later with clear and addAll.
        mGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMeasureGroup.setAdapter(mGroupAdapter);
        //#endregion
        mMeasureGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For the sentinel row, onCreateGroup only records an analytics event. For any
                // other row, the label shows the group's toString text.
                if (((RlGroupModel) mMeasureGroup.getSelectedItem()).getLocalId() == Long.MIN_VALUE) {
                    onCreateGroup();
                } else {
                    tvGroupNameLbl.setText(mMeasureGroup.getSelectedItem().toString());
                }
                // This opens the create-group dialog when the picked row carries the
                // Long.MIN_VALUE sentinel, whatever the locale. The selection is reset to row 0
                // ("no group") so the create row never stays selected.
                if(mGroups.get(i).getLocalId() == Long.MIN_VALUE) {
                    GroupsController.setCreateGroupDialog(ActivitySaveMeasurement.this, new RlGroupModel(), ActivitySaveMeasurement.this);
                    mMeasureGroup.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The shared title bar's back arrow is shown and routed to onBackPressed.
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(view -> onBackClicked(view));
        tvTitle.setText(getResources().getString(R.string.save_measurement));

        //init database measurement images
        mDb = MeasurementImagesDatabase.getInstance(this);

        // The image adapter must exist before populateForm, whose main-thread callback adds loaded
        // photos to it. The groups must be loaded before the form so setCurrentGroup can find the
        // model's group.
        populateGroupsAdapter();
        populateImagesAdapter();
        populateForm();

        int delayInMs = 300;
        // The "save_window_opened" state is reported 300 ms after creation, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> reportWindowOpened(), (long) delayInMs);
        initAction();

        // When ads apply, an interstitial load starts with this activity as listener; onAdLoaded
        // stores the ad and onAdFailedToLoad retries.
        if (new AdsManager(this).isNeedToShowAds()) {
            GiftIconHelper giftIconHelper = new GiftIconHelper(this);

            InterstitialAdHelper.Companion.getInstance().load(this, this);
            findViewById(R.id.google_reward).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inserts a new row (null id) copied from the adapter item at index, keyed by the distance
     * model's unique id. It runs on the disk executor and reads the item when the task runs, not
     * when it was queued.
     */
    private void insertDistanceImage(int index){
        mDb.saveMeasureImageDao().insertImage(new SaveMeasureImage(null,
                imageListAdapter.getItem(index).getPath(),
                imageListAdapter.getItem(index).getDescription(),
                imageListAdapter.getItem(index).getImageType(),
                ((RlDistanceModel)mMeasuringModel).getUniqueId(),0));
    }

    /**
     * Writes the changed fields of an already stored photo row.
     */
    private void updateSaveImage(SaveMeasureImage image){
        mDb.saveMeasureImageDao().updateImage(image);
    }

    /**
     * Same row construction as insertDistanceImage; saveMeasure uses it for photos added while
     * editing a stored distance.
     */
    private void insertDistanceImageAt(int index){
        mDb.saveMeasureImageDao().insertImage(new SaveMeasureImage(null,
                imageListAdapter.getItem(index).getPath(),
                imageListAdapter.getItem(index).getDescription(),
                imageListAdapter.getItem(index).getImageType(),
                ((RlDistanceModel)mMeasuringModel).getUniqueId(),0));
    }

    /**
     * Field-measurement version: the new row is keyed by the RlFieldModel unique id.
     */
    private void insertFieldImage(int index){
        mDb.saveMeasureImageDao().insertImage(new SaveMeasureImage(null,
                imageListAdapter.getItem(index).getPath(),
                imageListAdapter.getItem(index).getDescription(),
                imageListAdapter.getItem(index).getImageType(),
                ((RlFieldModel)mMeasuringModel).getUniqueId(),
                0));
    }

    /**
     * Field-branch counterpart of updateSaveImage.
     */
    private void updateSaveImageRecord(SaveMeasureImage image){
        mDb.saveMeasureImageDao().updateImage(image);
    }

    private void initAction() {

        btnSaveMeasurement.setOnClickListener(view -> onSaveClicked(view));
        llSelectGroup.setOnClickListener(view -> onGroupSelectClicked(view));
        clTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera permission is checked first, then storage, and the five-photo limit last.
                // With 4 photos a capture starts; with 5 the limit toast shows. The lambdas return
                // null because the Kotlin callbacks expect Unit.
                AdsUtilsKt.checkForCameraPermission(ActivitySaveMeasurement.this, () -> {
                    AdsUtilsKt.checkForStoragePermission(ActivitySaveMeasurement.this, () -> {
                        if (imageListAdapter.getItemCount() < 5) {
                            dispatchTakePictureIntent();
                        } else {
                            Toast.makeText(ActivitySaveMeasurement.this,
                                    getResources().getString(R.string.limit_reach),
                                    Toast.LENGTH_SHORT).show();
                        }

                        return null;
                    });
                    return null;
                });
            }
        });
        clGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsUtilsKt.checkForStoragePermission(ActivitySaveMeasurement.this, () -> {
                    if (imageListAdapter.getItemCount() < 5) {
                        // The gallery picker's cap is the number of free slots. For example, 2
                        // photos already listed gives maxSelectable(3). Results come back under
                        // request code 5214.
                        AGallery.from(ActivitySaveMeasurement.this)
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
                        Toast.makeText(ActivitySaveMeasurement.this, getResources().getString(R.string.limit_reach),
                                Toast.LENGTH_SHORT).show();
                    }

                    return null;
                });

            }
        });
    }

    private boolean isInputsValid() {
        // Passes only when the validator does not report the name field as empty.
        return !(mValidator.isEmpty(mMeasureName));
    }

    private void manageClick() {
        // The name is trimmed first, so a name of only spaces shows the toast and nothing is
        // saved.
        if (mMeasureName.getText().toString().trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.please_enter_measure_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isInputsValid()) {
            return;
        }
        saveMeasure();
    }

    private void attachResultBundle(Intent intent) {
        // The result bundle is built from the current model by SaveResultModel, and finishSave
        // returns it with code 1234.
        SaveResultModel resultModel = new SaveResultModel(mMeasuringModel);
        intent.putExtras(resultModel.toBundle());
    }

    private void finishSave() {
        Intent intent = new Intent();
        attachResultBundle(intent);
        setResult(1234, intent);
        finish();
    }

    private void onOpen() {
        analytics.sendEvent("Save Screen", "Open", null, null);
    }

    private void onOpenLogin() {
        analytics.sendEvent("Save Screen", "Open Color PRO", null, null);
    }

    private void onSaveEdit() {
        analytics.sendEvent("Save Screen", "Save", "Edit", null);
    }

    private void onSaveNew() {
        analytics.sendEvent("Save Screen", "Save", "Save New", null);
    }

    private void populateForm() {
        // Text fields come from the model's string getters, and the spinner is moved to the
        // model's group.
        mMeasureName.setText(mMeasuringModel.getNameString());
        measureUniqueId.setText(mMeasuringModel.getUniqueMeasureIdString());
        mDescriptionInput.setText(mMeasuringModel.getDescriptionString());
        setCurrentGroup();
        // The list is emptied before the asynchronous load so stale entries are not added twice.
        saveMeasureImageList.removeAll(saveMeasureImageList);

        // The model's own type picks the distance or area branch, as in saveMeasure.
        if (mMeasuringModel.getType() == SAVE_DISTANCE) {
           String uniqueId = ((RlDistanceModel) mMeasuringModel).getUniqueId();
            // The photos are loaded by the distance's unique id on the disk executor, then added
            // on the main thread. The photo panel becomes visible only when at least one row is
            // found.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    saveMeasureImageList.removeAll(saveMeasureImageList);
                    saveMeasureImageList = mDb.saveMeasureImageDao()
                            .loadAllImageListByMeasureId(uniqueId);

                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (saveMeasureImageList.size() > 0) {
                                // The cast requires the DAO result to be an ArrayList.
                                imageListAdapter.addAll((ArrayList<SaveMeasureImage>) saveMeasureImageList);
                                clPhotoListBg.setVisibility(View.VISIBLE);
                                clPhotoList.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
        }else if (mMeasuringModel.getType() == SAVE_AREA) {
            String uniqueId = ((RlFieldModel) mMeasuringModel).getUniqueId();
            // Same load as the distance branch, keyed by the field model's unique id.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    saveMeasureImageList.removeAll(saveMeasureImageList);
                    saveMeasureImageList = mDb.saveMeasureImageDao()
                            .loadAllImageListByMeasureId(uniqueId);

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
    }

    private void populateGroupsAdapter() {
        // Logs at error level whenever the spinner rows are rebuilt.
        Log.e(TAG, "populateGroupsAdapter: ");
        // Long.MIN_VALUE marks the "create new group" entry
        RlGroupModel addGroup = new RlGroupModel();
        addGroup.setLocalId(Long.MIN_VALUE);
        addGroup.setName(getString(R.string.plus_create_new_group));
        RlGroupModel noGroup = new RlGroupModel();
        noGroup.setLocalId(0L);
        noGroup.setName(getString(R.string.no_group));
        // The stored groups get the create entry appended and "no group" put in front. For
        // example, 2 stored groups give 4 rows with the create entry at index 3.
        mGroups = RlDbProvider.INSTANCE.getGroups();
        mGroups.add(addGroup);
        mGroups.add(0, noGroup);
        mGroupAdapter.clear();
        mGroupAdapter.addAll(mGroups);
        // The rows are replaced first so the model's group can be matched by name among them.
        setCurrentGroup();
    }

    private void populateImagesAdapter() {

        // The adapter type string is the one getRecyclerData checks when a delete is confirmed.
        imageListAdapter = new ImageListAdapter(R.layout.list_item_photo_save_measure, this, "typeSavePhotoMeasurement");
        rvPhotoList.setAdapter(imageListAdapter);
        // The item spacing is 4 dp. The scratch list's size, 0 at this point, is passed as the
        // item count.
        rvPhotoList.addItemDecoration(new VerticalSpaceItemDecoration(AppGlobal.Companion.dpToPx(4), true, saveMeasureImageArrayList.size()));

    }

    private void saveMeasure() {

        // The name and unique id are trimmed; the description is stored as typed.
        mMeasuringModel.setNameString(Utils.getString(mMeasureName).trim());
        mMeasuringModel.setDescriptionString(Utils.getString(mDescriptionInput));
        // Position 0 is "no group" and stores null; any later position stores the selected group
        // model.
        mMeasuringModel.setGroupModel(mMeasureGroup.getSelectedItemPosition() > 0 ? (RlGroupModel) mMeasureGroup.getSelectedItem() : null);
        mMeasuringModel.setUniqueMeasureIdString(Utils.getString(measureUniqueId).trim());
        // A fresh timestamp and an unsynced flag mark the record as changed, for new and edited
        // saves alike.
        mMeasuringModel.setDateAndTimeString(DateUtility.Companion.getCurrentDateTime());
        mMeasuringModel.setIsSync("false");

        // The helper and the model receive the same unit strings from SharedPrefs. A distance
        // stores the saved distance and area units (defaults "Meter" and "Square Meter"); any
        // other type stores the distance unit and an empty area unit.
        if (mMeasuringModel.getType() == SAVE_DISTANCE) {
            mMeasuringModel.getHelper().setUnitTypeDistance(SharedPrefs.getString(testApp.getContext(), "distance", "Meter"));
            mMeasuringModel.getHelper().setUnitTypeArea(SharedPrefs.getString(testApp.getContext(), "area", "Square Meter"));
            mMeasuringModel.setUnitTypeDistance(SharedPrefs.getString(testApp.getContext(), "distance", "Meter"));
            mMeasuringModel.setUnitTypeArea(SharedPrefs.getString(testApp.getContext(), "area", "Square Meter"));
        }else{
            mMeasuringModel.getHelper().setUnitTypeDistance(SharedPrefs.getString(testApp.getContext(), "distance", "Meter"));
            mMeasuringModel.getHelper().setUnitTypeArea("");
            mMeasuringModel.setUnitTypeDistance(SharedPrefs.getString(testApp.getContext(), "distance", "Meter"));
            mMeasuringModel.setUnitTypeArea("");
        }
        // isNew is taken before helper.save(), so the analytics event and the image branch below
        // follow the state the screen opened with.
        boolean isNew = (mMeasuringModel.getId() == -1);
        if (isNew) {
            onSaveNew();
        } else {
            onSaveEdit();
        }
        mMeasuringModel.getHelper().save();


        if (mMeasuringModel.getType() == SAVE_DISTANCE) {
            if (isNew) {
                // For a new measurement, every listed photo is inserted on the disk executor. The
                // loop index is copied into a final local so each lambda keeps its own value.
                for (int i = 0; i < imageListAdapter.getItemCount(); i++) {
                    int index = i;
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        insertDistanceImage(index);

                    });

                }
            } else {
                // When editing, a photo with a positive id already has a row and is updated;
                // anything else is inserted. For example, id 7 with server id 3 becomes image type
                // 2 and is updated, while a null id is inserted.
                for (int i = 0; i < imageListAdapter.getItemCount(); i++) {
                    SaveMeasureImage image = imageListAdapter.getItem(i);
                    if (image.getId() != null && image.getId() > 0) {
                        if (image.getImageServerId() > 0) {
                            image.setImageType(2);
                        }

                        AppExecutors.getInstance().diskIO().execute(() -> {
                            updateSaveImage(image);

                        });
                    } else {
                        int index = i;
                        AppExecutors.getInstance().diskIO().execute(() -> {
                            insertDistanceImageAt(index);

                        });

                    }
                }
            }
        } else {
            if (isNew) {
                for (int i = 0; i < imageListAdapter.getItemCount(); i++) {
                    int index = i;
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        insertFieldImage(index);

                    });
                }
            } else {
                // Field version of the edit loop, with the same id and server-id rules as the
                // distance branch.
                for (int i = 0; i < imageListAdapter.getItemCount(); i++) {
                    SaveMeasureImage image = imageListAdapter.getItem(i);
                    if (image.getId() != null && image.getId() > 0) {
                        if (image.getImageServerId() > 0) {
                            image.setImageType(2);
                        }
                        AppExecutors.getInstance().diskIO().execute(() -> {
                            updateSaveImageRecord(image);
                        });
                    } else {
                        mDb.saveMeasureImageDao().insertImage(new SaveMeasureImage(null,
                                imageListAdapter.getItem(i).getPath(),
                                imageListAdapter.getItem(i).getDescription(),
                                imageListAdapter.getItem(i).getImageType(),
                                ((RlFieldModel) mMeasuringModel).getUniqueId(),
                                0));

                    }
                }
            }
        }


        // The preview receives one (type, id) pair under "object_id_list", read after the save.
        ArrayList<Pair<Integer, Long>> ids = new ArrayList<>();
        ids.add(new Pair<>(mMeasuringModel.getType(), mMeasuringModel.getId()));

        // The model is placed in the shared static fields and its preview values are written
        // before the preview starts, so the preview can read them on launch.
        Share.measurementModelInterfaceGlob = mMeasuringModel;
        PreviewActivity.Companion.setShapeModel(mMeasuringModel.getHelper().getShareModel());
        mMeasuringModel.getHelper().writePreviewValues();

        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("object_id_list", ids);
        // Request code 1234 makes onActivityResult pass the preview's result back and finish this
        // screen.
        startActivityForResult(intent, 1234);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Matches the model's group by name, not id, and the first match wins. With no group or no
     * match, row 0 ("no group") is selected. For example, "Farm" at index 2 selects row 2.
     */
    private void setCurrentGroup() {
        int index = 0;
        if (mMeasuringModel.getGroupModel() != null && mGroups.size() > 0) {
            for (int i = 0; i < mGroups.size(); i++) {
                if (mGroups.get(i).getName().equals(mMeasuringModel.getGroupModel().getName())) {
                    index = i;
                    break;
                }
            }
        }
        mMeasureGroup.setSelection(index);
    }


    private void updateImageList() {
        // Hides the photo panel only when the last photo has been removed; it is never shown from
        // here.
        if (imageListAdapter != null)
            if (imageListAdapter.getItemCount() <= 0) {
                clPhotoListBg.setVisibility(View.GONE);
                clPhotoList.setVisibility(View.GONE);
            }


    }

    private SaveMeasureImage getRecyclerData(String adpatertype, int position) {
        // Returns the adapter item only for the photo adapter's type string; any other type gives
        // null.
        if ("typeSavePhotoMeasurement".equals(adpatertype)) {
            return imageListAdapter.getItem(position);
        }
        return null;
    }


    @Override
    public void onGroupCreated(@NonNull RlGroupModel group) {
        // The new group goes in at index 1, right after "no group", in both the list and the
        // adapter. setCurrentGroup then finds it by name, normally at row 1.
        mMeasuringModel.setGroupModel(group);
        mGroups.add(1, group);
        mGroupAdapter.insert(group, 1);
        setCurrentGroup();

    }

    @Override
    public void onGroupUnchanged() {
        setCurrentGroup();
    }

    @Override
    public void onGroupUpdated(@NonNull RlGroupModel group) {

    }

    @Override
    public void onGroupDeleted(@NonNull RlGroupModel group) {
    }

    public void onCreateGroup() {
        analytics.sendEvent("Save Screen", "Create a group", null, null);
    }

    /**
     * Returns Unit-typed null so it can serve as the ad dialog's Kotlin confirm callback.
     */
    private Unit onDialogConfirmed() {
        manageClick();
        return null;
    }

    private void onSaveClicked(View view) {
        // The counter grows only while it is 5 or less, so it stops at 6. For example, 5 becomes 6
        // and then stays there.
        Integer savedCount = SharedPrefs.getInt(this, "prf_key_count_measurements_saved");

        if (savedCount <= 5) {
            SharedPrefs.save(this, "prf_key_count_measurements_saved", savedCount + 1);
        }

        // Offline, or with ads off, the save runs at once. Otherwise a loaded interstitial is
        // shown and the save waits for onAdClosed. Without one, a cached offline native ad is
        // shown in a dialog whose confirm saves; with neither, the save runs at once.
        if (UtilKt.isOnline(this)) {

            AdsManager adsManager = new AdsManager(this);

            if (adsManager.isNeedToShowAds()) {

                if (AdsUtilsKt.isLoaded(this, interstitial)) {
                    interstitial.show(this);
                } else {
                    if (OfflineNativeAdvancedHelper.INSTANCE.getUnNativeAd() != null) {
                        OfflineNativeAdDialogHelper.Companion.display(getSupportFragmentManager(), () -> onDialogConfirmed());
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

    private void onGroupSelectClicked(View view) {
        // The whole row opens the spinner's dropdown.
        mMeasureGroup.performClick();
    }

    private File getOutputMediaFile(String fileType, String fileName) {
        // Only the last directory level is created, since mkdir does not make parents. The
        // returned File is only a path; no file is created.
        File dir = new File(fileType);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File createFile = new File(dir.getPath() + File.separator + fileName);
        return createFile;
    }

    private File writeToFile(Bitmap bitmap, File f) {
        // The bitmap is written as PNG and the file is returned, or null if opening or writing the
        // stream throws.
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);//write the bytes in file
            fos.flush();
            fos.close();
            return f;
        } catch (IOException e) {
            return null;
        }

    }

    private void dispatchTakePictureIntent() {
        // Proceeds only if some app can handle the capture intent, and only if the target file was
        // created.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(this, getResources().getString(R.string.error_happen), Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The FileProvider authority is the package name plus ".provider". The content URI
                // lets the camera app write the full-size photo into the file, which
                // onActivityResult later reads through imagePath.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir("Measurement" + File.separator);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imagePath = image.getAbsolutePath();
        Log.e(TAG, "createImageFile: "+imagePath);
        return image;
    }

    /**
     * The view is the row's remove icon. Its plain tag holds the adapter position, and its
     * R.id.TYPE tag holds the adapter type string.
     */
    public void deleteDialog(@NonNull final View view) {
        final Dialog dialog = new BottomSheetDialog(this, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_history);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitleNoHistory = (TextView) dialog.findViewById(R.id.tvTitleNoHistory);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
        tvTitleNoHistory.setText(getResources().getString(R.string.delete_confirm));
        tvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                int position = (Integer) view.getTag();
                SaveMeasureImage image = getRecyclerData(view.getTag(R.id.TYPE).toString(), position);

                // A photo with a stored row is handled in the database. If it has a server id, it
                // is marked type 3, the measurement is flagged unsynced and saved; otherwise the
                // row is deleted. A photo never saved is only removed from the list.
                if (image.getId() != null && image.getId() > 0) {
                    isUpdateImage = true;
                    if (image.getImageServerId() > 0) {
                        image.setImageType(3);
                        mDb.saveMeasureImageDao().updateImage(image);
                        mMeasuringModel.setIsSync("false");
                        mMeasuringModel.getHelper().save();
                    } else
                        mDb.saveMeasureImageDao().delete(image);
                }

                imageListAdapter.removeItem(position);
                // Runs after removal so the panel hides once the list is empty.
                updateImageList();
                dialog.dismiss();
                Toast.makeText(ActivitySaveMeasurement.this, getResources().getString(R.string.delete_success_msg), Toast.LENGTH_SHORT).show();

            }
        });

        tvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });

        // The sheet's window is stretched to match the parent in both directions. On Lollipop and
        // later it draws behind a transparent status bar; earlier versions get a translucent
        // status bar instead.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        wmlp.copyFrom(window.getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wmlp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();

    }

    public int getThemeCardViewColor(Context context) {
        // Always returns the white colour resource; the context's theme does not change it.
        int color = context.getResources().getColor(R.color.white);
        return color;
    }

    public Drawable getTintedDrawable(Drawable drawable, int color) {
        // The drawable is wrapped and tinted in SRC_IN mode, so the colour replaces the drawable's
        // own colours but keeps its transparency.
        Drawable mDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(mDrawable, color);
        DrawableCompat.setTintMode(mDrawable, PorterDuff.Mode.SRC_IN);
        return mDrawable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the preview is passed to the caller with code 1234, whatever its result
        // code, and this screen finishes.
        if (requestCode == 1234) {
            this.setResult(1234, data);
            this.finish();
        }


        if (requestCode == 5214 && resultCode == RESULT_OK) {
            // The limit check uses the count before the new photos are added; the picker's
            // maxSelectable has already capped the selection.
            if (imageListAdapter.getItemCount() < 5) {
                clPhotoListBg.setVisibility(View.VISIBLE);
                clPhotoList.setVisibility(View.VISIBLE);

                List<?> result = AGallery.obtainResult(data);
                saveMeasureImageArrayList.removeAll(saveMeasureImageArrayList);

                if (result.isEmpty() || result.size() <= 0) {
                    Toast.makeText(this, ("You have selected " + result.size() + "images"), Toast.LENGTH_SHORT).show();

                } else {

                    List<String> paths = AGallery.obtainPathResult(data);
                    for (int i = 0; i < paths.size(); i++) {
                        // Each picked path becomes an unsaved photo: null id, empty description,
                        // image type 1 and empty measure id. The id is filled in by saveMeasure.
                        SaveMeasureImage image = new SaveMeasureImage(null,
                                paths.get(i),
                                "",
                                1,
                                "",
                                0);
                        saveMeasureImageArrayList.add(image);
                    }

                    imageListAdapter.appendAll(saveMeasureImageArrayList);

                    }
                }else {
                    Toast.makeText(this, getResources().getString(R.string.limit_reach), Toast.LENGTH_SHORT).show();
                }
        }

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (imageListAdapter.getItemCount() < 5) {
                clPhotoListBg.setVisibility(View.VISIBLE);
                clPhotoList.setVisibility(View.VISIBLE);
                saveMeasureImageArrayList.removeAll(saveMeasureImageArrayList);
                // The capture is read from imagePath, set by createImageFile or restored after
                // recreation.
                SaveMeasureImage image = new SaveMeasureImage(null,
                        imagePath,
                        "",
                        1,
                        "",
                        0);
                saveMeasureImageArrayList.add(image);
                imageListAdapter.appendAll(saveMeasureImageArrayList);
            }else {
                Toast.makeText(this, getResources().getString(R.string.limit_reach), Toast.LENGTH_SHORT).show();
            }
            }
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd mInterstitialAd) {
        Log.i("ActivitySave", "onAdmobLoad");
        // Stores the ad for the next save tap's isLoaded check.
        interstitial = mInterstitialAd;
    }

    @Override
    public void onAdClosed() {
        // The next ad is requested first; the save that was waiting behind the interstitial then
        // continues.
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
       manageClick();
    }

    @Override
    public void onAdFailedToLoad() {
        Log.i("ActivitySave", "onAdmobFaild");

        // Only retries the load; the save tap will then fall through to the offline dialog or a
        // direct save.
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path across recreation.
        outState.putString("image_path", imagePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the ad container when ads are off; otherwise it shows the ad label and loads the
        // offline native banner into that container on every resume.
        if (!new AdsManager(this).isNeedToShowAds()) {
            findViewById(R.id.google_reward).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvAdText).setVisibility(View.VISIBLE);
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineGoogleNativeBanner(this, findViewById(R.id.google_reward));
        }
    }

    public void onShowProDialog() {
        analytics.sendEvent("Save Screen", "Show Color Pro Ad Dialog", null, null);
    }


    @Override
    public void onBackPressed() {
        // After a stored photo changes, the caller receives code 1234 with an empty intent, even
        // without a save.
        if(isUpdateImage){
            setResult(1234, new Intent());
        }
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Timestamp of the last accepted click, from elapsedRealtime.
     */
    private Long mLastClickTime = 0L;

    /**
     * Clicks less than 1000 ms after the last accepted one are ignored. For example, with one
     * accepted at 5000 ms, one at 5600 ms is dropped and one at 6100 ms is taken.
     */
    private int mMinDuration = 1000;

    @Override
    public void onClick(@NonNull View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Only the remove icon is handled; it opens the delete confirmation for that row.
        if (view.getId() == R.id.iv_remove) {
            deleteDialog(view);
        }
    }
}
