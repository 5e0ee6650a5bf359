// Stand-in for com.sasank.roundedhorizontalprogress's RoundedHorizontalProgressBar: a plain
// horizontal ProgressBar whose animation jumps straight to the end value.
package com.sasank.roundedhorizontalprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Ignores duration and from; the library animates over them.
     */
    public void animateProgress(int duration, int from, int to) {
        setProgress(to);
    }
}
