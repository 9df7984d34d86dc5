/*
 * Builds and shows full-screen bottom-sheet dialogs for editing, deleting or abandoning a
 * measurement. Each static method follows the same steps: it puts a layout into a
 * BottomSheetDialog and wires click handlers. The handlers act on the shared Data singleton, the
 * testApp context, GuiFactory or the static Share flags. The method then stretches the dialog
 * window to match the parent, with a transparent status bar, before showing it. Several handlers
 * cast testApp.getContext() to ActivityDrawer, so that context must be an ActivityDrawer when they
 * run.
 */
package com.almefen.gps.navigation.map.location.route.measurement.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.gui.GuiFactory;
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.FreeMapState;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.example.appcenter.utilities.OnSingleClickListener;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivitySaveMeasurement;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivitySavePoi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no fields or state of its own; every method is static and creates a fresh dialog per call.
 */
public class MeasuresDialogs {
    /**
     * Offers two choices for mmi: reshape it on the map or open its information screen. A
     * measurement of type 4 is routed to the POI screens, and every other type goes to the general
     * measurement screens.
     */
    public static void chooseEditMode(final MeasurementModelInterface mmi, Context context) {
        final Dialog dialog = new BottomSheetDialog(context, R.style.Transparent);
        // requestFeature must run before setContentView, because Android rejects window features
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_measure);
        // Tapping outside only dismisses, so nothing is saved or changed unless a labelled option
        // is clicked.
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_form = (TextView) dialog.findViewById(R.id.tvEditMeasureForm);
        TextView tv_information = (TextView) dialog.findViewById(R.id.tvEditMeasureInfomation);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.ivClose);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                dialog.dismiss();
            }
        });
        Log.e("TAG", "chooseEditMode: "+mmi.getType());
        // OnSingleClickListener is used rather than a plain listener so a double tap does not
        // start the target activity twice.
        tv_information.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                if (mmi.getType() == 4) {
                    // For type 4, opens ActivitySavePoi with request code 5, the id and the first
                    // coordinate. The coordinate list must therefore be non-empty. ActivityDrawer
                    // gets its result back under code 5, which keeps it apart from code 3 used
                    // below.
                    ActivitySavePoi.startForResult((ActivityDrawer) testApp.getContext(), 5, mmi.getId(), mmi.getCoordinateList().get(0));
                    dialog.dismiss();
                } else {
                    ((ActivityDrawer) testApp.getContext()).startActivityForResult(new Intent(testApp.getContext(), ActivitySaveMeasurement.class), 3);
                    ((ActivityDrawer) testApp.getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // The dialog is dismissed on both branches once the activity is started.
                    dialog.dismiss();
                }
            }
        });

        // The shape editor is built first, using GUI kind 4 for type-4 measurements and kind 1 for
        // all others. The shape is then marked for editing and the current tool set to the
        // measurement's type. For example, a type-2 measurement gets GUI 1 and tool 2.
        tv_form.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                Log.e("TAG", "chooseEditMode: "+mmi.getType());
                if (mmi.getType() == 4) {
                    new GuiFactory().buildGui(4, mmi);
                } else {
                    new GuiFactory().buildGui(1, mmi);
                }
                // setForEditing runs after buildGui, so the editing state is applied once the
                // matching GUI exists.
                mmi.getHelper().getShape().setForEditing();
                Data.getInstance().setTool(mmi.getType());
                dialog.dismiss();
            }
        });
        // Copying the current attributes first means only width and height change; gravity,
        // animations and the other dialog attributes stay as the style set them.
        WindowManager.LayoutParams wind = new WindowManager.LayoutParams();
        Window midle = dialog.getWindow();
        wind.copyFrom(midle.getAttributes());
        wind.width = WindowManager.LayoutParams.MATCH_PARENT;
        wind.height = WindowManager.LayoutParams.MATCH_PARENT;
        midle.setAttributes(wind);
        // On API 21 and above, the window draws its own system bar background with a transparent
        // status bar, and content is laid out behind it. setStatusBarColor does not exist on
        // earlier versions, so they fall back to a translucent status bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = midle;
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            midle.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    /**
     * Offers three actions for a point: move its location on the map, type in coordinates, or open
     * its information screen. The type-4 branching is the same as in chooseEditMode.
     */
    public static void choosePoiEditMode(final MeasurementModelInterface measurement, Context context) {
        final Dialog dialog = new BottomSheetDialog(context, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_poi_measure);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_location = (TextView) dialog.findViewById(R.id.tvEditPOILocation);
        TextView tv_coordinate = (TextView) dialog.findViewById(R.id.tvEnterCoordinates);
        TextView tv_information = (TextView) dialog.findViewById(R.id.tvEditPOIInformation);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.ivClose);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                dialog.dismiss();
            }
        });
        Log.e("TAG", "chooseEditMode: "+measurement.getType());
        tv_location.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                // Same GUI selection as the form option of chooseEditMode: kind 4 for type 4, kind
                // 1 otherwise, followed by setForEditing and setting the tool.
                if (measurement.getType() == 4) {
                    new GuiFactory().buildGui(4, measurement);
                } else {
                    new GuiFactory().buildGui(1, measurement);
                }
                measurement.getHelper().getShape().setForEditing();
                Data.getInstance().setTool(measurement.getType());
                dialog.dismiss();
            }
        });
        tv_coordinate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                // The coordinate dialog is built with the application-level testApp context, not
                // the context passed into this method.
                CoordinatesEnterDialog coordinatesEnterDialog = new CoordinatesEnterDialog(testApp.getContext(), measurement );
                coordinatesEnterDialog.show();
                dialog.dismiss();
            }
        });
        tv_information.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                // This handler dismisses before launching, whereas chooseEditMode dismisses after;
                // either way the sheet is closed once the click is handled.
                dialog.dismiss();
                if (measurement.getType() == 4) {
                    // Needs at least one coordinate in the list, since element 0 is passed as the
                    // point's position.
                    ActivitySavePoi.startForResult((ActivityDrawer) testApp.getContext(), 5, measurement.getId(), measurement.getCoordinateList().get(0));
                } else {
                    ((ActivityDrawer) testApp.getContext()).startActivityForResult(new Intent(testApp.getContext(), ActivitySaveMeasurement.class), 3);
                    ((ActivityDrawer) testApp.getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }
        });



        WindowManager.LayoutParams wind = new WindowManager.LayoutParams();
        Window midle = dialog.getWindow();
        wind.copyFrom(midle.getAttributes());
        wind.width = WindowManager.LayoutParams.MATCH_PARENT;
        wind.height = WindowManager.LayoutParams.MATCH_PARENT;
        midle.setAttributes(wind);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = midle;
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            midle.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    /**
     * Asks for confirmation, then removes the current measurement from Data. Before deleting, it
     * records that measurement's id in shared preferences under DeleteIds.
     */
    public static void deleteMeasureConfirm(Context context) {
        final Dialog dialog = new BottomSheetDialog(context, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_measure);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_delete = (TextView) dialog.findViewById(R.id.tvDelete);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.ivClose);
        // Nothing is deleted until this option is clicked; the close icon and outside taps leave
        // the measurement untouched.
        tv_delete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                // Append the current measurement's id to the stored list of deleted ids
                List<String> uniqueDeleteIds;
                // DeleteIds holds a JSON array of strings. An empty string means nothing has been
                // recorded yet, so the list starts empty. For example, a stored ["a"] becomes
                // ["a","b"] once "b" is added, and that array is written back.
                String deletedIds = SharedPrefs.getString(context, "DeleteIds");
                uniqueDeleteIds = new ArrayList<>();
                Gson gson = new Gson();
                // The TypeToken carries the generic List<String> type so Gson can build a string
                // list from the array and write it back the same way.
                Type type = new TypeToken<List<String>>() {
                }.getType();
                if (!deletedIds.isEmpty()) {
                    uniqueDeleteIds = gson.fromJson(deletedIds, type);
                }
                // There is no duplicate check, so deleting a measurement with an id already in the
                // list appends that id a second time.
                uniqueDeleteIds.add(Data.getInstance().getCurrentMeasuring().getUniqueMeasureIdString());
                String json = gson.toJson(uniqueDeleteIds, type);
                SharedPrefs.save(context, "DeleteIds", json);
                Log.e("TAG", "onSingleClick: " + SharedPrefs.getString(context, "DeleteIds"));
                // The id is read and saved before helper().delete() runs. After that come clearing
                // the GUI and switching the map controller to a new FreeMapState, in that order.
                Data.getInstance().getCurrentMeasuring().getHelper().delete();
                Data.getInstance().getGui().clearGuiWithMeasure();
                Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
                dialog.dismiss();
            }
        });

        iv_close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams wind = new WindowManager.LayoutParams();
        Window midle = dialog.getWindow();
        wind.copyFrom(midle.getAttributes());
        wind.width = WindowManager.LayoutParams.MATCH_PARENT;
        wind.height = WindowManager.LayoutParams.MATCH_PARENT;
        midle.setAttributes(wind);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = midle;
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            midle.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        dialog.show();
    }

    /**
     * Discards unsaved changes to the measurement in progress. If one exists, its shape is
     * restored to its initial state. The GUI is then cleared, the selected measure updated, and
     * testApp told the state is "saved_measure_selected".
     */
    public static void endMeasuring(Context context) {
        final Dialog dialog = new BottomSheetDialog(context, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_end_measuring_without_saving);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.btn_confirm);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.ivClose);
        tv_confirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                dialog.dismiss();
                // The null check guards only the shape restore. clearGui, updateSelectedMeasure
                // and the state change run even when no measurement is current.
                if (Data.getInstance().getCurrentMeasuring() != null) {
                    Data.getInstance().getCurrentMeasuring().getHelper().getShape().restoreInitialState();
                }
                Data.getInstance().getGui().clearGui();
                Data.updateSelectedMeasure();
                // The state change is reported through the application-level context rather than
                // the context this dialog was built with.
                testApp.stateChanged("saved_measure_selected", testApp.getContext());
            }
        });

        iv_close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams wind = new WindowManager.LayoutParams();
        Window midle = dialog.getWindow();
        wind.copyFrom(midle.getAttributes());
        wind.width = WindowManager.LayoutParams.MATCH_PARENT;
        wind.height = WindowManager.LayoutParams.MATCH_PARENT;
        midle.setAttributes(wind);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = midle;
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            midle.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        dialog.show();
    }

    /**
     * Same confirmation layout as endMeasuring. Here, confirming resets the static Share mode
     * values and finishes the activity held in ActivityDrawer.mActivity instead of touching the
     * current measurement. If mActivity is null, confirming only dismisses the sheet.
     */
    public static void endMeasuring_(Activity activity) {
        final Dialog dialog = new BottomSheetDialog(activity, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_end_measuring_without_saving);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_confirm = dialog.findViewById(R.id.btn_confirm);
        ImageView iv_close = dialog.findViewById(R.id.ivClose);
        tv_confirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                dialog.dismiss();
                if (ActivityDrawer.mActivity != null) {
                    // Taskclear, MEASURE_MODE, TYPE_MY_MEASUREMENT and EDIT_MEASURE_TYPE are set
                    // back to -1. MEASURE_MODE_MANUAL and MEASURE_MODE_GPS are reassigned their
                    // values 1 and 2, so later code sees those starting values.
                    Share.Taskclear = -1;
                    Share.MEASURE_MODE = -1;
                    Share.TYPE_MY_MEASUREMENT = -1;
                    Share.MEASURE_MODE_MANUAL = 1;
                    Share.MEASURE_MODE_GPS = 2;
                    Share.EDIT_MEASURE_TYPE = -1;
                    // The finished activity is the static ActivityDrawer.mActivity, which need not
                    // be the activity passed in as a parameter.
                    ActivityDrawer.mActivity.finish();
                    // The fade is requested on the passed activity straight after finish, since
                    // Android applies overridePendingTransition only when it directly follows
                    // finish or a start call.
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

        iv_close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams wind = new WindowManager.LayoutParams();
        Window midle = dialog.getWindow();
        wind.copyFrom(midle.getAttributes());
        wind.width = WindowManager.LayoutParams.MATCH_PARENT;
        wind.height = WindowManager.LayoutParams.MATCH_PARENT;
        midle.setAttributes(wind);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = midle;
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            midle.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        dialog.show();
    }
}
