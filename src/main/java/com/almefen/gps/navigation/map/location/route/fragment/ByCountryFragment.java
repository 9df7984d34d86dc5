/*
 * Lists every country and its ISD code from a local database table and lets the user search it.
 * Picking a row or typing an exact country name opens ISDCodeResultActivity with that code and
 * name. onCreateView opens the database, reads all isdcodes rows into isdList, binds
 * ListViewAdapter when rows exist and wires the search listeners. Text edits pass through setData,
 * which filters and toggles the list and the error panel. Share.ISDcountyFalg marks that a result
 * screen was opened, so onResume clears the search bar on return.
 */
package com.almefen.gps.navigation.map.location.route.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.almefen.gps.navigation.map.location.route.BaseFragment;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.activity.ISDCodeResultActivity;
import com.almefen.gps.navigation.map.location.route.adapter.ListViewAdapter;
import com.almefen.gps.navigation.map.location.route.db.DataBaseHelper;
import com.almefen.gps.navigation.map.location.route.model.ISD;
import com.almefen.gps.navigation.map.location.route.utils.KeyboardUtilKt;
import com.almefen.gps.navigation.map.location.route.utils.Share;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ByCountryFragment extends BaseFragment {
    private static final String TAG = "ByCountryFragment";
    ListView listView;
    SQLiteDatabase database;
    DataBaseHelper dbHelper;
    EditText searchEditText;
    ImageView searchButton;
    String selectedName;
    LinearLayout errorLayout;
    private View rootView;
    private List<ISD> isdList = new ArrayList<>();
    private ArrayList<ISD> searchList = new ArrayList();
    private boolean isKeyboardShowing = false;
    private boolean isListFull;
    ListViewAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.by_country_fragment;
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
        Share.ISDcountyFalg = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.by_country_fragment, container, false);
        // Uses DataBaseHelper and a writable handle, unlike the city list, which reads the STD
        // codes database.
        dbHelper = new DataBaseHelper(getContext());
        errorLayout = rootView.findViewById(R.id.error);
        listView = (ListView) rootView.findViewById(R.id.listview);
        searchEditText = (EditText) rootView.findViewById(R.id.search_bar);
        searchButton = rootView.findViewById(R.id.img_search);
        // Plain text input, so the keyboard offers letters for country names.
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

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
        // An IOException from createDataBase aborts with an Error. An SQLException from
        // openDataBase is only printed before the handle is requested.
        database = dbHelper.getWritableDatabase();

        // All rows of isdcodes sorted by country, with no filter by a selected country.
        Cursor cursor1 = database.rawQuery("SELECT country, isdcode FROM isdcodes ORDER BY country ASC;", null);
        // An empty result leaves the cursor after its last row, so no rows are added.
        cursor1.moveToFirst();
        isdList.clear();
        while (!cursor1.isAfterLast()) {
            ISD isd = new ISD();
            isd.setName(cursor1.getString(0));
            // A 0 is put in front of the stored code, so a stored 123 is shown and passed on as
            // 0123.
            isd.setCode("0" + cursor1.getString(1));
            isdList.add(isd);

            cursor1.moveToNext();
        }
        cursor1.moveToPosition(0);
        cursor1.close();


        // The adapter is only created when rows exist; setData filters only when it does.
        if (isdList.size() != 0) {
            adapter = new ListViewAdapter(getContext(), isdList);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes isdList directly. Any exception is printed and the click is
                    // dropped.
                    ISD countryDetail = (ISD) isdList.get(position);
                    Log.e("position", "+" + countryDetail.getName());
                    Log.e("position", "+" + countryDetail.getCode());
                    selectedName = countryDetail.getName();
                    startCountryResultActivity(countryDetail);

                    // The error panel is hidden after the result screen has been started.
                    errorLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Log.e("ISDLIST", "Size==>" + isdList.size());
        dbHelper.close();

        // Called whether or not rows loaded. With a null adapter, setData only changes visibility,
        // and with an empty isdList the error panel ends up shown.
        setData("A");

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the box is emptied, setData("") hides the list, then setData("A") filters
                // by A and shows it again.
                setData(s);
                if (s.toString().equals("")) {
                    setData("A");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchButton.setOnClickListener(v->searchCountry(v));

        return rootView;
    }

    private void searchCountry(View v) {
        // Empty text shows a toast. Otherwise the first row whose name equals the text, ignoring
        // case, opens the result screen, and no match does nothing.
        if (!searchEditText.getText().toString().equalsIgnoreCase("")) {
            String cname = searchEditText.getText().toString();
            Log.e("Tag", "cname==" + cname);
            for (int i = 0; i < isdList.size(); i++) {
                ISD mAdmin = isdList.get(i);
                if (mAdmin.getName().equalsIgnoreCase(cname)) {
                    if (!cname.equalsIgnoreCase("No result found")) {
                        KeyboardUtilKt.hideKeyboard(this);
                        Intent intent = new Intent(getContext(), ISDCodeResultActivity.class);
                        intent.putExtra("code", mAdmin.getCode());
                        intent.putExtra("city", mAdmin.getName());
                        // Set before starting so that onResume resets the search bar on return.
                        Share.ISDcountyFalg = true;
                        startActivity(intent);
                        getLifecycleActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    }
                }
            }
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_enter_country_name), Toast.LENGTH_LONG).show();
        }
    }

    // Filters the adapter and drops the "No result found" placeholder from the list.
    private void setData(CharSequence s) {
        String currentText = s.toString();
        // The null check covers the case of an empty table, where no adapter was created.
        if (adapter != null) adapter.filter(currentText);
        if (currentText.equalsIgnoreCase("")) {
            listView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            isListFull = false;
        } else {
            listView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            isListFull = true;
        }
        // Removes only the first No result found row. An empty isdList forces the error panel
        // regardless of the text.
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

    private void startCountryResultActivity(ISD countryDetail) {
        KeyboardUtilKt.hideKeyboard(this);
        Intent intent = new Intent(getContext(), ISDCodeResultActivity.class);
        // Sends only code and city extras, and city carries the country name.
        intent.putExtra("code", countryDetail.getCode());
        intent.putExtra("city", countryDetail.getName());
        Share.ISDcountyFalg = true;
        startActivity(intent);
        getLifecycleActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing the text fires onTextChanged, which refilters with A. The flag is then reset so
        // the next resume leaves the text alone.
        if (Share.ISDcountyFalg) {
            searchEditText.setText("");
            searchEditText.setHint(getResources().getString(R.string.search_std_code));
            Share.ISDcountyFalg = false;
            errorLayout.setVisibility(View.GONE);
        }
    }
    public void updateEditText() {
        // Focuses the search box and asks the input method to show the keyboard, without clearing
        // the text or checking for rows first.
        Log.e(TAG, "updateEditText: " );
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
    }

}
