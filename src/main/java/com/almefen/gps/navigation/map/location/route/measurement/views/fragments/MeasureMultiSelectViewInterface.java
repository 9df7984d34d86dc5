/*
 * Declares what a presenter of the saved measurement list may ask of the screen that shows it. It
 * can read the context, the host activity, the items, and the group, type and selection chosen. It
 * can also replace the shown list, change items, run the action mode, set sorting and selection,
 * and show messages or locked features.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.almefen.gps.navigation.map.location.route.measurement.FeatureGuard;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/** The saved list as its presenter drives it. */
public interface MeasureMultiSelectViewInterface {
    Context getContext();

    AppCompatActivity getHostActivity();

    List<MeasurementModelInterface> getAllItems();

    RlGroupModel getSelectedGroup();

    String getSelectedType();

    List<MeasurementModelInterface> getSelectedItems();

    void deleteItems(List<MeasurementModelInterface> items);

    void updateItems(List<MeasurementModelInterface> items);

    void setGroupsFilterItems(List<RlGroupModel> items);

    /**
     * A LinkedHashMap keeps its entries in the order they were put in, so the screen reads them in
     * the presenter's order.
     */
    void setTypeSelections(LinkedHashMap<String, Integer> types);

    /**
     * The data, its ordering and the filter text come together in one call.
     */
    void setResultList(List<MeasurementModelInterface> data, Comparator<MeasurementModelInterface> sort, String filter);

    void startActionMode();

    void finishActionMode();

    void onActionModeFinished();

    void setSelectedSorting(int sortType);

    void showErrorMessage(String msg);

    void showSuccessMessage(String msg);

    void setSelection(List<MeasurementModelInterface> selection);

    void showFeatureIsLocked(List<FeatureGuard.FAM_FEATURE> features);
}
