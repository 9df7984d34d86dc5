/*
 * A RelativeLayout that inflates a round image view from its own layout and adds it as a child. It
 * hands that view out through getImageView, so callers can set the picture.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.components.account_button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.almefen.gps.navigation.map.location.route.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountPictureView extends RelativeLayout {
    private static final String TAG = "AccountPicureView";
    private LayoutInflater inflater;
    private CircleImageView circleImageView;

    public AccountPictureView(Context context) {
        super(context);
        init();
    }

    public AccountPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        // The layout's root must be a CircleImageView or the cast throws. With a null parent, the
        // root's layout_ attributes are not applied, and addView uses default parameters.
        circleImageView = (CircleImageView) inflater.inflate(R.layout.account_picture_view, null);
        addView(circleImageView);
    }

    public CircleImageView getImageView() {
        return circleImageView;
    }
}
