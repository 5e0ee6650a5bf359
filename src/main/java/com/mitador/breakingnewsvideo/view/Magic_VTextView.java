/*
 * A text view whose font and caps come from custom XML attributes. Each constructor reads the
 * attribute set twice: once to pick a font asset by the name held in a string resource, and once
 * for caps. Both constructors need an attribute set, so the view is built from XML inflation.
 */
package com.mitador.breakingnewsvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mitador.breakingnewsvideomaker.R;


public class Magic_VTextView extends AppCompatTextView {
    public Magic_VTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTypeface(context, attrs);
        initAllCaps(context, attrs);
    }

    public Magic_VTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTypeface(context, attrs);
        initAllCaps(context, attrs);
    }

    /**
     * The chosen font's asset name without ".ttf", kept after construction.
     */
    String fontName;

    private void initTypeface(Context context, AttributeSet attrs) {
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.Magic_VTextView);
        int fontType = styledAttrs.getInteger(R.styleable.Magic_VTextView_fontType, 0);
        // Only 1 picks the bold name; any other value, including the missing-attribute default 0,
        // picks the normal one.
        if (fontType == 1) {
            fontName = getResources().getString(R.string.bold);
        } else {
            fontName = getResources().getString(R.string.normal);
        }
        // Typeface.createFromAsset throws if no asset of that name exists.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName + ".ttf");
        setTypeface(typeface);
        // Returns the TypedArray to the system; it must not be read after this.
        styledAttrs.recycle();
    }

    private void initAllCaps(Context context, AttributeSet attrs) {
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.Magic_VTextView);
        // Only the value 1 turns caps on.
        int isAllCaps = styledAttrs.getInteger(R.styleable.Magic_VTextView_allCaps, 0);
        setAllCaps(isAllCaps == 1);
        styledAttrs.recycle();
    }

    /**
     * Only calls the parent, so drawing is the same as a plain text view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
