/*
 * An image view that clips its drawing to a rectangle with rounded corners covering its whole
 * bounds. The corner radius comes from a dimension resource. The onLayout and setFrame overrides
 * only call the parent.
 */
package com.mitador.breakingnewsvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mitador.breakingnewsvideomaker.R;

public class RoundCornersImageView extends AppCompatImageView {

    public RoundCornersImageView(Context context) {
        super(context);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Read on every draw. The same value is used for x and y, so each corner is a circular
        // arc.
        float radius = getContext().getResources().getDimension(R.dimen.round_corner_radius);

        Path clipPath = new Path();
        // Uses the view's own coordinates. For example, a 200x100 view with radius 16 loses a
        // 16-unit arc at each corner.
        clipPath.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), radius, radius, Path.Direction.CW);

        // Set before super.onDraw so the image is drawn inside the path; a clip set after drawing
        // would not affect what is already drawn.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }
}
