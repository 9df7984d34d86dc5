/*
 * Shows a vertical list of twelve camera stamps and handles a tap by either opening the
 * subscription screen or marking the stamp in the adapter. onCreateView inflates fragment_stamp
 * and finds the RecyclerView, then fillList builds the models and calls setAdapter, so
 * mRecyclerview must be set before fillList runs. Stamps 2, 5, 8, 10 and 11 are premium whenever
 * AdsManager reports that ads must be shown, and the other seven are always free. Each tap is
 * logged to Firebase Analytics before that branch is taken.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.almefen.gps.navigation.map.location.route.BaseFragment;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.adapter.StampAdapter;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.interfaces.OnRecyclerItemClickListener;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.model.StampModel;
import com.almefen.gps.navigation.map.location.route.speedometer.VerticalSpaceItemDecoration;
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity;
import com.almefen.gps.navigation.map.location.route.utils.AppGlobal;

import java.util.ArrayList;
import java.util.List;

public class StampFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_template;
    }

    @Override
    public void initActions() {
    }


    @Override
    public void initData() {
    }

    private static final String TAG = "StampFragment";
    private static final int DIALOG_ID = 0;


    private View rootView;


    private RecyclerView mRecyclerview;
    private StampAdapter mAdapter;
    /**
     * Rebuilt by fillList on each onCreateView, and indexed directly by the positions the click
     * listener reports.
     */
    List<StampModel> stampModels = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_stamp, container, false);


        mRecyclerview = rootView.findViewById(R.id.fragment_recyclerview);
        fillList();
        return rootView;
    }

    private void fillList() {
        // The list is cleared before refilling. Without this, a second onCreateView, for example
        // when the view is recreated, would leave 24 entries and show every stamp twice.
        if (stampModels != null) {
            if (stampModels.size() > 0) {
                stampModels.clear();
            }
            StampModel model1 = new StampModel();
            model1.setStampId(1);
            model1.setPremium(false);
            stampModels.add(model1);

            StampModel model2 = new StampModel();
            model2.setStampId(2);
            // A fresh AdsManager is asked for each premium candidate. The flag is captured at
            // build time, so a change in ad status only shows after the list is rebuilt.
            model2.setPremium(new AdsManager(mActivity).isNeedToShowAds());
            stampModels.add(model2);

            StampModel model3 = new StampModel();
            model3.setStampId(3);
            model3.setPremium(false);
            stampModels.add(model3);

            StampModel model4 = new StampModel();
            model4.setStampId(4);
            model4.setPremium(false);
            stampModels.add(model4);

            StampModel model5 = new StampModel();
            model5.setStampId(5);
            model5.setPremium(new AdsManager(mActivity).isNeedToShowAds());
            stampModels.add(model5);

            StampModel model6 = new StampModel();
            model6.setStampId(6);
            model6.setPremium(false);
            stampModels.add(model6);

            StampModel model7 = new StampModel();
            model7.setStampId(7);
            model7.setPremium(false);
            stampModels.add(model7);

            StampModel model8 = new StampModel();
            model8.setStampId(8);
            model8.setPremium(new AdsManager(mActivity).isNeedToShowAds());
            stampModels.add(model8);

            StampModel model9 = new StampModel();
            model9.setStampId(9);
            model9.setPremium(false);
            stampModels.add(model9);

            StampModel model10 = new StampModel();
            model10.setStampId(10);
            model10.setPremium(new AdsManager(mActivity).isNeedToShowAds());
            stampModels.add(model10);

            StampModel model11 = new StampModel();
            model11.setStampId(11);
            model11.setPremium(new AdsManager(mActivity).isNeedToShowAds());
            stampModels.add(model11);

            StampModel model12 = new StampModel();
            model12.setStampId(12);
            model12.setPremium(false);
            stampModels.add(model12);
        }

        setAdapter();
    }

    private void setAdapter() {


        // Wires a vertical LinearLayoutManager, the adapter with its click callbacks, and a
        // spacing decoration. mRecyclerview must already be found, or this throws.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new StampAdapter(getLifecycleActivity(), stampModels, new OnRecyclerItemClickListener() {
            @Override
            public void OnClick_(int pos, View view) {
                // The selection is posted to a Handler on the current thread 50 ms later rather
                // than run inside the click callback.
                new Handler().postDelayed(() -> {
                    onStampSelected(pos);
                }, 50);
            }

            @Override
            public void OnLongClick_(int pos, View view) {

            }
        });
        // The decoration receives 12 dp converted to pixels and the item count, which is 12 after
        // fillList.
        mRecyclerview.addItemDecoration(new VerticalSpaceItemDecoration(AppGlobal.Companion.dpToPx(12), true, stampModels.size()));
        mRecyclerview.setAdapter(mAdapter);

    }


    /**
     * Logs an event named after the stamp id with is_open set to true. For example, position 4
     * holds model5, so the event is "Camera Stamp 5". pos must be a valid index into stampModels.
     */
    private void onStampSelected(int pos) {

        FirebaseAnalytics mAnalytics = FirebaseAnalytics.getInstance(mActivity);
        Bundle params = new Bundle();
        params.putBoolean("is_open", true);
        mAnalytics.logEvent("Camera Stamp " + stampModels.get(pos).getStampId(), params);

        // Premium stamps open SubscriptionActivity with a fade in and fade out transition. Free
        // stamps are passed to the adapter by position instead.
        if (stampModels.get(pos).isPremium()) {
            Intent intent = new Intent(mActivity, SubscriptionActivity.class);
            startActivity(intent);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // mAdapter is only set in setAdapter, so this guards a selection that arrives before
            // the adapter exists.
            if (mAdapter != null) {
                mAdapter.refAdapter(pos);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
