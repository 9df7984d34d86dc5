/*
 * Feeds an ExpandableListView with category headers and the places under each. groups fixes the
 * header order and each header string is the key into children, so getChild and getChildrenCount
 * both look up children.get(groups.get(groupPosition)); every group needs a list in the map, or
 * those calls get null. Child rows show only the place name, and headers show the group string in
 * bold.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.model.PlaceData;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    List<String> groups;
    HashMap<String, ArrayList<PlaceData>> children;
    Context context;

    public ExpandableListAdapter(Context context, List<String> groups, HashMap<String,ArrayList<PlaceData>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
}

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    /**
     * Child and group ids are plain positions, and hasStableIds returns false, so the list does
     * not use ids to track rows across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        PlaceData placeData = (PlaceData) getChild(groupPosition,childPosition);
        String place = placeData.getPlace_name();
        placeData.getDistance();

        // A recycled row is reused when given; otherwise fav_place_row is inflated with a null
        // parent, so layout params from the root of that XML are not applied.
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.fav_place_row, null);
        }

        TextView txt_placename = convertView.findViewById(R.id.txt_placename);
        txt_placename.setText(place);

        TextView txt_distance = convertView.findViewById(R.id.txt_distance);
        // Hidden on every bind, so a recycled row never shows a distance here.
        txt_distance.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return  groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Log.e("Inside","Inside of Adapter");
        String groupTitle = (String) getGroup(groupPosition);
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.categories_row, null);
        }
        TextView textView = convertView.findViewById(R.id.txt_category);
        // A null typeface with BOLD means the default font family in bold, set again on each bind.
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(groupTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
