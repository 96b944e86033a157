/*
 * Clips the normal ImageView drawing to the largest circle that fits inside the padding. The
 * circle path is rebuilt only in onSizeChanged, so padding changed later without a size change
 * keeps the old circle.
 */
package com.obnovan.qubo.widget.roundedimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut to a circle (head images).
 */
public class RoundedImageView extends ImageView {

    private Path mClipPath = new Path();
    private RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // On a non-square view the short side sets the size: 200x120 gives a centred circle of
        // radius 60.
        float radius = Math.min(mRect.width(), mRect.height()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(mRect.centerX(), mRect.centerY(), radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring limits the clip to the image drawing done by super.onDraw.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
