/*
 * Shows a dialog that lays out the ads held in GlobalData.al_ad_data as a three-column grid,
 * newest entry first, with buttons to exit the host activity, cancel, or share the app's store
 * link. The dialog's onCreate wires the views, then the listeners, then sizes the card and fills
 * the grid. The inner adapter sizes each row from the global screen width, loads each ad's
 * thumbnail with Glide and opens the ad's app link on tap.
 */
package com.almefen.gps.navigation.map.location.route.CustomeDilog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.almefen.gps.navigation.map.location.route.model.AdModel;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogClass extends Dialog implements View.OnClickListener {
    public Activity c;
    public Button btn_exit;
    public Button btn_cancel;
    private RecyclerView rcv_ad_images;
    private CardView card_view;
    private ImageView iv_more_apps;

    /**
     * The activity is kept in c so the dialog can finish it, start intents with it and read its
     * string resources.
     */
    public CustomDialogClass(Activity activity) {
        super(activity);
        this.c = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // Must run before setListners and initViewAction, since both dereference the view fields
        // it fills.
        findViews();
        setListners();
        initViewAction();
    }

    private void findViews() {
        this.rcv_ad_images = (RecyclerView) findViewById(R.id.rv_load_ads);
        this.card_view = (CardView) findViewById(R.id.card_view);
        this.iv_more_apps = (ImageView) findViewById(R.id.iv_more_apps);
        this.btn_exit = (Button) findViewById(R.id.btn_exit);
        this.btn_cancel = (Button) findViewById(R.id.btn_cancel);
    }

    private void initViewAction() {
        // Sizes the card from the stored screen size; on a 1080x1920 screen this gives 1440 px
        // high and 972 px wide.
        card_view.getLayoutParams().height = (int) (0.75d * GlobalData.screenHeight);
        card_view.getLayoutParams().width = (int) (0.9d * GlobalData.screenWidth);
        GridLayoutManager layoutManager;
        layoutManager = new GridLayoutManager(c, 3);
        rcv_ad_images.setLayoutManager(layoutManager);
        List<AdModel> adDataArray = new ArrayList<>();
        // Copies the global list back to front, so the last ad in GlobalData appears first in the
        // grid.
        for (int i = GlobalData.al_ad_data.size() - 1; i >= 0; i--) {
            adDataArray.add(GlobalData.al_ad_data.get(i));
        }
        AdImageAdapter adImageAdapter = new AdImageAdapter(c, adDataArray);
        rcv_ad_images.setAdapter(adImageAdapter);
    }

    private void setListners() {
        btn_exit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        iv_more_apps.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Every branch falls through to the dismiss call at the end, so the dialog closes after
        // any of the three clicks.
        switch (v.getId()) {
            case R.id.btn_exit:
                dismiss();
                // Exit closes the dialog and also ends the activity that opened it.
                c.finish();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.iv_more_apps:
                // Builds a plain-text share with the app name as subject and a store link made
                // from this package name; any exception while building or launching the chooser is
                // ignored, and the dialog still dismisses.
                try {
                    Intent iShareDemo = new Intent(Intent.ACTION_SEND);
                    iShareDemo.setType("text/plain");
                    iShareDemo.putExtra(Intent.EXTRA_SUBJECT, c.getResources().getString(R.string.app_name));
                    String suggestionText = "Download this amazing ";
                    suggestionText += c.getString(R.string.app_name).toLowerCase();
                    suggestionText += " app from play store\n\n\n";
                    iShareDemo.putExtra(Intent.EXTRA_TEXT, suggestionText + "https://play.google.com/store/apps/details?id="
                            + c.getPackageName() + "\n\n");
                    c.startActivity(Intent.createChooser(iShareDemo, "choose one"));
                } catch (Exception e) {
                }
                break;
        }
        dismiss();
    }

    /**
     * Binds one ad per grid cell from the list handed in by initViewAction; the item count is that
     * list's size.
     */
    public class AdImageAdapter extends RecyclerView.Adapter<AdImageAdapter.ViewHolder> {
        Context context;
        List<AdModel> ads = new ArrayList<AdModel>();

        public AdImageAdapter(Context context, List<AdModel> ads) {
            this.context = context;
            this.ads = ads;
        }

        public AdImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            return new AdImageAdapter.ViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_row_ad_data, viewGroup, false));
        }


        public void onBindViewHolder( AdImageAdapter.ViewHolder viewHolder, final int i) {
            // Marking the holder non-recyclable keeps the asynchronous Glide callback, which
            // writes to this holder's views, from painting into a row reused for another ad.
            viewHolder.setIsRecyclable(false);

            // Every size in the row comes from 23% of the screen width; at 1080 px this is 248 px
            // for the icon's square and for the text's width.
            int picWidth = (int) (0.23d * GlobalData.screenWidth);

            ViewGroup.LayoutParams adParam = viewHolder.iconView.getLayoutParams();
            adParam.width = picWidth;
            adParam.height = picWidth;
            ViewGroup.LayoutParams textParam = viewHolder.downloadText.getLayoutParams();
            textParam.width = picWidth;
            ViewGroup.LayoutParams adPicParam = viewHolder.adImageView.getLayoutParams();
            adPicParam.width = picWidth / 2;
            // Keeps a 125:105 width-to-height ratio at half the icon width; 248 / 2 = 124 wide,
            // then 124 * 105 / 125 = 104 high after integer division.
            adPicParam.height = (adPicParam.width * 105) / 125;
            Glide.with(this.context).load(ads.get(i).getThumb_image()).asBitmap().into(new SimpleTarget<Bitmap>() {

                // Only defers to the base behaviour, so on a failed load the progress bar stays
                // visible.
                public void onLoadFailed(Exception e,  Drawable drawable) {
                    super.onLoadFailed(e, drawable);
                }

                // On success the bitmap fills the icon, the progress bar is removed, and the
                // bitmap's size is written to the log.
                public void onResourceReady( Bitmap bitmap,  GlideAnimation<? super Bitmap> glideAnimation) {
                    Log.e("bmp size", " Height => " + bitmap.getHeight() + " Width => " + bitmap.getWidth());
                    viewHolder.iconView.setImageBitmap(bitmap);
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the ad's app link with a VIEW intent; the bound position i is
                    // captured, so the tap targets the ad this row was bound with.
                    AdImageAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdImageAdapter.this.ads.get(i).getApp_link())));
                }
            });
        }

        public int getItemCount() {
            return this.ads.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            ImageView adImageView;
            TextView downloadText;
            ProgressBar progressBar;

            /**
             * Looks up the four views of one row in the inflated dialog_row_ad_data layout;
             * onBindViewHolder resizes and fills them.
             */
            public ViewHolder( View view) {
                super(view);
                iconView = view.findViewById(R.id.iv_icon);
                downloadText = view.findViewById(R.id.tv_download);
                progressBar = view.findViewById(R.id.progressBar);
                adImageView = view.findViewById(R.id.iv_ad);

            }
        }
    }
}
