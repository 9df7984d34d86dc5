/*
 * Backs a ListView of ISD entries, showing each entry's code, with a text filter on that code. The
 * constructor keeps the caller's list as the displayed list. It also copies the items into a
 * second list that serves as the full set. filter rebuilds the displayed list from that copy, so
 * the caller's own list is changed in place.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.model.ISD;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewSTDAdapter extends BaseAdapter {
    private List<ISD> ISDList = null;
    /**
     * A full snapshot taken at construction, which filter never refreshes.
     */
    private ArrayList<ISD> ISDlist;

    public ListViewSTDAdapter(Context context, List<ISD> worldpopulationlist) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.ISDList = worldpopulationlist;
        this.ISDlist = new ArrayList<ISD>();
        this.ISDlist.addAll(ISDList);

    }

    public class ViewHolder {
        TextView nameView;
    }

    LayoutInflater inflater;
    Context context;




    /**
     * Keeps entries whose code contains the text, ignoring case under the default locale. For
     * example, "9" keeps codes containing 9, and an empty string restores every entry. charText
     * must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        ISDList.clear();
        if (charText.length() == 0) {
            ISDList.addAll(ISDlist);
        } else {
            for (ISD wp : ISDlist) {
                if (wp.getCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    ISDList.add(wp);
                }
            }
        }
        // This makes the ListView query getCount and getView again for the new contents.
        notifyDataSetChanged();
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
        // Ids are positions, so an entry's id changes after filtering.
        return position;
    }



    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        View viewRow = view;
        // Only new rows inflate a layout and store their holder in the tag. Recycled rows reuse
        // the stored holder.
        if (view == null) {
            holder = new ViewHolder();

            viewRow = inflater.inflate(R.layout.listview_item, null);
            // Locate the TextViews in listview_item.xml
            holder.nameView = (TextView) viewRow.findViewById(R.id.name);


            viewRow.setTag(holder);
        } else {
            holder =  (ViewHolder)  view.getTag();
        }



        // Set on every call, because a recycled row would otherwise show its previous code.
        holder.nameView.setText( ISDList.get(position).getCode());


        return viewRow;
    }
}
