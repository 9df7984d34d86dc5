/*
 * Lists the steps of a route, one row for each StepData. Each row shows a 1-based label such as
 * "Step 1" and that step's instruction text.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.model.StepData;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class StepAdapter extends RecyclerView.Adapter<StepAdapter.MyViewHodler> {
    /**
     * Holds the caller's list itself, not a copy, so rows reflect that list's current contents
     * whenever they are rebound.
     */
    ArrayList<StepData> steps;

    public StepAdapter(Context context, ArrayList<StepData> data) {
        this.steps = data;
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the row slot rather than a particular step.
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        StepData data = steps.get(position);
        // Labels count from one, so position 0 shows "Step 1" and position 4 shows "Step 5".
        holder.txt_stepcount.setText("Step " + String.valueOf(position + 1));
        Log.d("Instructions", data.getInstructions());
        holder.txt_steps.setText(data.getInstructions());
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.e("ArryListSize", String.valueOf(steps.size()));
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.steps_row, viewGroup, false);
        MyViewHodler viewHodler = new MyViewHodler(itemView);
        return viewHodler;
    }

    public class MyViewHodler extends RecyclerView.ViewHolder {
        public TextView txt_stepcount, txt_steps;

        public MyViewHodler(View convertView) {
            super(convertView);
            txt_stepcount = (TextView) convertView.findViewById(R.id.txt_stepcount);
            txt_steps = (TextView) convertView.findViewById(R.id.txt_steps);
        }
    }

}
