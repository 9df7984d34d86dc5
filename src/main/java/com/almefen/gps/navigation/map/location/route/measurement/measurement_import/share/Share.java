/*
 * Builds the share menus for measurements and routes each choice to one of four outputs: an
 * uploaded map link through ShareHelper, a KML or KMZ file sent through a ShapeImport intent, or a
 * PDF built by ActivityPdfGenerator. File and PDF actions run only inside the callback given to
 * checkForStoragePermission, so they start after the permission step calls back. The list-dialog
 * shareMeasure overloads pick actions by item position. The bottom-sheet overload wires one view
 * per action and, when AdsManager reports ads are needed, opens SubscriptionActivity instead of
 * sending KML or KMZ. The static int fields are mode values shared with the rest of the app.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsUtilsKt;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.SimpleFileDialog;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.ShapeImport;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.intefaces.OnShareEventListener;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.example.appcenter.utilities.OnSingleClickListener;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityPdfGenerator;
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class Share {

    /**
     * Mutable static state shared by every caller in the process; nothing in this class reads or
     * writes it.
     */
    public static MeasurementModelInterface measurementModelInterfaceGlob;
    /**
     * Starts at -1, a value equal to none of the mode constants 1 to 5 declared here.
     */
    public static int MEASURE_MODE = -1;
    public static int MEASURE_MODE_MANUAL = 1;
    public static int MEASURE_MODE_GPS = 2;
    /**
     * These are plain mutable statics like the mode fields, not final constants, and also start at
     * -1.
     */
    public static int TYPE_MY_MEASUREMENT = -1;
    public static int EDIT_MEASURE_TYPE = -1;
    public static int Taskclear = -1;
   public static int POI_MODE_MANUAL = 3;
    public static int POI_MODE_MANUAL_ENTER = 4;
    public static int POI_MODE_GPS = 5;


    /**
     * Opens a folder picker on the application context; the models are written in the given format
     * only inside the callback that receives the chosen folder.
     */
    public static void saveFile(List<ShapeModel> shareModels, ShapeImport.FileType fileType) {
        SimpleFileDialog FileSaveDialog = new SimpleFileDialog(testApp.getContext(),
                "FolderChoose", chosenDir -> ShapeImport.INSTANCE.saveFile(chosenDir, shareModels, fileType));
        FileSaveDialog.openChooser();
    }

    /**
     * Opens the PDF generator for the given id and type pairs with a fade transition, but only
     * once the storage permission check calls back; the FragmentActivity overload below behaves
     * the same.
     */
    public static void saveFileWithChecks(Activity activity, ArrayList<Pair<Integer, Long>> idsAndTypes) {
        AdsUtilsKt.checkForStoragePermission(activity, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ActivityPdfGenerator.Companion.start(activity, idsAndTypes);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return null;
            }
        });
    }

    public static void saveFileWithChecks(FragmentActivity activity, ArrayList<Pair<Integer, Long>> idsAndTypes) {
        AdsUtilsKt.checkForStoragePermission(activity, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ActivityPdfGenerator.Companion.start(activity, idsAndTypes);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return null;
            }
        });
    }

    /**
     * Despite its name, this overload sends the file through sendFile rather than opening the
     * folder picker of saveFile.
     */
    public static void saveFileWithChecks(FragmentActivity activity, List<ShapeModel> shareModels,
                                          ShapeImport.FileType fileType) {
        AdsUtilsKt.checkForStoragePermission(activity, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendFile(shareModels, fileType);
                return null;
            }
        });
    }

    public static void sendFile(List<ShapeModel> shareModels, ShapeImport.FileType fileType) {
        // Uses the application context both to build and to start the intent, so no activity has
        // to be passed in.
        Intent intent = ShapeImport.INSTANCE.createSendFileIntent(testApp.getContext(), shareModels, fileType);
        testApp.getContext().startActivity(intent);
    }

    /**
     * The send happens only inside the permission callback, so if the check never calls back
     * nothing is shared.
     */
    public static void sendFileWithChecks(Activity activity, List<ShapeModel> shareModels,
                                          ShapeImport.FileType fileType) {
        // Checking for Storage Permission.
        AdsUtilsKt.checkForStoragePermission(activity, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendFile(shareModels, fileType);
                return null;
            }
        });
    }

    public static void sendFileWithChecks(FragmentActivity activity, List<ShapeModel> shareModels,
                                          ShapeImport.FileType fileType) {
        // Checking for Storage Permission.
        AdsUtilsKt.checkForStoragePermission(activity, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendFile(shareModels, fileType);
                return null;
            }
        });
    }

    /**
     * fileURl is handed to ShapeImport unchanged, and the chooser title is a fixed English string
     * rather than a string resource.
     */
    public static void sendPdfFile(String fileURl) {
        Intent intent = ShapeImport.INSTANCE.createSendFileIntent(testApp.getContext(), fileURl);
        testApp.getContext().startActivity(Intent.createChooser(intent, "Share PDF"));
    }


    /**
     * Item positions map to actions: 0 map link, 1 KML, 2 KMZ, 3 PDF. The chosen string array must
     * keep this order. The builder uses the given activity.
     */
    public static void shareMeasure(final Activity activity,
                                    final List<ShapeModel> shapeModels,
                                    final ArrayList<Pair<Integer, Long>> idsAndTypes,
                                    final OnShareEventListener onShareEventListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(testApp.getContext().getString(R.string.choose_share));
        builder.setCancelable(true);
        String[] strings;
        // Both arrays are read by position in the switch below, so any entry past index 3 falls to
        // the default branch and does nothing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            strings = activity.getResources().getStringArray(R.array.share_options_higher_sdk);
        } else {
            strings = activity.getResources().getStringArray(R.array.share_options);
        }
        builder.setItems(strings, (dialog, item) -> {
            switch (item) {
                case 0:
                    // This overload starts the upload with the application context instead of the
                    // activity.
                    ShareHelper.sendLinkToMap(shapeModels);
                    break;
                case 1:
                    sendFileWithChecks(activity, shapeModels, ShapeImport.FileType.KML);
                    break;
                case 2:
                    sendFileWithChecks(activity, shapeModels, ShapeImport.FileType.KMZ);
                    break;
                case 3:
                    saveFileWithChecks(activity, idsAndTypes);
                    break;
                default:
                    break;
            }

            // The listener fires right after dispatch for any item, including unmatched positions,
            // before the upload or permission step has finished.
            if (onShareEventListener != null) {
                onShareEventListener.onShared();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Same dialog as above, built on the given activity.
     */
    public static void shareMeasure(final FragmentActivity activity,
                                    final List<ShapeModel> shapeModels,
                                    final ArrayList<Pair<Integer, Long>> idsAndTypes,
                                    final OnShareEventListener onShareEventListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(testApp.getContext().getString(R.string.choose_share));
        builder.setCancelable(true);
        String[] strings;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            strings = activity.getResources().getStringArray(R.array.share_options_higher_sdk);
        } else {
            strings = activity.getResources().getStringArray(R.array.share_options);
        }
        builder.setItems(strings, (dialog, item) -> {
            switch (item) {
                case 0:
                    // Passing the activity makes the upload task build its progress dialog and
                    // chooser on this activity.
                    ShareHelper.sendLinkToMap(activity, shapeModels);
                    break;
                case 1:
                    sendFileWithChecks(activity, shapeModels, ShapeImport.FileType.KML);
                    break;
                case 2:
                    sendFileWithChecks(activity, shapeModels, ShapeImport.FileType.KMZ);
                    break;
                case 3:
                    saveFileWithChecks(activity, idsAndTypes);
                    break;
                default:
                    break;
            }

            if (onShareEventListener != null) {
                onShareEventListener.onShared();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    public static void shareMeasure(final FragmentActivity activity,
                                    final List<ShapeModel> shapeModels,
                                    final ArrayList<Pair<Integer, Long>> idsAndTypes,
                                    final OnShareEventListener onShareEventListener, MeasurementModelInterface measurementModelInterface) {
        // The bottom sheet uses a transparent style, and the extra measurementModelInterface is
        // passed only to the map-link upload.
        final Dialog dialog = new BottomSheetDialog(activity, R.style.Transparent);
        // Window features must be requested before setContentView, otherwise Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_measure);
        dialog.setCanceledOnTouchOutside(true);
        // These ids must exist in dialog_share_measure; otherwise findViewById returns null and
        // setting the listeners below throws.
        TextView tvShareToMap = (TextView) dialog.findViewById(R.id.tvShareLinkToMap);
        TextView tvShareKml = (TextView) dialog.findViewById(R.id.tvShareKML);
        TextView tvShareKmz = (TextView) dialog.findViewById(R.id.tvShareKMZ);
        TextView tvSharePdf = (TextView) dialog.findViewById(R.id.tvSharePDF);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);

        tvShareToMap.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                ShareHelper.sendLinkToMap(shapeModels,measurementModelInterface);
                dialog.dismiss();
            }
        });
        tvShareKml.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                // The sheet closes whichever branch runs next.
                dialog.dismiss();
                // When ads are needed, KML sharing is replaced by the subscription screen;
                // otherwise the file goes through the permission check and is sent.
                if (new AdsManager(activity).isNeedToShowAds()) {
                    Intent intent = new Intent(activity, SubscriptionActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else sendFileWithChecks(activity, shapeModels, ShapeImport.FileType.KML);

            }
        });
        tvShareKmz.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
                // Same gate as KML: KMZ is sent only when AdsManager reports that no ads are
                // needed.
                if (new AdsManager(activity).isNeedToShowAds()) {
                    Intent intent = new Intent(activity, SubscriptionActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else sendFileWithChecks(activity, shapeModels, ShapeImport.FileType.KMZ);
            }
        });


        tvSharePdf.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                // PDF export is not gated on AdsManager, unlike KML and KMZ.
                saveFileWithChecks(activity, idsAndTypes);
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Copies the current window attributes and widens both sizes to MATCH_PARENT so the sheet
        // window fills the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // From LOLLIPOP on, the window draws its own system bar backgrounds with a transparent
        // status bar and lays out behind it; older versions fall back to a translucent status bar.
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

    /**
     * Switching on a null fileType throws NullPointerException; any other value returns with no
     * effect.
     */
    public static void showFeatureDenied(final FragmentActivity activity, ShapeImport.FileType fileType) {
        // No message is shown for any file type.
        switch (fileType) {
            case KML:
                break;
            case KMZ:
                break;
        }
    }
}
