/*
 * Shows a vertical, divider-separated RecyclerView of ReminderModel items, with a back button as
 * the only action. onCreate runs four setup steps in order: it configures the list, looks up the
 * toolbar views and hides the more-apps icon, attaches the back listener, and then parses the
 * reminder list with Gson and hands it to ReminderListAdapter.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almefen.gps.navigation.map.location.route.adapter.ReminderListAdapter;
import com.almefen.gps.navigation.map.location.route.model.ReminderModel;
import com.almefen.gps.navigation.map.location.route.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReminderListActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rvList;
    private ReminderListAdapter reminderListAdapter;

    /**
     * Starts empty and is replaced in initViewAction, which builds the adapter from whatever list
     * this field holds at that moment.
     */
    private ArrayList<ReminderModel> lstReminders = new ArrayList<>();
    private ImageView ivMoreApp;
    private ImageButton ibtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_list);

        // initViews must run before initViewAction, which sets the adapter on rvList, and
        // actionbarset must run before initViewListner, which uses ibtnBack; reordering them gives
        // a NullPointerException.
        initViews();
        actionbarset();
        initViewListner();
        initViewAction();
    }

    private void actionbarset() {
        ivMoreApp = findViewById(R.id.iv_more_app);
        ivMoreApp.setVisibility(View.GONE);
        ibtnBack = findViewById(R.id.ibtn_back);
    }

    private void initViewAction() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ReminderModel objects instead of untyped maps.
        Type listType = new TypeToken<ArrayList<ReminderModel>>() {
        }.getType();
         lstReminders = new Gson().fromJson("", listType);
        if (lstReminders == null) lstReminders = new ArrayList<>(); // nothing saved
        // The null check above ensures the adapter always gets a list, so an empty result shows an
        // empty screen and does not crash.
        reminderListAdapter = new ReminderListAdapter(this, lstReminders);
        rvList.setAdapter(reminderListAdapter);
    }

    private void initViewListner() {
        ibtnBack.setOnClickListener(this);
    }

    private void initViews() {
        rvList = findViewById(R.id.reminderList_rv_list);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
        }
    }
}
