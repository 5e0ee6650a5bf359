/*
 * A text view that applies the same latobold.ttf asset as VTextViewMedium in both of its inflation
 * constructors; apart from the class name, the two classes behave the same.
 */
package com.mitador.breakingnewsvideo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VTextViewRegular extends AppCompatTextView {

    public VTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new Typeface is requested from the assets in each constructor call, and construction
        // fails if the asset file is absent.
        Typeface myCustomfont = Typeface.createFromAsset(context.getAssets(), "latobold.ttf");
        setTypeface(myCustomfont);
    }
    /**
     * Adds nothing to drawing beyond the parent's onDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    public VTextViewRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myCustomfont = Typeface.createFromAsset(context.getAssets(), "latobold.ttf");
        setTypeface(myCustomfont);
    }
}
