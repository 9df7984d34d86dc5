/*
 * Lists area dialling codes for the country code saved in shared preferences, read from a bundled
 * SQLite table, and opens STDCodeResultActivity for the chosen area. onCreateView and updateData
 * both run the same query into isdList and put a ListViewSTDAdapter on the list view, and setData
 * filters through that adapter and toggles the list and error views. The search icon, a tap on the
 * search bar and a row click all read isdList. Opening a result sets Share.STDbtcodeFalg, which
 * onResume checks when the user comes back.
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
import com.almefen.gps.navigation.map.location.route.adapter.ListViewSTDAdapter;
import com.almefen.gps.navigation.map.location.route.db.StdCodesDataBaseHelper;
import com.almefen.gps.navigation.map.location.route.extensions.ActivityKt;
import com.almefen.gps.navigation.map.location.route.model.ISD;
import com.almefen.gps.navigation.map.location.route.utils.KeyboardUtilKt;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//This will provide the std code result
public class BySTDFragment extends BaseFragment {

    EditText stdSearchBar;
    StdCodesDataBaseHelper stdDbHelper;
    ImageView stdSearchIcon;
    SQLiteDatabase stdDatabase;
    ListViewSTDAdapter stdAdapter;
    ListView stdListView;
    LinearLayout stdErrorLayout;
    String selectedCode;
    private View rootView;
    private static final String TAG = "BySTDFragment";

    /**
     * Set by setData to true only when the list view is made visible.
     */
    private boolean isListFull;
    /**
     * Area rows for the current country, named, coded and tagged with their country. They are
     * reloaded from the database by onCreateView and updateData.
     */
    private List<ISD> isdList = new ArrayList<ISD>();
    /**
     * Read from the "selected_country_code" preference on every load. It selects which country's
     * rows the query returns.
     */
    String countryCode = "";
    private ArrayList<ISD> searchList = new ArrayList<ISD>();
    private boolean isKeyboardShowing = false;
    private ConstraintLayout llNoDataFound;
    private RelativeLayout rlDataContainer;


    @Override
    public int getLayoutId() {
        return R.layout.by_city_std_frament;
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
        // Clears any result flag from an earlier visit, so onResume only acts after this fragment
        // has opened a result.
        Share.STDbtcodeFalg = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.by_city_std_frament, container, false);
        stdDbHelper = new StdCodesDataBaseHelper(getContext());

        stdListView = (ListView) rootView.findViewById(R.id.listview);
        stdErrorLayout = (LinearLayout) rootView.findViewById(R.id.error);
        stdSearchBar = (EditText) rootView.findViewById(R.id.search_bar);
        stdSearchIcon = (ImageView) rootView.findViewById(R.id.search_icon);
        llNoDataFound = (ConstraintLayout) rootView.findViewById(R.id.llNoDataFound);
        rlDataContainer = (RelativeLayout) rootView.findViewById(R.id.rlDataContainer);
        // Both views start hidden. The setData("0") call near the end of this method decides which
        // one shows.
        stdListView.setVisibility(View.GONE);
        stdErrorLayout.setVisibility(View.GONE);

        // A failure to create the database ends the app with an Error. A failure to open it is
        // only logged, and the query below still runs.
        try {
            stdDbHelper.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        try {
            stdDbHelper.openDataBase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();

        }

        // stdInfo fetching from sqlite db
        stdDatabase = stdDbHelper.getReadableDatabase();
        countryCode = SharedPrefs.getString(mActivity, "selected_country_code");
        // The country code is bound as a query argument, and the rows are sorted by area name.
        Cursor cursor = stdDatabase.rawQuery("SELECT area_name, area_code, country_name FROM STDCodes WHERE country_code = ? ORDER BY area_name ASC;", new String[]{String.valueOf(countryCode)});
        cursor.moveToFirst();
        // Empties the list in place, keeping the same instance.
        isdList.removeAll(isdList);
        while (!cursor.isAfterLast()) {
            ISD isdInfo = new ISD();
            isdInfo.setName(cursor.getString(0));
            // Stored codes get a leading zero before display and matching. An area_code of "22"
            // becomes "022", so the user must type "022" for an exact match.
            isdInfo.setCode("0" + cursor.getString(1));
            isdInfo.setCountry(cursor.getString(2));

            isdList.add(isdInfo);
            cursor.moveToNext();
        }
        cursor.moveToPosition(0);
        cursor.close();
        // With rows, the data container is shown. With none, the no-data view replaces it, no
        // adapter is created and the keyboard is hidden.
        if (isdList.size() != 0) {
            rlDataContainer.setVisibility(View.VISIBLE);
            llNoDataFound.setVisibility(View.GONE);
            stdAdapter = new ListViewSTDAdapter(getContext(), isdList);
            stdListView.setAdapter(stdAdapter);
        } else {
            rlDataContainer.setVisibility(View.GONE);
            llNoDataFound.setVisibility(View.VISIBLE);
            ActivityKt.hideKeyboard(mActivity);
        }


        stdSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query first runs setData("") and then setData("0"), so clearing the bar
                // returns to the same "0" filter used at start-up.
                setData(s);
                if (s.toString().equals("")) {
                    setData("0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        stdSearchIcon.setOnClickListener(view -> onStdSearchClick(view));

        // Does the same exact-code lookup as the search icon but shows no toast when the bar is
        // empty.
        stdSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!stdSearchBar.getText().toString().equalsIgnoreCase("")) {

                    String str = stdSearchBar.getText().toString();
                    Log.e("Tag", "cname==" + str);

                    for (int i = 0; i < isdList.size(); i++) {

                        ISD country = isdList.get(i);
                        Log.e("str", str);
                        Log.e("stdcode", country.getCode());

                        // The full typed text must equal a stored code, ignoring case, including
                        // the added leading zero.
                        if (country.getCode().equalsIgnoreCase(str) && !str.equalsIgnoreCase("No result found")) {
                            startSTDCodeResultActivity(country);
                            break;
                        }

                    }


                }
            }
        });
        // The row position is used as a direct index into isdList. The code is also kept in
        // selectedCode before the result screen opens. Exceptions are logged and the click is
        // ignored.
        stdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Log.e("TAG", "onItemClick: click");
                    ISD country = isdList.get(position);
                    Log.e("position", "+" + country.getName());
                    Log.e("position", "+" + country.getCode());
                    selectedCode = country.getCode();
                    stdErrorLayout.setVisibility(View.GONE);
                    Log.e("TAG", "onItemClick: click");
                    startSTDCodeResultActivity(country);

                    Log.e("TAG", "onItemClick: click");

                } catch (Exception e) {
                    Log.e("Exception", e.getMessage());
                    e.printStackTrace();
                }
            }
        });


        Log.e("ISDLIST", "Size==>" + isdList.size());

        // The rows are already copied into ISD objects, so the helper is closed before any search
        // runs.
        stdDbHelper.close();

        // The first display filters by "0". With no rows loaded, setData shows the error view.
        setData("0");

        return rootView;
    }

    /**
     * This method start the STD code result activity
     *
     * @param isd   ISD to set on other activity
     */
    private void startSTDCodeResultActivity(ISD isd) {
        KeyboardUtilKt.hideKeyboard(this);

        Intent intent = new Intent(getContext(), STDCodeResultActivity.class);

        String code = isd.getCode();
        String city = isd.getName();
        String country = isd.getCountry();

        // The result screen receives the code with its added leading zero, the area name as "city"
        // and the country name as "country".
        intent.putExtra("code", code);
        intent.putExtra("city", city);
        intent.putExtra("country", country);

        // Read by onResume to reset the hint when the user returns.
        Share.STDbtcodeFalg = true;

        startActivity(intent);

        getLifecycleActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    //This method provide the STD code result on search icon click
    private void onStdSearchClick(View view) {
        // Scans isdList for an exact code match and opens the first one found. A non-empty query
        // that matches nothing does nothing, while an empty one shows a toast.
        if (!stdSearchBar.getText().toString().equalsIgnoreCase("")) {

            String str = stdSearchBar.getText().toString();
            Log.e("Tag", "cname==" + str);

            for (int i = 0; i < isdList.size(); i++) {

                ISD country = isdList.get(i);
                Log.e("str", str);
                Log.e("stdcode", country.getCode());

                if (country.getCode().equalsIgnoreCase(str) && !str.equalsIgnoreCase("No result found")) {
                    startSTDCodeResultActivity(country);
                    break;
                }
            }

        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_enter_std_code),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from a result, the hint is set again and the error view hidden. The
        // typed text is kept, and the flag is cleared so this runs once per result.
        if (Share.STDbtcodeFalg) {
            stdSearchBar.setHint(getResources().getString(R.string.search_std_code));
            Share.STDbtcodeFalg = false;
            stdErrorLayout.setVisibility(View.GONE);
        }

    }

    //this method will search the data on search bar
    private void setData(CharSequence text) {
        String text1 = text.toString();
        String status = text.toString();
        // Filtering goes through the adapter only when one exists, which is only after a query
        // returned rows.
        if(stdAdapter != null){
            stdAdapter.filter(text1);
        }

        if (status.equalsIgnoreCase("")) {
            stdListView.setVisibility(View.GONE);
            stdErrorLayout.setVisibility(View.VISIBLE);
            // An empty query hides the list and shows the error view. The watcher then calls
            // setData("0") at once, which shows the list again.
            isListFull = false;
        } else {
            stdListView.setVisibility(View.VISIBLE);
            stdErrorLayout.setVisibility(View.GONE);
            isListFull = true;
        }

        // Removes at most one row named "No result found". An empty isdList always ends with the
        // error view and isListFull false.
        if (isdList.size() != 0) {
            for (int i = 0; i < isdList.size(); i++) {
                if (isdList.get(i).getName().equals("No result found")) {
                    isdList.remove(i);
                    isListFull = false;
                    break;
                }
            }
        } else {
            stdListView.setVisibility(View.GONE);
            isListFull = false;
            stdErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reruns the start-up query for the country code now saved in preferences. It replaces the
     * adapter only when rows come back, and only then applies the "0" filter.
     */
    public void updateData(){
        try {
            stdDbHelper.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        try {
            stdDbHelper.openDataBase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();

        }

        // stdInfo fetching from sqlite db
        stdDatabase = stdDbHelper.getReadableDatabase();
        countryCode = SharedPrefs.getString(mActivity, "selected_country_code");
        Cursor cursor = stdDatabase.rawQuery("SELECT area_name, area_code, country_name FROM STDCodes WHERE country_code = ? ORDER BY area_name ASC;", new String[]{String.valueOf(countryCode)});
        cursor.moveToFirst();
        // Cleared in place, so the list instance stays the same across reloads.
        isdList.removeAll(isdList);
        while (!cursor.isAfterLast()) {
            ISD isdInfo = new ISD();
            isdInfo.setName(cursor.getString(0));
            isdInfo.setCode("0" + cursor.getString(1));
            isdInfo.setCountry(cursor.getString(2));

            isdList.add(isdInfo);
            cursor.moveToNext();
        }
        cursor.moveToPosition(0);
        if (isdList.size() != 0) {
            rlDataContainer.setVisibility(View.VISIBLE);
            llNoDataFound.setVisibility(View.GONE);
            stdAdapter = new ListViewSTDAdapter(getContext(), isdList);
            stdListView.setAdapter(stdAdapter);
            setData("0");
        } else {
            // With no rows, the no-data view is shown, the keyboard is hidden and the previous
            // adapter is left on the list view.
            ActivityKt.hideKeyboard(mActivity);
            rlDataContainer.setVisibility(View.GONE);
            llNoDataFound.setVisibility(View.VISIBLE);
        }
        // Unlike onCreateView, the cursor is closed only after the views are updated. The helper
        // is closed last.
        cursor.close();
        stdDbHelper.close();
    }

    /**
     * Only gives focus and the keyboard when rows are loaded. With an empty country list the
     * keyboard is hidden instead.
     */
    public void updateEditText() {
        if (isdList.size() > 0) {
            Log.e(TAG, "updateEditText: ");
            // Clearing the text fires the watcher, which resets the list to the "0" filter before
            // the keyboard opens.
            stdSearchBar.setText("");
            stdSearchBar.requestFocus();
            InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(stdSearchBar, 0);
        }else{
            ActivityKt.hideKeyboard(mActivity);
        }

    }
}
