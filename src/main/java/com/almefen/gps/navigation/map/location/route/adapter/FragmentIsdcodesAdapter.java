/*
 * A list adapter for ISD entries with a text filter: it shows one list and keeps a second list as
 * the full source that filter() refills it from. getView recycles rows through a ViewHolder tag
 * and shows only the entry name.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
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

public class FragmentIsdcodesAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<ISD> ISDList = null;
    private ArrayList<ISD> ISDlist;

    public FragmentIsdcodesAdapter(Context context,
                                   List<ISD> ISDList, ArrayList<ISD> arraylist) {
        inflater = LayoutInflater.from(context);
        this.ISDList = ISDList;
        this.ISDlist = arraylist;
    }

    /**
     * Matching is a case-insensitive substring test in the default locale. For example, "ind"
     * keeps any name containing "ind" or "IND", and an empty query restores every source entry.
     * The displayed list is changed in place, so the caller's ISDList object sees the result;
     * charText must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        ISDList.clear();
        if (charText.length() == 0) {
            ISDList.addAll(ISDlist);
        } else {
            for (ISD wp : ISDlist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    ISDList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Log.e("getCount", String.valueOf(ISDList.size()));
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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means no recycled row is available, so one is inflated and its TextView is
        // cached in the tag for later reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_item, null);
            holder.nameView = view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameView.setText(ISDList.get(position).getName());
        return view;
    }

    public class ViewHolder {
        TextView nameView;
    }
}
