/*
 * A list adapter for ISD entries that filters by name and shows each name in title case. ISDList
 * is what the list displays. ISDlist is a private copy of the full data, made in the constructor
 * and again in addAll, that filter() refills the displayed list from.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.model.ISD;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    private List<ISD> ISDList = null;
    private ArrayList<ISD> ISDlist;

    public ListViewAdapter(Context context,
                           List<ISD> ISDList) {
        this.context=context;
        this.ISDList = ISDList;
        inflater = LayoutInflater.from(context);
        this.ISDlist = new ArrayList<ISD>();
        this.ISDlist.addAll(ISDList);
    }

    /**
     * Replaces the displayed list with the caller's list and takes a fresh full copy, so later
     * filters search the new data.
     */
    public void addAll(List<ISD> ISDList) {
        this.ISDList = ISDList;
        this.ISDlist = new ArrayList<ISD>();

        this.ISDlist.addAll(ISDList);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match in the default locale; an empty query restores every entry.
     * Because the displayed list is cleared in place, the caller's list object is changed too.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        ISDList.clear();
        if (charText.length() == 0) {
            ISDList.addAll(ISDlist);
        }
        else
        {
            for (ISD wp : ISDlist)
            {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    ISDList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Log.e("Count", String.valueOf(ISDList.size()));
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

    public class ViewHolder {
        TextView nameView;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Log.e("Here","Here in getView");
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each space-separated word gets an uppercase first letter and a lowercase rest; for
        // example, "united STATES" becomes "United States".
        String[] words = ISDList.get(position).getName().split(" ");


        for(int i=0;i<words.length;i++){
            words[i]=words[i].substring(0, 1).toUpperCase()+ words[i].substring(1).toLowerCase();
        }

        // Joins the words with single spaces.
        String sentence = TextUtils.join(" ", words);

        // Set the results into TextViews
        holder.nameView.setText(sentence);

        return view;
    }
    public void removeAll()
    {
        // Empties both the displayed list and the full copy, so a later filter finds nothing until
        // addAll supplies data.
        ISDList.removeAll(ISDList);
        ISDlist.removeAll(ISDlist);
        notifyDataSetChanged();
    }

}
