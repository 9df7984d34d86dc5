/*
 * Loads area names and codes for the country code saved in shared preferences from the STD codes
 * database and shows them in a searchable list. Picking a row or typing an exact area name opens
 * STDCodeResultActivity with that area's code, name and country. onCreateView opens the database,
 * fills isdList and binds ListViewAdapter to it, and updateData repeats that for a newly chosen
 * country. Every edit in the search bar runs through setData, which filters the adapter and
 * switches between the list and the error panel. Share.STDbtcityFalg is set when a result screen
 * starts, and onResume reads it to clear the search bar on return.
 */
package com.almefen.gps.navigation.map.location.route.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almefen.gps.navigation.map.location.route.BaseFragment;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.activity.STDCodeResultActivity;
import com.almefen.gps.navigation.map.location.route.adapter.ListViewAdapter;
import com.almefen.gps.navigation.map.location.route.db.StdCodesDataBaseHelper;
import com.almefen.gps.navigation.map.location.route.extensions.ActivityKt;
import com.almefen.gps.navigation.map.location.route.model.ISD;
import com.almefen.gps.navigation.map.location.route.utils.KeyboardUtilKt;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ByCityFragment extends BaseFragment {
    private static final String TAG = "ByCityFragment";
    ListView listView;
    SQLiteDatabase database;
    StdCodesDataBaseHelper dbHelper;
    EditText searchEditText;
    private ImageView img_search;
    String selectedCountry;
    LinearLayout errorLayout;
    private View rootView;
    /**
     * Rows for the current country in area-name order. Item clicks and the search button both read
     * this list by index or by scan.
     */
    private List<ISD> isdList = new ArrayList<>();
    private ArrayList<ISD> searchList = new ArrayList();
    private boolean isKeyboardShowing = false;
    private boolean isListFull;
    ListViewAdapter adapter;
    private ConstraintLayout llNoDataFound;
    /**
     * Code read from shared preferences under selected_country_code. It is bound as the query
     * parameter, and updateData replaces it.
     */
    String countryCode = "";
    private RelativeLayout rlDataContainer;

    @Override
    public int getLayoutId() {
        return R.layout.by_city_frament;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initActions() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on creation so that onResume leaves the search bar alone until a result screen
        // has been opened from this fragment.
        Share.STDbtcityFalg = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.by_city_frament, container, false);
        dbHelper = new StdCodesDataBaseHelper(getContext());
        listView = (ListView) rootView.findViewById(R.id.listview);
        searchEditText = (EditText) rootView.findViewById(R.id.search_bar);
        errorLayout = rootView.findViewById(R.id.error);
        img_search = rootView.findViewById(R.id.img_search);
        llNoDataFound = rootView.findViewById(R.id.llNoDataFound);
        rlDataContainer = rootView.findViewById(R.id.rlDataContainer);
        // The list and the error panel both start hidden, and setData decides which one shows once
        // rows are loaded.
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        // An IOException from createDataBase aborts with an Error. An SQLException from
        // openDataBase is only printed, and the readable database is still requested after it.
        try {
            dbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            dbHelper.openDataBase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        database = dbHelper.getReadableDatabase();

        countryCode = SharedPrefs.getString(mActivity, "selected_country_code");

        // Area rows for the stored country, sorted by area_name, with the code passed as a bound
        // argument rather than joined into the SQL text.
        Cursor cursor1 = database.rawQuery("SELECT area_name, area_code, country_name " +
                "FROM STDCodes WHERE country_code = ? ORDER BY area_name ASC;", new String[]{String.valueOf(countryCode)});
        // For an empty result, Cursor.isAfterLast is already true, so the loop adds nothing and
        // isdList stays empty.
        cursor1.moveToFirst();
        isdList.clear();
        while (!cursor1.isAfterLast()) {
            ISD isd = new ISD();
            isd.setName(cursor1.getString(0));
            isd.setCode(cursor1.getString(1));
            isd.setCountry(cursor1.getString(2));


            isdList.add(isd);
            cursor1.moveToNext();
        }
        cursor1.moveToPosition(0);
        cursor1.close();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes isdList directly. Any exception thrown here, such as an
                    // index out of range, is printed and the click is ignored.
                    ISD countryDetail = isdList.get(position);
                    Log.e("position", "+" + countryDetail.getName());
                    Log.e("position", "+" + countryDetail.getCode());
                    selectedCountry = countryDetail.getCountry();
                    errorLayout.setVisibility(View.GONE);
                    startCityResultActivity(countryDetail);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Log.e("ISDLIST", "Size==>" + isdList.size());
        // The helper is closed only after the cursor has been read and closed.
        dbHelper.close();
        // When there are rows, the data panel shows and setData("A") applies an initial filter of
        // A. When there are none, the no-data panel shows and the keyboard is hidden.
        if (isdList.size() != 0) {
            rlDataContainer.setVisibility(View.VISIBLE);
            llNoDataFound.setVisibility(View.GONE);
            adapter = new ListViewAdapter(getContext(), isdList);
            listView.setAdapter(adapter);
            setData("A");
        } else {
            rlDataContainer.setVisibility(View.GONE);
            llNoDataFound.setVisibility(View.VISIBLE);
            ActivityKt.hideKeyboard(mActivity);
        }
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters the list. When the box is emptied, setData("") first hides
                // the list and shows the error panel, then setData("A") filters by A and shows the
                // list again.
                setData(s);
                if (s.toString().equals("")) {
                    setData("A");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_search.setOnClickListener(v-> searchCity(v));
        return rootView;
    }

    private void searchCity(View v) {
        // Empty text only shows a toast. Otherwise the text must equal an area name ignoring case,
        // so typing north matches an area named North.
        if (!searchEditText.getText().toString().equalsIgnoreCase("")) {
            String cname = searchEditText.getText().toString();
            Log.e("Tag", "cname==" + cname);
            // Scans in list order and stops at the first match. If no name matches, nothing
            // happens.
            for (int i = 0; i < isdList.size(); i++) {
                ISD mAdmin = isdList.get(i);
                if (mAdmin.getName().equalsIgnoreCase(cname)) {
                    // The placeholder name never opens a result screen, even when it matches
                    // exactly.
                    if (!cname.equalsIgnoreCase("No result found")) {
                        KeyboardUtilKt.hideKeyboard(this);
                        Intent intent = new Intent(getContext(), STDCodeResultActivity.class);
                        intent.putExtra("code", mAdmin.getCode());
                        intent.putExtra("city", mAdmin.getName());
                        intent.putExtra("country", mAdmin.getCountry());
                        // Set before the screen starts, so onResume clears the search bar when the
                        // user comes back.
                        Share.STDbtcityFalg = true;
                        startActivity(intent);
                        getLifecycleActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    }
                }
            }
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_enter_city_name), Toast.LENGTH_LONG).show();
        }
    }

    // Filters the adapter and drops the "No result found" placeholder from the list.
    private void setData(CharSequence s) {
        String currentText = s.toString();
        // Visibility below depends only on whether the text is empty, not on how many rows the
        // filter kept.
        adapter.filter(currentText);
        if (currentText.equalsIgnoreCase("")) {
            listView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            isListFull = false;
        } else {
            listView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            isListFull = true;
        }
        // With a non-empty isdList, only the first entry named No result found is removed and the
        // method returns. An empty isdList forces the error panel whatever the text was.
        if (this.isdList.size() != 0) {
            for (int i = 0; i < this.isdList.size(); i++) {
                if (this.isdList.get(i).getName().equals("No result found")) {
                    this.isdList.remove(i);
                    this.isListFull = false;
                    return;
                }
            }
            return;
        }
        this.listView.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
        this.isListFull = false;
    }

    private void startCityResultActivity(ISD countryDetail) {
        // Hides the keyboard, then sends the area code, area name and country name as the code,
        // city and country extras.
        KeyboardUtilKt.hideKeyboard(this);
        Intent intent = new Intent(getContext(), STDCodeResultActivity.class);
        intent.putExtra("code", countryDetail.getCode());
        intent.putExtra("city", countryDetail.getName());
        intent.putExtra("country", countryDetail.getCountry());
        Share.STDbtcityFalg = true;
        startActivity(intent);
        getLifecycleActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a result screen was started from here. Clearing the text fires
        // onTextChanged, which ends in setData("A").
        if (Share.STDbtcityFalg) {
            searchEditText.setText("");
            searchEditText.setHint(getResources().getString(R.string.search_city_name));
            errorLayout.setVisibility(View.GONE);
            Share.STDbtcityFalg = false;
        }
    }


    public void updateData() {
        Log.e(TAG, "updateData: ");
        // Rereads the selected country, then repeats the same create, open, query and fill steps
        // as onCreateView, so the list follows a changed choice.
        countryCode = SharedPrefs.getString(mActivity, "selected_country_code");
        try {
            dbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        // open the database
        try {
            dbHelper.openDataBase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        database = dbHelper.getReadableDatabase();
        countryCode = SharedPrefs.getString(mActivity, "selected_country_code");

        Cursor cursor1 = database.rawQuery("SELECT area_name, area_code, country_name " +
                "FROM STDCodes WHERE country_code = ? ORDER BY area_name ASC;", new String[]{String.valueOf(countryCode)});
        cursor1.moveToFirst();
        // Empties isdList in place before it is refilled from the new cursor.
        isdList.removeAll(isdList);

        while (!cursor1.isAfterLast()) {
            ISD isd = new ISD();
            isd.setName(cursor1.getString(0));
            isd.setCode(cursor1.getString(1));
            isd.setCountry(cursor1.getString(2));

            isdList.add(isd);
            Log.e(TAG, "isd name: " + isd.getName());

            cursor1.moveToNext();
        }
        cursor1.moveToPosition(0);
        cursor1.close();

        // Log the size of the list
        Log.e(TAG, "isdList: " + isdList.size());

        // Update the UI
        if (isdList.size() != 0) {
            rlDataContainer.setVisibility(View.VISIBLE);
            llNoDataFound.setVisibility(View.GONE);
            // A new adapter is built over the refilled list, so the ListView shows the new
            // country's rows.
            adapter = new ListViewAdapter(getContext(), isdList);
            listView.setAdapter(adapter);
            setData("A");
        } else {
            ActivityKt.hideKeyboard(mActivity);
            rlDataContainer.setVisibility(View.GONE);
            llNoDataFound.setVisibility(View.VISIBLE);
        }
        // Closed after the views are updated here, whereas onCreateView closes it before binding
        // the adapter.
        dbHelper.close();
    }
    public void updateEditText() {
        // When there are rows, the text is cleared, which refilters through onTextChanged. The box
        // then takes focus and the input method is asked to show the keyboard. With no rows the
        // keyboard is hidden instead.
        if(isdList.size()>0) {
            Log.e(TAG, "updateEditText: ");
            searchEditText.setText("");
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, 0);
        }else{
            ActivityKt.hideKeyboard(mActivity);
        }

    }


}
