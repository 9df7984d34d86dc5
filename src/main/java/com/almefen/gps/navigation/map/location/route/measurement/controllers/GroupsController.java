/*
 * Shows and handles the dialogs that create, rename, recolor, show or hide, and delete groups.
 * Every path that changes a group sets its sync flag to "false", saves it, then reports through an
 * OnChangeListener. Editing in the sheet dialog re-links the group's distances, fields and POIs to
 * it. Deleting detaches those records and queues the group's unique id in SharedPrefs under
 * "DeleteGroupIds" before the group itself is deleted. A local id of -1 is treated throughout as a
 * group not yet stored.
 */
package com.almefen.gps.navigation.map.location.route.measurement.controllers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel;
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.color_picker.ColorDialog;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Errors;
import com.example.appcenter.utilities.OnSingleClickListener;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Validator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class GroupsController {

    private static final String TAG = "GroupsController";

    /**
     * Flips the visible flag. The listener is called with no null check, so it must be non-null,
     * and it receives onGroupUpdated for a visibility change as well.
     */
    public static void changeGroupVisibility(RlGroupModel group, OnChangeListener<RlGroupModel> listener) {
        group.setVisible(!group.isVisible());
        group.setIsSync("false");
        group.save();
        listener.onGroupUpdated(group);
    }

    /**
     * Sets visibility to isSwitch instead of flipping it, so a repeat with the same value changes
     * nothing but still saves and notifies. isSwitch is unboxed, so a null would throw.
     */
    public static void changeGroupVisibility(RlGroupModel group, OnChangeListener<RlGroupModel> listener, Boolean isSwitch) {
        group.setVisible(isSwitch);
        group.setIsSync("false");
        group.save();
        listener.onGroupUpdated(group);
    }

    /**
     * onGroupCreated fires when a new group is saved and onGroupUpdated when an edited one is
     * saved. onGroupDeleted fires after removal, and onGroupUnchanged fires only when
     * createOrEditGroup is cancelled.
     */
    public interface OnChangeListener<T> {
        void onGroupCreated(T group);

        void onGroupUpdated(T group);

        void onGroupDeleted(T group);

        void onGroupUnchanged();
    }

    /**
     * Does nothing when group is null. The group object is changed only when Save passes its
     * checks; until then the chosen color lives only in colorSelected.
     */
    public static void setCreateGroupDialog(Context context, RlGroupModel group, OnChangeListener<RlGroupModel> listener) {

        // A one-element array lets the lambdas below update the chosen color, since they may only
        // capture effectively final locals.
        int[] colorSelected = new int[1];
        if (group != null) {
            Dialog dialog = new BottomSheetDialog(context, R.style.Transparent);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_create_new_group);
            dialog.setCanceledOnTouchOutside(true);

            EditText txtName = dialog.findViewById(R.id.edt_name);
            TextView txtTitle = dialog.findViewById(R.id.txt_title);
            TextView txtSend = dialog.findViewById(R.id.btn_save);
            ImageView imgClose = dialog.findViewById(R.id.ivClose);
            ImageView ivcolorpicker = dialog.findViewById(R.id.iv_color_picker_icon);
            CardView btnColor = dialog.findViewById(R.id.select_color);

            // A new group gets a random color before the card is painted, so the sheet opens with
            // that color already chosen.
            if (group.getLocalId() == -1) {
                group.setColorInt(ColorDialog.getRandomColor());
                txtTitle.setText(context.getResources().getString(R.string.create_new_group));
            } else {
                txtTitle.setText(context.getResources().getString(R.string.edit_group));
            }
            // A tap on the color card is forwarded to the picker icon, so both open the same
            // ColorDialog.
            btnColor.setOnClickListener(view -> {
                ivcolorpicker.performClick();
            });
            btnColor.setCardBackgroundColor(group.getColorInt());
            colorSelected[0] = group.getColorInt();

            if (group.getName() != null) {
                txtName.setText(group.getName());
            }

            // Save runs three checks in order. A blank or whitespace-only name shows a toast. Next
            // comes Validator.isEmpty. Last, only for a new group, a name that groupExists finds
            // shows "group exists". An existing group can therefore keep or take a name that is
            // already used. After any failed check the sheet stays open.
            txtSend.setOnClickListener(view -> {
                boolean isNewGroup = group.getLocalId() == -1;
                // The name is checked and stored as typed, without trimming; for example, " Farm"
                // passes the blank check and is saved with its leading space.
                boolean exists = RlDbProvider.INSTANCE.groupExists(txtName.getText().toString());
                boolean isEmptyNameError = new Validator(context).isEmpty(txtName);
                if (txtName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.enter_group_name_error), Toast.LENGTH_LONG).show();
                } else {
                    if (isEmptyNameError || (isNewGroup && exists)) {
                        if (!isEmptyNameError) {
                            Toast.makeText(context, context.getString(R.string.group_exists), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        group.setName(txtName.getText().toString());
                        group.setColorInt(colorSelected[0]);
                        group.setIsSync("false");
                        group.save();

                        // After an edit, every distance, field and POI of this group, found under
                        // the name just saved, is re-linked to it and marked unsynced; those of
                        // another group with the same name stay in theirs.
                        if (!isNewGroup) {
                            // Each matching record is read again through getDistance by its unique
                            // id, and that copy is the one changed and saved; fields and POIs
                            // follow the same steps.
                            List<RlDistanceModel> list2 = RlDbProvider.INSTANCE.getDistanceByGroup(txtName.getText().toString());
                            for (int i = 0; i < list2.size(); i++) {
                                if (list2.get(i).getGroup().getLocalId() != group.getLocalId()) continue;
                                RlDistanceModel rlDistance = RlDbProvider.INSTANCE.getDistance(list2.get(i).getRlUniqueId());
                                rlDistance.setIsSync("false");
                                rlDistance.setGroup(group);
                                rlDistance.setGroupModel(group);
                                rlDistance.save();
                            }

                            List<RlFieldModel> list3 = RlDbProvider.INSTANCE.getFieldsByGroup(txtName.getText().toString());
                            for (int j = 0; j < list3.size(); j++) {
                                if (list3.get(j).getGroup().getLocalId() != group.getLocalId()) continue;
                                RlFieldModel rlField = RlDbProvider.INSTANCE.getField(list3.get(j).getRlUniqueId());
                                rlField.setIsSync("false");
                                rlField.setGroup(group);
                                rlField.setGroupModel(group);
                                rlField.save();
                            }

                            List<RlPoiModel> list4 = RlDbProvider.INSTANCE.getPoiByGroup(txtName.getText().toString());
                            for (int k = 0; k < list4.size(); k++) {
                                if (list4.get(k).getGroup().getLocalId() != group.getLocalId()) continue;
                                RlPoiModel poi = RlDbProvider.INSTANCE.getPoi(list4.get(k).getRlUniqueId());
                                poi.setIsSync("false");
                                poi.setGroup(group);
                                poi.setGroupModel(group);
                                poi.save();
                            }

                        }

                        // Here the listener may be null, unlike in changeGroupVisibility.
                        if (listener != null) {
                            if (isNewGroup) {
                                listener.onGroupCreated(group);
                            } else {
                                listener.onGroupUpdated(group);
                            }
                        }
                        // The sheet is dismissed only after a successful save, which leaves it
                        // open to correct the name after a failed check.
                        dialog.dismiss();

                    }
                }


            });
            imgClose.setOnClickListener(view -> {
                dialog.dismiss();
            });
            // A picked color only repaints the card and updates colorSelected. The group takes it
            // on a successful Save, so closing the sheet discards the pick.
            ivcolorpicker.setOnClickListener(
                    v -> ColorDialog.show(context,
                            colorSelected[0],
                            new ColorDialog.OnResultListener() {
                                @Override
                                public void onColorPicked(int newColor) {
                                    btnColor.setCardBackgroundColor(newColor);
                                    colorSelected[0] = newColor;
                                }

                                @Override
                                public void onCancel() {

                                }
                            })
            );
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            // From Lollipop on, the window draws its own status bar background, makes it
            // transparent and lays content out behind it. Older versions get a translucent status
            // bar instead.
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
    }

    /**
     * Shows a confirmation sheet; the delete action detaches the group's records, queues the group
     * id, deletes the group and notifies the listener, which may be null.
     */
    public static void deleteGroup(Context context, RlGroupModel group, OnChangeListener<RlGroupModel> listener) {
        Dialog dialog = new BottomSheetDialog(context, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_group);
        dialog.setCanceledOnTouchOutside(true);

        TextView delete = dialog.findViewById(R.id.tvDelete);
        ImageView imgClose = dialog.findViewById(R.id.ivClose);
        delete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                // The pending-deletion list is stored as a JSON array of unique ids, and an empty
                // stored string starts a new list. For example, stored ["a"] plus group id "b"
                // gives ["a","b"]. An id that is already present is appended again.
                String listAsString = SharedPrefs.getString(context, "DeleteGroupIds");
                List<String> list = new ArrayList<>();
                Gson gson = new Gson();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                if (!listAsString.isEmpty()) {
                    list = gson.fromJson(listAsString, type);
                }
                list.add(group.getRlUniqueId());

                listAsString = gson.toJson(list, type);
                SharedPrefs.save(context, "DeleteGroupIds", listAsString);
                Log.e("TAG", "onSingleClick: " + SharedPrefs.getString(context, "DeleteGroupIds"));
                // Unlike the edit path, records are found by the group's name with no local-id
                // check, so every record returned for that name loses its group. Each one is
                // re-read by unique id, marked unsynced and saved with both group references set
                // to null.
                List<RlDistanceModel> list2 = RlDbProvider.INSTANCE.getDistanceByGroup(group.getName());
                for (int i = 0; i < list2.size(); i++) {
                    RlDistanceModel rlDistance = RlDbProvider.INSTANCE.getDistance(list2.get(i).getRlUniqueId());
                    rlDistance.setIsSync("false");
                    rlDistance.setGroup(null);
                    rlDistance.setGroupModel(null);
                    rlDistance.save();
                }

                List<RlFieldModel> list3 = RlDbProvider.INSTANCE.getFieldsByGroup(group.getName());
                for (int j = 0; j < list3.size(); j++) {
                    RlFieldModel rlField = RlDbProvider.INSTANCE.getField(list3.get(j).getRlUniqueId());
                    rlField.setIsSync("false");
                    rlField.setGroup(null);
                    rlField.setGroupModel(null);
                    rlField.save();
                }

                List<RlPoiModel> list4 = RlDbProvider.INSTANCE.getPoiByGroup(group.getName());
                for (int k = 0; k < list4.size(); k++) {
                    RlPoiModel poi = RlDbProvider.INSTANCE.getPoi(list4.get(k).getRlUniqueId());
                    poi.setIsSync("false");
                    poi.setGroup(null);
                    poi.setGroupModel(null);
                    poi.save();
                }
                // The group is deleted only after its records are detached and its id is queued;
                // the listener then receives the same object.
                group.delete();
                if (listener != null) {
                    listener.onGroupDeleted(group);
                }
                dialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });
        // Unlike the create sheet, this window is stretched to MATCH_PARENT in both directions
        // before the status bar flags are applied.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        wmlp.copyFrom(window.getAttributes());
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wmlp);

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

    /**
     * An AlertDialog path for creating or editing a group. It edits the group in place while the
     * user types or picks a color, so the name and color are recorded first. They are put back on
     * Cancel, on a back or outside cancel, or if building the dialog throws.
     */
    public static void createOrEditGroup(Context context, RlGroupModel group, OnChangeListener<RlGroupModel> listener) {

        if (group != null) {
            // The snapshot is taken before a new group gets its random color, so cancelling
            // restores the color the group had before, not the random one.
            String name = group.getName();
            int colorInt = group.getColorInt();
            try {
                AlertDialog.Builder d = new AlertDialog.Builder(context);
                d.setTitle((group.getLocalId() == -1) ? R.string.create_new_group : R.string.edit);
                View dialogContent = LayoutInflater.from(context).inflate(R.layout.group_create, null);
                EditText lengthField = dialogContent.findViewById(R.id.group_name);
                lengthField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every keystroke writes into the group, so the model holds unsaved text
                        // until OK succeeds or a cancel path restores it.
                        group.setName(s.toString());
                    }
                });
                Button selectColor = dialogContent.findViewById(R.id.select_color);
                if (group.getLocalId() == -1) {
                    group.setColorInt(ColorDialog.getRandomColor());
                }
                selectColor.setBackgroundColor(group.getColorInt());
                selectColor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ColorDialog.show(context,
                                group.getColorInt(),
                                new ColorDialog.OnResultListener() {
                                    @Override
                                    public void onColorPicked(int newColor) {
                                        selectColor.setBackgroundColor(newColor);
                                        // In this dialog a picked color goes straight into the
                                        // group, with no separate pending value.
                                        group.setColorInt(newColor);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
                if (group.getName() != null) {
                    lengthField.setText(group.getName());
                }
                d.setView(dialogContent);
                // The buttons get null listeners here, and their real handlers are set in the show
                // listener. That keeps the dialog open when OK fails its checks; an AlertDialog
                // button with a listener would otherwise dismiss it.
                d.setPositiveButton(R.string.ok, null);
                d.setNegativeButton(R.string.cancel, null);
                AlertDialog alertDialog = d.create();
                alertDialog.setOnShowListener(dialogInterface -> {
                    Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    okButton.setOnClickListener(view -> {
                        boolean isNewGroup = group.getLocalId() == -1;
                        boolean exists = RlDbProvider.INSTANCE.groupExists(lengthField.getText().toString());
                        boolean isEmptyNameError = new Validator(context).isEmpty(lengthField);
                        // A blank name is left to the Validator alone, and a duplicate name for a
                        // new group is shown as an error on the field rather than a toast.
                        // Existing groups skip the duplicate check.
                        if (isEmptyNameError || (isNewGroup && exists)) {
                            if (!isEmptyNameError) {
                                Errors.setError(context, lengthField, context.getString(R.string.group_exists));
                            }

                        } else {
                            group.setName(lengthField.getText().toString());
                            // As in the sheet dialog, this save resets the sync flag.
                            group.setIsSync("false");
                            group.save();
                            if (listener != null) {
                                if (isNewGroup) {
                                    listener.onGroupCreated(group);
                                } else {
                                    listener.onGroupUpdated(group);
                                }
                            }
                            alertDialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(view -> {
                        group.setName(name);
                        group.setColorInt(colorInt);
                        if (listener != null) {
                            listener.onGroupUnchanged();
                        }
                        alertDialog.dismiss();
                    });
                });
                // Handles the back key and outside taps, which do not go through the Cancel button
                // handler.
                alertDialog.setOnCancelListener(dialog1 -> {
                    group.setName(name);
                    group.setColorInt(colorInt);
                    if (listener != null) {
                        listener.onGroupUnchanged();
                    }
                });
                alertDialog.show();
            } catch (Exception e) {
                // On failure the snapshot is restored and the listener is not called.
                e.printStackTrace();
                group.setName(name);
                group.setColorInt(colorInt);
            }
        }
    }

}
