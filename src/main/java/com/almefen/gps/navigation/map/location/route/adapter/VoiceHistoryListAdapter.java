/*
 * ListView adapter that shows the place name of each VoiceSearchData in the history list. It uses
 * the view-holder pattern: the TextView lookup happens only when a row is first inflated, and
 * recycled rows reuse the holder stored in the view's tag.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.model.VoiceSearchData;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class VoiceHistoryListAdapter extends BaseAdapter {

    Context context;
    ArrayList<VoiceSearchData> history = new ArrayList<>();

    public VoiceHistoryListAdapter(Context context, ArrayList<VoiceSearchData> history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the VoiceSearchData entry itself, not its place text.
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A fresh row is inflated only when the ListView has no recycled view to offer. Its holder
        // goes in the tag so later calls skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.voice_search_row, null);
            holder = new Holder();
            holder.placeText = (TextView) convertView.findViewById(R.id.txt_placename);
            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }
        // Recycled or new, every row gets its text set here, so old text never lingers.
        holder.placeText.setText(history.get(position).getPlace());
        return convertView;
    }

    public class Holder{
        TextView placeText;
    }
}
