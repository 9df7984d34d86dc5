/*
 * Shows ReviewData items in a RecyclerView using the review_row layout. Each holder finds its
 * author, time, text and rating views once when created, and onBindViewHolder writes the review at
 * the bound position into them, so a reused holder has all four views overwritten with its new
 * review.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.model.ReviewData;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class ReviewsRecyclerAdapter extends RecyclerView.Adapter<ReviewsRecyclerAdapter.MyViewHolder> {

    ArrayList<ReviewData> reviews;

    public ReviewsRecyclerAdapter(Context context, ArrayList<ReviewData> arrayList) {
        this.reviews = arrayList;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        ReviewData reviewData = this.reviews.get(i);
        myViewHolder.authorView.setText(reviewData.getAuthor_name());
        myViewHolder.durationView.setText(reviewData.getRelative_time_description());
        myViewHolder.reviewView.setText(reviewData.getText());
        // getRating returns a string that must parse as a float; "3.5" sets a rating of 3.5, while
        // a non-numeric value throws NumberFormatException.
        myViewHolder.ratingView.setRating(Float.parseFloat(reviewData.getRating()));
    }

    @Override
    public ReviewsRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row proper layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_row, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView authorView;
        TextView durationView;
        RatingBar ratingView;
        TextView reviewView;

        public MyViewHolder(View view) {
            super(view);
            authorView = (TextView) view.findViewById(R.id.txt_username);
            durationView = (TextView) view.findViewById(R.id.txt_duration);
            reviewView = (TextView) view.findViewById(R.id.txt_review);
            ratingView = (RatingBar) view.findViewById(R.id.rt_user);
        }
    }
}
