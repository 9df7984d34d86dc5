/* Stand-in for IndicatorSeekBar (com.warkiz.widget): the state reported by onSeeking. */
package com.warkiz.widget;

public class SeekParams {
    public final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
