/* Stand-in for IndicatorSeekBar (com.warkiz.widget): what an IndicatorSeekBar reports while it moves. */
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
