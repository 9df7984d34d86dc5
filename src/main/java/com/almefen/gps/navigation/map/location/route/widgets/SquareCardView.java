/*
 * Both constructors are left to CardView and only measuring changes, so the parent's height
 * constraint is dropped.
 */
package com.almefen.gps.navigation.map.location.route.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A CardView as high as it is wide.
 */
public class SquareCardView extends CardView {

    public SquareCardView(Context context) {
        super(context);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width of 300px, the height is also measured as exactly 300px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
