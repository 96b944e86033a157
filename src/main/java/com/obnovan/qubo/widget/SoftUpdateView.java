/*
 * Draws a download bar: a full-width rounded track, a rounded fill over the first progress/max of
 * it, and the whole-number percentage centred on top. setMax and setProgress only store a value
 * and invalidate, and onDraw recomputes the fraction every time, so the two setters can be called
 * in any order.
 */
package com.obnovan.qubo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obnovan.qubo.utils.DensityUtil;

/**
 * Download progress of the app update: a rounded bar filled to progress/max with the percentage
 * written on it.
 */
public class SoftUpdateView extends View {

    private int mMax = 100;
    private int mProgress = 0;
    private Paint mTrackPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private RectF mRect = new RectF();

    public SoftUpdateView(Context context) {
        super(context);
        init(context);
    }

    public SoftUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setColor(0xFFE3E3E3);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(0xFFFF9E19);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xFF222222);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 12 dp, converted to pixels by DensityUtil.
        mTextPaint.setTextSize(DensityUtil.dip2px(context, 12));
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fills the width it is given; the height fits the text.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? DensityUtil.dip2px(getContext(), 200) : MeasureSpec.getSize(widthMeasureSpec);
        // The view asks for 18 dp of height, but resolveSize lets an exact spec, or a smaller
        // at-most spec, win.
        int height = resolveSize(DensityUtil.dip2px(getContext(), 18), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // A corner radius of half the inner height gives fully round ends.
        float radius = h / 2f;
        // The fraction is clamped to 0..1, and a max of zero or less draws an empty bar instead of
        // dividing by it. For example, progress 30 with max 120 gives 0.25.
        float percent = mMax > 0 ? Math.min(1f, Math.max(0f, (float) mProgress / mMax)) : 0f;

        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Only the right edge moves and the radius stays the same, so the fill is drawn as a
        // shorter rounded bar over the track.
        mRect.right = getPaddingLeft() + w * percent;
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The baseline centres the glyphs vertically: it sits below the middle by half of -(ascent
        // + descent), since ascent is negative.
        float baseline = getPaddingTop() + h / 2f - (fm.ascent + fm.descent) / 2f;
        // The percentage is truncated: 0.999 shows 99%, and only a full bar shows 100%.
        canvas.drawText((int) (percent * 100) + "%", getPaddingLeft() + w / 2f, baseline, mTextPaint);
    }
}
