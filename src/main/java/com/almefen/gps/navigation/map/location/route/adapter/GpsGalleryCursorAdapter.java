/*
 * Binds images from a cursor into a RecyclerView using Glide. Every position reports the HEADER
 * view type, so each row is created as a GpsGalleryViewHolder from row_gps_gallery. Its image is
 * loaded from the Uri that Itemimage reads out of the cursor passed to onBindViewHolder.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.almefen.gps.navigation.map.location.route.BaseCursorAdapter;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Itemimage;

public class GpsGalleryCursorAdapter extends BaseCursorAdapter<RecyclerView.ViewHolder> {

    public static int spanCount = 3;

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int HEADER = 1;
    public static final int ITEM = 2;

    public GpsGalleryCursorAdapter(Activity activity, Cursor cursor) {
        super(activity, cursor);
    }

    @Override
    public int getItemViewType(int position) {
        return HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // HEADER selects the image row; any other type inflates row_gps_gallery_date, whose holder
        // binds nothing.
        if (viewType == HEADER) {
            return new GpsGalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gps_gallery, parent, false));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gps_gallery_date, parent, false);
        return new GpsGalleryDateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor, int position) {
        if (viewHolder instanceof GpsGalleryViewHolder) {
            GpsGalleryViewHolder holder = (GpsGalleryViewHolder) viewHolder;
            // Glide shows thumb_small until the image arrives and first loads a preview at 15% of
            // the target size. Passing the row's itemView ties the request to that view's host
            // lifecycle.
            Itemimage itemimage = Itemimage.valueOf(cursor);
            Glide
                    .with(viewHolder.itemView)
                    .load(itemimage.uri)
                    .placeholder(R.drawable.thumb_small)
                    .thumbnail(0.15f)
                    .into(holder.imageView);
        } else if (viewHolder instanceof GpsGalleryDateViewHolder) {
        }
    }

    static class GpsGalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        GpsGalleryViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_item);
        }
    }

    static class GpsGalleryDateViewHolder extends RecyclerView.ViewHolder {

        GpsGalleryDateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
