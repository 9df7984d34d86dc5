/*
 * Shows a searchable list of country calling codes read from a bundled SQLite table, and opens
 * ISDCodeResultActivity for the chosen code. onCreateView loads every row into isdList and builds
 * ListViewAdapter_old over that same list object, so each filter pass rewrites isdList in place
 * while the adapter keeps its own full copy. Typing, the search icon, a tap on the search bar and
 * a row click all read isdList. Opening a result sets Share.ISDcodeFalg, and onResume uses that
 * flag to reset the search bar when the user comes back.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.almefen.gps.navigation.map.location.route.BaseFragment;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.activity.ISDCodeResultActivity;
import com.almefen.gps.navigation.map.location.route.db.DataBaseHelper;
import com.almefen.gps.navigation.map.location.route.model.ISD;
import com.almefen.gps.navigation.map.location.route.utils.KeyboardUtilKt;
import com.almefen.gps.navigation.map.location.route.utils.Share;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ByISDFragment extends BaseFragment {

    EditText searchEditText;
    DataBaseHelper dbHelper;
    ImageView searchIcon;
    SQLiteDatabase database;
    ListViewAdapter_old adapter;
    ListView listView;
    LinearLayout errorLayout;
    private View rootView;
    private static final String TAG = "ByISDFragment";

    /**
     * Rows shown in the list. The adapter holds this same instance and clears and refills it on
     * each filter, so it always matches the visible rows.
     */
    private List<ISD> isdList = new ArrayList<ISD>();
    /**
     * The adapter's filter clears this list and adds each match to it.
     */
    private ArrayList<ISD> searchList = new ArrayList<ISD>();

    @Override
    public int getLayoutId() {
        return R.layout.by_isd_code_fragment;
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
        // Clears any result flag left from an earlier visit, so onResume only resets the search
        // bar after this fragment has itself opened a result.
        Share.ISDcodeFalg = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.by_isd_code_fragment, container, false);
        dbHelper = new DataBaseHelper(getContext());
        errorLayout = (LinearLayout) rootView.findViewById(R.id.error);
        listView = (ListView) rootView.findViewById(R.id.listview);
        searchEditText = (EditText) rootView.findViewById(R.id.search_bar);
        searchIcon = (ImageView) rootView.findViewById(R.id.search_icon);
        // Both views start hidden. The setData("0") call at the end of this method decides which
        // one becomes visible.
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        // A failure to create the database ends the app with an Error, because the screen has no
        // data source without it. A failure to open it is only logged, and the query below still
        // runs.
        try {
            dbHelper.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDataBase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();

        }

        // ISD codes fetching from sqlite db
        database = dbHelper.getReadableDatabase();
        // Rows come back sorted by country name, and the list keeps that order.
        Cursor cursor = database.rawQuery("SELECT country, isdcode FROM isdcodes ORDER BY country ASC;", null);
        cursor.moveToFirst();
        isdList.clear();

        while (!cursor.isAfterLast()) {
            ISD isdInfo = new ISD();
            isdInfo.setName(cursor.getString(0));
            isdInfo.setCode(cursor.getString(1));

            isdList.add(isdInfo);
            cursor.moveToNext();
        }
        cursor.moveToPosition(0);
        cursor.close();
        // With an empty table no adapter is made, so later setData calls skip filtering and only
        // toggle the error view.
        if (isdList.size() != 0) {
            Log.e("isdList", String.valueOf(isdList.size()));

            ArrayList<ISD> arraylist = new ArrayList<ISD>();
            arraylist.addAll(isdList);
            // The adapter gets isdList itself rather than the copy above, which is what ties row
            // positions in the click handler to isdList indexes.
            adapter = new ListViewAdapter_old(getContext(), isdList);
            listView.setAdapter(adapter);

        }
        listView.setOnItemClickListener((parent, view, position, id) -> onIsdItemClick(parent, view, position, id));
        Log.e("ISDLIST", "Size==>" + isdList.size());

        // The rows are already copied into ISD objects, so the helper can be closed before any
        // search runs.
        dbHelper.close();

        // The screen starts filtered by "0": only codes containing a zero are listed, and the list
        // is visible.
        setData("0");


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query first restores the full list and shows the error view. The second
                // call then filters by "0" again and shows the list, so a cleared bar looks the
                // same as the first screen.
                setData(s);
                if (s.toString().equals("")) {
                    setData("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchIcon.setOnClickListener(view -> onSearchClick(view));

        // Does the same exact-code lookup as the search icon but shows no toast when the bar is
        // empty, so a tap on an empty bar does nothing.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!searchEditText.getText().toString().equalsIgnoreCase("")) {

                    String str = searchEditText.getText().toString();
                    Log.e("Tag", "cname==" + str);

                    for (int i = 0; i < isdList.size(); i++) {

                        ISD country = isdList.get(i);

                        // A match needs the whole typed text to equal a code, ignoring case.
                        // Typing "4" while a code is "44" filters the list but opens nothing here.
                        if (country.getCode().equalsIgnoreCase(str) && !str.equalsIgnoreCase("No result found")) {

                            listView.setVisibility(View.GONE);
                            KeyboardUtilKt.hideKeyboard(ByISDFragment.this);

                            Intent intent = new Intent(getContext(), ISDCodeResultActivity.class);

                            String code = country.getCode().toString();
                            String city = country.getName().toString();

                            intent.putExtra("code", code);
                            intent.putExtra("city", city);

                            // Tells onResume to clear the search bar when the user returns from
                            // the result screen.
                            Share.ISDcodeFalg = true;
                            startActivity(intent);
                            getLifecycleActivity().overridePendingTransition(android.R.anim.fade_in,
                                    android.R.anim.fade_out);

                            break;
                        }
                    }


                }

            }
        });

        return rootView;
    }

    /**
     * The position indexes isdList directly, which holds only the rows currently shown because the
     * adapter filters that same list. Any exception is printed and the click is ignored.
     */
    private void onIsdItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ISD country = isdList.get(position);
            Log.e("position", "+" + country.getName());
            Log.e("position", "+" + country.getCode());
            String selectedCode = country.getCode();
            startISDCodeResultActivity(country);
            errorLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // opens the ISD code result for the code typed in the search bar
    private void onSearchClick(View view) {
        // Only the filtered isdList is scanned. That list still holds every code containing the
        // typed text, so an exact match is never filtered out. When nothing matches, no message is
        // shown.
        if (!searchEditText.getText().toString().equalsIgnoreCase("")) {

            String str = searchEditText.getText().toString();
            Log.e("Tag", "cname==" + str);

            for (int i = 0; i < isdList.size(); i++) {

                ISD country = isdList.get(i);

                if (country.getCode().equalsIgnoreCase(str) && !str.equalsIgnoreCase("No result found")) {

                    listView.setVisibility(View.GONE);
                    KeyboardUtilKt.hideKeyboard(this);

                    Intent intent = new Intent(getContext(), ISDCodeResultActivity.class);

                    String code = country.getCode();
                    String city = country.getName();

                    intent.putExtra("code", code);
                    intent.putExtra("city", city);

                    Share.ISDcodeFalg = true;
                    startActivity(intent);
                    getLifecycleActivity().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);

                    break;
                }
            }

        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_enter_isd_code),
                    Toast.LENGTH_LONG).show();
        }
    }

    // this method will filter the data that entered in search bar
    private void setData(CharSequence text){
        // Filters first, so the emptiness check below sees the filtered isdList.
        String text1=text.toString();
        String status=text.toString();
        if (adapter != null) adapter.filter(text1);
        if (status.equalsIgnoreCase("")) {
            listView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
        else{
            listView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

        }

        // Because isdList is the adapter's list, an empty filter result lands in the else branch
        // and swaps the list for the error view. Otherwise at most one row named "No result found"
        // is removed.
        if(isdList.size() != 0){
            for(int i=0;i<isdList.size();i++){
                if(isdList.get(i).getName().equals("No result found")){
                    isdList.remove(i);
                    break;
                }
            }
        }
        else{
            listView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }



    }

    // this method will start isd code result activity
    private void startISDCodeResultActivity(ISD country) {

        // Shared by the row click, which hides the keyboard and passes the code and country name
        // as the "code" and "city" extras.
        KeyboardUtilKt.hideKeyboard(this);

        Intent intent = new Intent(getContext(), ISDCodeResultActivity.class);

        String code = country.getCode();
        String city = country.getName();

        intent.putExtra("code", code);
        intent.putExtra("city", city);

        Share.ISDcodeFalg = true;
        startActivity(intent);
        getLifecycleActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing the text fires the watcher, which refills the list with the "0" filter. The
        // error view is hidden afterwards, and the flag is reset so later resumes keep the user's
        // text.
        if (Share.ISDcodeFalg) {

            searchEditText.setText("");
            searchEditText.setHint(getResources().getString(R.string.search_isd_code));

            errorLayout.setVisibility(View.GONE);
            Share.ISDcodeFalg = false;
        }
    }

    /**
     * Focuses the search bar and asks the input method to show the soft keyboard for it.
     */
    public  void updateEditText(){
        Log.e(TAG, "updateEditText: " );
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
    }

    /**
     * Shows only the code of each entry. ISDList is the caller's live list and is rewritten by
     * filter, while ISDlist is a snapshot taken at construction and is the source for every filter
     * pass.
     */
    public class ListViewAdapter_old extends BaseAdapter {

        // Declare Variables

        Context context;
        LayoutInflater inflater;
        private List<ISD> ISDList = null;
        private ArrayList<ISD> ISDlist;

        public ListViewAdapter_old(Context context,
                                   List<ISD> _isdlist) {

            this.context = context;
            this.ISDList = _isdlist;
            inflater = LayoutInflater.from(context);
            this.ISDlist = new ArrayList<ISD>();
            // This snapshot is never changed later, so a narrow query can always be widened again.
            this.ISDlist.addAll(ISDList);

        }

        public class ViewHolder {
            TextView codeView;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // Each new row is inflated without a parent. Recycled rows reuse the ViewHolder
                // stored in their tag, which avoids repeated findViewById calls.
                view = inflater.inflate(R.layout.listview_item, null);
                // Locate the TextViews in listview_item.xml
                holder.codeView = (TextView) view.findViewById(R.id.name);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Set the results into TextViews
            holder.codeView.setText(ISDList.get(position).getCode());

            return view;
        }

        @Override
        public int getCount() {
            return ISDList.size();
        }

        @Override
        public ISD getItem(int position) {
            return ISDList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Filters the list by code
        public void filter(String charText) {
            // The query and each code are lowercased with the default locale, and matching is a
            // substring test. For example, "1" keeps codes such as "1" and "61". An empty query
            // restores the whole snapshot.
            charText = charText.toLowerCase(Locale.getDefault());
            ISDList.clear();
            searchList.clear();
            if (charText.length() == 0) {
                ISDList.addAll(ISDlist);
            } else {
                for (ISD wp : ISDlist) {

                    if (wp.getCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                        ISDList.add(wp);
                        searchList.add(wp);

                    }
                }

            }
            notifyDataSetChanged();
        }

    }


}
