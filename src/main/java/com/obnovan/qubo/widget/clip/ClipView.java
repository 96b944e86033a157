/*
 * A crop overlay that darkens everything except a centred square and outlines that square in
 * white. The square is recomputed from the current size on each getClipRect call. The
 * ImageViewTouch linked through setImageView reads the square to keep its picture covering it and
 * to cut out the cropped bitmap that getBitmap returns.
 */
package com.obnovan.qubo.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框：中间一个正方形透明区域，四周半透明遮罩；裁剪结果取自叠在下面的 ImageViewTouch
 */
public class ClipView extends View {

	/** 裁剪框边长占视图短边的比例 */
	private static final float CLIP_RATIO = 0.8f;

	/**
	 * Filled with the semi-opaque 0xaa000000 as four rectangles around the square.
	 */
	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect clipRect = new Rect();
	private ImageViewTouch imageView;

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0xaa000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		// The border stroke is one dp wide.
		borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/**
	 * Called from ImageViewTouch.setmClipView, which makes the link two-way.
	 */
	void setImageView(ImageViewTouch imageView) {
		this.imageView = imageView;
	}

	/** 裁剪区域，本视图坐标 */
	Rect getClipRect() {
		// For a 1080x1920 view the side is 864, left is 108 and top is 528.
		int side = (int) (Math.min(getWidth(), getHeight()) * CLIP_RATIO);
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		// The same Rect object is returned on every call and is overwritten by the next call.
		clipRect.set(left, top, left + side, top + side);
		return clipRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect r = getClipRect();
		int w = getWidth();
		int h = getHeight();
		// Top, bottom, left and right strips are drawn separately so the square itself is left
		// undrawn and the image underneath shows through.
		canvas.drawRect(0, 0, w, r.top, maskPaint);
		canvas.drawRect(0, r.bottom, w, h, maskPaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, maskPaint);
		canvas.drawRect(r.right, r.top, w, r.bottom, maskPaint);
		canvas.drawRect(r, borderPaint);
	}

	/** 裁剪框内的图像；还没有图片时返回 null */
	public Bitmap getBitmap(Context context) {
		// Returns null when no image view has been linked; otherwise the crop comes from the image
		// view's own display matrix.
		return imageView != null ? imageView.cropClipArea() : null;
	}
}
