/*
 * A camera settings screen that lets the user choose one grid option from a list and saves it to
 * SharedPrefs. When attached, it hides the camera UI and sends back presses to doBack. When its
 * view is created, it loads the saved index, fills the list from two parallel string arrays and
 * wires up the toolbar buttons. A tap in the list changes only selectedPos. Done saves and leaves
 * the screen, while back with an unsaved change first asks to save or discard. On detach, the
 * camera UI is shown again, told to update its grid, and its back listener is cleared.
 */
package com.almefen.gps.navigation.map.location.route.Camera.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almefen.gps.navigation.map.location.route.Camera.CameraActivity;
import com.almefen.gps.navigation.map.location.route.Camera.adapter.GridAdapter;
import com.almefen.gps.navigation.map.location.route.Camera.preview.Preview;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

import org.jetbrains.annotations.Nullable;

public class GridFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout mToolbar_back;
    private RelativeLayout mToolbar_done;
    private TextView mtv_toolbar_title;
    RecyclerView gridRecycler;

    /**
     * Parallel arrays from resources: gridEntries holds the labels shown in the list, and
     * gridValues holds the strings stored under "preference_grid" at the same index.
     */
    String[] gridValues;
    String[] gridEntries;

    /**
     * Index of the pending choice. It starts at the saved GRID_POS and is changed only by in-range
     * list taps, so gridValues[selectedPos] stays valid.
     */
    int selectedPos;
    private Preview preview;
    CameraActivity cameraActivity;

    public GridFragment() {
    }

    /**
     * onAttach overwrites this field with the attached activity whenever one is available.
     */
    public GridFragment(CameraActivity cameraActivity) {
        this.cameraActivity=cameraActivity;
    }

    /** The camera screen that hosts this fragment, while attached. */
    private androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    private void onSaveConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        saveData();
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        getLifecycleActivity().getSupportFragmentManager().popBackStack();
    }

    private void confirmDialog() {
        if (!isRemoving()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
            builder.setMessage(getString(R.string.discard_message));
            builder.setPositiveButton(getString(R.string.save), (dialog, which) -> onSaveConfirmed(dialog, which));
            builder.setNegativeButton(getString(R.string.discard), (dialog, which) -> onDiscardConfirmed(dialog, which));
            AlertDialog ad = builder.create();
            ad.show();
        }
    }

    /**
     * Full-screen bottom-sheet prompt used when leaving with a changed selection. It is built on
     * cameraActivity, so that field must already be set.
     */
    private void confirmDialog_() {
        Dialog dialog = new BottomSheetDialog(cameraActivity, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_camera);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        tvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                // Discarding only pops the screen, so the saved preferences keep their old values.
                dialog.dismiss();
                getLifecycleActivity().getSupportFragmentManager().popBackStack();
            }
        });
        tvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                // saveData both stores the choice and pops the back stack, so no separate pop is
                // needed here.
                dialog.dismiss();
                saveData();
            }
        });

        // The window attributes are copied and then stretched to fill the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // On Lollipop and later, the sheet draws behind a transparent status bar. Older versions
        // fall back to a translucent status bar.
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

    private void handleBack() {
        doBack();
    }

    private void onToolbarBackClick(View v) {
        onClick(v);
    }

    private int getGridPos() {
        // Falls back to 0, the first list entry, when no grid position has been saved yet.
        return SharedPrefs.getInt(getLifecycleActivity(), "GRID_POS", 0);
    }

    private void onToolbarDoneClick(View v) {
        onClick(v);
    }

    private boolean isChanges() {
        // True only when the user picked a different row from the saved one. For example, saved 0
        // and tapped 2 gives true, so back shows the prompt.
        return selectedPos != getGridPos();
    }

    private void onGridItemSelected(int pos, View v) {
        // This bounds check keeps saveData from indexing gridValues out of range.
        if (pos >= 0 && pos < gridValues.length)
            selectedPos = pos;
    }

    private void onCliks() {
        mToolbar_back.setOnClickListener(v -> onToolbarBackClick(v));

        mToolbar_done.setOnClickListener(v -> onToolbarDoneClick(v));
    }

    private void setAdapter() {
        gridValues = getResources().getStringArray(R.array.preference_grid_values);
        gridEntries = getResources().getStringArray(R.array.preference_grid_entries);

        gridRecycler.setLayoutManager(new LinearLayoutManager(getLifecycleActivity(), RecyclerView.VERTICAL, false));

        // The adapter shows only the labels and reports the tapped row index back through the
        // callback.
        GridAdapter gridAdapter = new GridAdapter(getLifecycleActivity(), gridEntries, (i, v) -> onGridItemSelected(i, v));
        gridRecycler.setAdapter(gridAdapter);
    }

    public void doBack() {
        if (isChanges()) {
            confirmDialog_();
        } else
            getLifecycleActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // getActivity can be null here, so the camera wiring only happens when an activity is
        // present.
        if (getLifecycleActivity() != null) {

            cameraActivity = (CameraActivity) getLifecycleActivity();
            cameraActivity.hideUi();
            cameraActivity.setOnBackPressedListener(() -> handleBack());
        }
    }

    @Override
    public void onClick(View v) {

        // Both toolbar buttons go through this switch. Other view ids are ignored.
        switch (v.getId()) {
            case R.id.toolbar_back:
                doBack();
                break;
            case R.id.toolbar_done:
                saveData();
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ratio, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes onAttach. updateGrid runs after the choice has been written, so the camera can
        // pick up the new grid.
        if (getLifecycleActivity() != null) {
            ((CameraActivity) getLifecycleActivity()).showUI();
            ((CameraActivity) getLifecycleActivity()).updateGrid();
            ((CameraActivity) getLifecycleActivity()).setOnBackPressedListener(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar_back=view.findViewById(R.id.toolbar_back);
        mToolbar_done=view.findViewById(R.id.toolbar_done);
        mtv_toolbar_title=view.findViewById(R.id.tv_toolbar_title);
        mtv_toolbar_title.setText(getString(R.string.grid));
        // Reads from cameraActivity, so the constructor or onAttach must have set it before the
        // view is created.
        preview=cameraActivity.getPreview();
        // Must be set before the adapter is built, so that isChanges compares against the saved
        // value from the start.
        selectedPos=getGridPos();
        gridRecycler=view.findViewById(R.id.grid_recyclerView);
        // setAdapter also loads gridValues, which saveData needs.
        setAdapter();
        onCliks();
    }

    /**
     * Writes the index and its matching value, then leaves. For example, selectedPos 1 stores 1
     * under GRID_POS and gridValues[1] under "preference_grid".
     */
    public void saveData() {
        SharedPrefs.save(getLifecycleActivity(), "GRID_POS", selectedPos);
        SharedPrefs.save(getLifecycleActivity(), "preference_grid", gridValues[selectedPos]);
        // The pop comes after both saves, so the preferences already hold the new choice when the
        // screen is removed.
        getLifecycleActivity().getSupportFragmentManager().popBackStack();
    }
}
