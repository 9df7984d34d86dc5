/*
 * Shows a two-level list in which each outer row is a section header, and the sections come from
 * the keys of the outer map in alphabetical order. Each row holds a nested vertical list that
 * IntemRecyclerViewAdapter fills from that section's inner map. Taps in any nested list come back
 * to onItemClick on this adapter. If GPS and a network are both available, it opens a map search
 * for the tapped key. Otherwise it opens the settings prompt for whatever is missing.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.model.PlaceTypeData;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SectionRecyclerAdapter extends RecyclerView.Adapter<SectionRecyclerAdapter.MyViewHolder> implements IntemRecyclerViewAdapter.ItemListener{

    private HashMap<String,HashMap<String,PlaceTypeData>> sectionHashMap;
    /**
     * Sorted copy of the section keys, so a row position maps to a section in alphabetical order.
     * For example, keys "Bank" and "ATM" give "ATM" at position 0. It is taken once in the
     * constructor, so the map must not gain or lose keys afterwards, or getItemCount and this list
     * stop matching.
     */
    private ArrayList<String> keyList;
    private Context context;
    /**
     * Used only for its window token, to hide the soft keyboard before another activity is
     * launched.
     */
    private EditText search_bar;
    private String placeName=null;

    public SectionRecyclerAdapter(Context context,HashMap<String,HashMap<String,PlaceTypeData>> sectionHashMap,EditText search_bar){
        this.context=context;
        this.sectionHashMap=sectionHashMap;
        this.search_bar=search_bar;
        keyList=new ArrayList<>(sectionHashMap.keySet());
        Collections.sort(keyList);
    }
    @Override
    public int getItemCount() {
        return sectionHashMap.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Log.e("Label",keyList.get(position));
        holder.headerLabel.setText(keyList.get(position));
        // The inner list does not scroll by itself, so the outer list handles all scrolling. Its
        // size is declared fixed so that item changes do not trigger a new layout pass.
        holder.childList.setHasFixedSize(true);
        holder.childList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        holder.childList.setLayoutManager(linearLayoutManager);
        // A new layout manager and a new inner adapter are built on every bind, so a recycled row
        // always shows the section at its current position. This adapter is passed in as the
        // listener, which routes every item tap to onItemClick.
        IntemRecyclerViewAdapter adapter =new IntemRecyclerViewAdapter(context,sectionHashMap.get(keyList.get(position)),this);
        holder.childList.setAdapter(adapter);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_custom_row_layout,parent,false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView headerLabel;
        RecyclerView childList;
        public MyViewHolder(View itemView) {
            super(itemView);
            headerLabel=(TextView) itemView.findViewById(R.id.txt_header_label);
            childList=(RecyclerView) itemView.findViewById(R.id.rc_childList);
        }
    }

    @Override
    public void onItemClick(String key)
    {
        // Underscores in the key become plus signs in the query, so "gas_station" produces
        // "q=gas+station".
        placeName=key;
        Log.e("onItemClick","onItemClick"+key);
        if (NetworkManager.isGPSConnected(context) &&
                (NetworkManager.isWiFiConnected(context) || NetworkManager.isInternetConnected(context))) {
            String json_url = "http://maps.google.com/maps?q="+key.replaceAll("_","+");
            Log.e("json_url", json_url);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(json_url));
            // Pins the intent to one maps activity. If that app is not installed, startActivity
            // throws ActivityNotFoundException and a toast is shown instead.
            intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
            try {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before launching, so it is not left open over the search
                // bar.
                imm.hideSoftInputFromWindow(search_bar.getWindowToken(), 0);
                context.startActivity(intent);

            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    Toast.makeText(context, "Please Install Google Maps Application!!", Toast.LENGTH_SHORT).show();
                } else {
                    e.printStackTrace();
                }
            }

        } else {
            // Both checks run on their own. With GPS off and no network, both prompts are shown;
            // with GPS on but no network, only the internet settings prompt appears.
            if (!NetworkManager.isGPSConnected(context)) {
                NetworkManager.showGPSSettingsAlert(context);
            }
            if (!NetworkManager.isInternetConnected(context) && !NetworkManager.isWiFiConnected(context)) {
                NetworkManager.internetSettings(context);
            }
        }
    }
}
