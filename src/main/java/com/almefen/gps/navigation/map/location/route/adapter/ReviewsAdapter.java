/*
 * Feeds review rows to a list widget from a list of ReviewData. getView inflates review_row only
 * when no recycled view is offered, stores its four child views in a ViewHolder set as the view's
 * tag, and on later calls reads them back from the tag instead of searching the layout again. Each
 * call then writes the review at the requested position into those views.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.model.ReviewData;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class ReviewsAdapter extends BaseAdapter {
    Context context;
    ArrayList<ReviewData> reviews;

    public ReviewsAdapter(Context context, ArrayList<ReviewData> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    public int getCount() {
        Log.e("CheckSize", String.valueOf(this.reviews.size()));
        return this.reviews.size();
    }

    public Object getItem(int i) {
        return this.reviews.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // inserted or removed.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are looked up only when a new view is inflated. Row content is filled for every
        // position, including recycled views.
        if (view == null) {
            // With a null root the row's own layout params from the XML root are not applied.
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.review_row, null);
            viewHolder = new ViewHolder();
            Log.e("ListSizeIn", String.valueOf(this.reviews.size()));
            viewHolder.authorView = (TextView) view.findViewById(R.id.txt_username);
            viewHolder.durationView = (TextView) view.findViewById(R.id.txt_duration);
            viewHolder.reviewView = (TextView) view.findViewById(R.id.txt_review);
            viewHolder.ratingView = (RatingBar) view.findViewById(R.id.rt_user);
            view.setTag(viewHolder);
        } else {
            // Recycled views carry the ViewHolder that was set as their tag when first inflated.
            viewHolder = (ViewHolder) view.getTag();
        }
        ReviewData reviewData = this.reviews.get(i);
        Log.e("Username", reviewData.getAuthor_name());
        viewHolder.authorView.setText(reviewData.getAuthor_name());
        viewHolder.durationView.setText(reviewData.getRelative_time_description());
        viewHolder.reviewView.setText(reviewData.getText());
        // The rating string must parse as a float, such as "4" or "4.5"; anything else throws
        // NumberFormatException and the row is not returned.
        viewHolder.ratingView.setRating(Float.parseFloat(reviewData.getRating()));
        return view;
    }

    public class ViewHolder {
        TextView authorView;
        TextView durationView;
        TextView reviewView;
        RatingBar ratingView;

        public ViewHolder() {
        }
    }
}
