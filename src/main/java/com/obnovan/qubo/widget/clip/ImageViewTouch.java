/*
 * An image view the user pans, pinches and double-taps, always kept covering the crop square of a
 * linked ClipView. mBaseMatrix scales the bitmap just enough to cover the square and centres it
 * there, and mSuppMatrix holds the user's zoom and pan. applyMatrix multiplies the two into
 * mDisplayMatrix, then shifts the pan back so no gap opens inside the square. Gestures work only
 * after setupOnTouchListeners, and cropClipArea redraws the bitmap through the same display matrix
 * so the crop matches the screen.
 */
package com.obnovan.qubo.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片；图片始终铺满 ClipView 的裁剪框
 */
public class ImageViewTouch extends ImageView {

	/** 相对铺满裁剪框时的最大放大倍数 */
	private static final float MAX_ZOOM = 4f;
	/** 双击放大的倍数 */
	private static final float DOUBLE_TAP_ZOOM = 2f;

	/** 图片铺满并居中于裁剪框 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户的缩放和拖动 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * The base transform followed by the user's; it is shared by the screen and cropClipArea.
	 */
	private final Matrix mDisplayMatrix = new Matrix();
	/**
	 * Scratch array used to read the user's zoom out of mSuppMatrix.
	 */
	private final float[] mValues = new float[9];
	private Bitmap mBitmap;
	private ClipView mClipView;
	/**
	 * Set when a bitmap arrives before the view has a size, so that the next layout computes the
	 * base matrix.
	 */
	private boolean mBaseDirty;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ImageViewTouch(Context context) {
		this(context, null);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes setImageMatrix the only thing that decides placement.
		setScaleType(ScaleType.MATRIX);
	}

	public void setmClipView(ClipView clipView) {
		mClipView = clipView;
		// Gives the clip view a reference back to this view for getBitmap.
		clipView.setImageView(this);
	}

	/**
	 * 设置图片并重算基础矩阵；resetSupp 为 true 时同时清掉用户的缩放和拖动
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		// Before layout the width is 0 and the clip rectangle cannot be placed yet.
		if (getWidth() > 0) {
			updateBaseMatrix();
		} else {
			mBaseDirty = true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The post delays the computation until the current layout pass is over, so ClipView's
		// position is final.
		if (mBitmap != null && (changed || mBaseDirty)) {
			mBaseDirty = false;
			// 等兄弟视图 ClipView 也布局完再算
			post(new Runnable() {
				@Override
				public void run() {
					updateBaseMatrix();
				}
			});
		}
	}

	public void setupOnTouchListeners() {
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll events are ignored during a pinch so panning does not fight the
				// focus-point scaling.
				if (!mScaleDetector.isInProgress()) {
					// The distances are previous minus current, so they are negated to move the
					// image with the finger.
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// Double-tap toggles the zoom: when zoomed in, a factor of 1/scale (1/3 at 3x)
				// returns to 1x; otherwise it zooms to 2x around the tap.
				if (scale > 1f) {
					zoom(1f / scale, e.getX(), e.getY());
				} else {
					zoom(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				}
				return true;
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mScaleDetector.onTouchEvent(event);
				mGestureDetector.onTouchEvent(event);
				// Consumes every touch so both detectors receive whole gestures.
				return true;
			}
		});
	}

	/** 裁剪框内的图像，尺寸与屏幕上的裁剪框相同 */
	Bitmap cropClipArea() {
		if (mBitmap == null || mBitmap.isRecycled()) {
			return null;
		}
		RectF clip = getClipRect();
		// The output has the on-screen size of the square, not the bitmap's resolution; an 864 px
		// square yields 864x864 whatever the bitmap size.
		Bitmap result = Bitmap.createBitmap(Math.round(clip.width()), Math.round(clip.height()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The shift makes the square's top-left corner the origin of the output.
		canvas.translate(-clip.left, -clip.top);
		canvas.drawBitmap(mBitmap, mDisplayMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}

	private void updateBaseMatrix() {
		if (mBitmap == null || getWidth() <= 0) {
			return;
		}
		RectF clip = getClipRect();
		float width = mBitmap.getWidth();
		float height = mBitmap.getHeight();
		// Taking the larger ratio makes both sides at least the square's size. For an 864 square
		// and a 2000x1000 bitmap: max(0.432, 0.864) = 0.864, giving 1728x864.
		float scale = Math.max(clip.width() / width, clip.height() / height);
		mBaseMatrix.setScale(scale, scale);
		mBaseMatrix.postTranslate(clip.centerX() - width * scale / 2, clip.centerY() - height * scale / 2);
		applyMatrix();
	}

	private void zoom(float factor, float focusX, float focusY) {
		float scale = getScale();
		// The total user zoom is clamped to 1..4. At 3x a factor of 2 targets 4, so postScale
		// applies 4/3.
		float target = Math.max(1f, Math.min(MAX_ZOOM, scale * factor));
		// A relative factor about the focus point keeps the spot under the fingers in place.
		mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		applyMatrix();
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only the X scale is read, since every zoom here is uniform.
		return mValues[Matrix.MSCALE_X];
	}

	/** 把拖动限制在图片仍盖住裁剪框的范围内，然后显示 */
	private void applyMatrix() {
		RectF clip = getClipRect();
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		if (mBitmap != null) {
			RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			mDisplayMatrix.mapRect(rect);
			float dx = 0;
			float dy = 0;
			// Base scale covers the square and user zoom is at least 1, so the image is never
			// smaller than the square, and on each axis at most one edge can be pulled inside it.
			if (rect.left > clip.left) {
				dx = clip.left - rect.left;
			} else if (rect.right < clip.right) {
				dx = clip.right - rect.right;
			}
			if (rect.top > clip.top) {
				dy = clip.top - rect.top;
			} else if (rect.bottom < clip.bottom) {
				dy = clip.bottom - rect.bottom;
			}
			// The correction goes into both matrices so the next gesture starts from the corrected
			// position.
			mSuppMatrix.postTranslate(dx, dy);
			mDisplayMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(mDisplayMatrix);
	}

	/** ClipView 的裁剪框换算到本视图坐标；没有 ClipView 时为整个视图 */
	private RectF getClipRect() {
		// With no ClipView, or before it has been laid out, the whole view is the clip area.
		if (mClipView == null || mClipView.getWidth() <= 0) {
			return new RectF(0, 0, getWidth(), getHeight());
		}
		Rect rect = mClipView.getClipRect();
		int[] clipLocation = new int[2];
		int[] ownLocation = new int[2];
		mClipView.getLocationInWindow(clipLocation);
		getLocationInWindow(ownLocation);
		RectF clip = new RectF(rect);
		// Window positions convert between the two views, so they need not share a parent.
		clip.offset(clipLocation[0] - ownLocation[0], clipLocation[1] - ownLocation[1]);
		return clip;
	}
}
