package com.almefen.gps.navigation.map.location.route.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The compass dial (a ring with N, E, S, W); the screens turn it with a RotateAnimation. */
public class CompassScreen extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The angle to turn a dial to so that its north mark points north at the given heading: minus
     * the heading, shifted by whole turns so that the turn from the current angle is the short way.
     */
    public static float turnTo(float current, float heading) {
        return current + ((-heading - current) % 360 + 540) % 360 - 180;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        ring.setStrokeWidth(r / 30);
        canvas.drawCircle(cx, cy, r, ring);
        text.setTextSize(r / 5);
        String[] marks = {"N", "E", "S", "W"};
        for (int i = 0; i < 4; i++) {
            text.setColor(i == 0 ? Color.RED : Color.WHITE);
            canvas.save();
            canvas.rotate(90 * i, cx, cy);
            canvas.drawText(marks[i], cx, cy - r * 0.7f, text);
            canvas.restore();
        }
    }
}
