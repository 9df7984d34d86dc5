/*
 * Builds one routes_row per RouteData, showing a distance and duration and offering two actions.
 * The routes icon opens RouteInfoActivity with the row's leg attached as the "LegsData" extra. The
 * directions icon passes the source and destination addresses from the constructor to the Google
 * Maps app as a directions URL. Both addresses are shared by every row, so the directions action
 * is the same whichever row is tapped, while the leg differs per row.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.gps.navigation.map.location.route.activity.RouteInfoActivity;
import com.almefen.gps.navigation.map.location.route.model.LegsData;
import com.almefen.gps.navigation.map.location.route.model.RouteData;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class RouteListAdapter extends BaseAdapter {
    String destinationAddress;
    String sourceAddress;
    Context context;
    ArrayList<RouteData> routes;

    public RouteListAdapter(Context context, ArrayList<RouteData> routes, String sourceAddress, String destinationAddress) {
        this.context = context;
        this.routes = routes;
        this.sourceAddress = sourceAddress;
        this.destinationAddress = destinationAddress;
    }

    public int getCount() {
        return this.routes.size();
    }

    public Object getItem(int i) {
        return this.routes.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // Views are looked up only when a row is first inflated; text and click handlers are set for every row.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.routes_row, null);
            holder = new Holder();
            holder.distanceView = (TextView) convertView.findViewById(R.id.txt_distance);
            holder.durationView = (TextView) convertView.findViewById(R.id.txt_duration);
            holder.routesIcon = (ImageView) convertView.findViewById(R.id.img_routes);
            holder.directionsIcon = (ImageView) convertView.findViewById(R.id.img_directions);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
            RouteData data = this.routes.get(i);
            // Row i reads leg i of route i, so route i must hold at least i + 1 legs; the third
            // row, for example, reads the third leg of the third route.
            final LegsData leg = (LegsData) data.getLeg().get(i);
            Log.d("inside Adapter", leg.getDistance());
            String distance = ((LegsData) data.getLeg().get(i)).getDistance();
            String duration = ((LegsData) data.getLeg().get(i)).getDuration();
            holder.distanceView.setText(distance);
            holder.durationView.setText(duration);
            // The leg is final so the anonymous listener can capture it, and listeners are set
            // again on every call, so a recycled row opens its new leg.
            holder.routesIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(RouteListAdapter.this.context, RouteInfoActivity.class);
                    intent.putExtra("LegsData", leg);
                    RouteListAdapter.this.context.startActivity(intent);
                }
            });
            holder.directionsIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Uri.encode escapes each address so spaces and ampersands cannot break the
                    // query; "Main St & 5th" becomes "Main%20St%20%26%205th".
                    String str = "http://maps.google.com/maps?saddr=" + Uri.encode(RouteListAdapter.this.sourceAddress) + "&daddr=" + Uri.encode(RouteListAdapter.this.destinationAddress);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                    // Naming the Maps activity explicitly skips the app chooser, and if that app
                    // is not installed startActivity throws ActivityNotFoundException.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    try {
                        RouteListAdapter.this.context.startActivity(intent);
                    } catch (Exception e) {
                        // A missing Maps app gets a toast; any other failure is only printed, and
                        // the tap shows nothing.
                        if (e instanceof ActivityNotFoundException) {
                            Toast.makeText(RouteListAdapter.this.context, "Please Install Maps Application", Toast.LENGTH_SHORT).show();
                        } else {
                            e.printStackTrace();
                        }
                    }
                }
            });
        return convertView;
    }

    public class Holder {
        TextView distanceView;
        ImageView directionsIcon;
        TextView durationView;
        ImageView routesIcon;

        public Holder() {
        }
    }
}
