/*
 * Loads a decoded bitmap through the Fresco pipeline, blurs a shrunk copy of it and shows the
 * result on an ImageView. The subscriber runs on the thread that delivers the result, so the
 * shrinking and blurring happen there. Only setImageBitmap is posted to the main looper.
 * fuzzyBitmap makes the small mutable copy, boxBlur runs a horizontal pass and then a vertical
 * pass, and average computes one clamped window.
 */
package com.obnovan.qubo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 用 Fresco 取图，模糊处理后显示到普通 ImageView 上（视频封面背景）
 */
public class ImageLoader {

	/** 先缩小到 1/8 再做均值模糊 */
	private static final int FUZZY_SCALE = 8;
	/**
	 * Half-width of the blur window: each output pixel averages up to 2*2+1 = 5 samples along a
	 * row or column.
	 */
	private static final int FUZZY_RADIUS = 2;

	public static void LoadImageFuzzy(Context context, String url, final ImageView imageView) {
		ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
				.fetchDecodedImage(imageRequest, context);
		final Handler handler = new Handler(Looper.getMainLooper());
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				if (bitmap == null || bitmap.isRecycled()) {
					return;
				}
				// The pipeline's bitmap is released after this callback, so the blurred copy is a new bitmap.
				final Bitmap fuzzyBitmap = fuzzyBitmap(bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(fuzzyBitmap);
					}
				});
			}

			// A failed fetch is ignored, and the view keeps its current image.
			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
			}
		}, CallerThreadExecutor.getInstance());
	}

	private static Bitmap fuzzyBitmap(Bitmap source) {
		// Integer division with a floor of 1: a 100x50 source gives 12x6, and a 5x5 source gives
		// 1x1.
		int width = Math.max(1, source.getWidth() / FUZZY_SCALE);
		int height = Math.max(1, source.getHeight() / FUZZY_SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
		// createScaledBitmap can return the source itself when no scaling is needed, and blurring
		// that in place would change the pipeline's bitmap, so a mutable copy is made. An
		// immutable scaled result is copied too, because setPixels could not write to it.
		if (small == source) {
			small = source.copy(Bitmap.Config.ARGB_8888, true);
		} else if (!small.isMutable()) {
			Bitmap copy = small.copy(Bitmap.Config.ARGB_8888, true);
			small.recycle();
			small = copy;
		}
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		boxBlur(pixels, width, height, FUZZY_RADIUS);
		boxBlur(pixels, width, height, FUZZY_RADIUS);
		small.setPixels(pixels, 0, width, 0, 0, width, height);
		return small;
	}

	/** 横向、纵向各做一次均值模糊 */
	private static void boxBlur(int[] pixels, int width, int height, int radius) {
		int[] temp = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				temp[y * width + x] = average(pixels, y * width, 1, x, width, radius);
			}
		}
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				pixels[y * width + x] = average(temp, x, width, y, height, radius);
			}
		}
	}

	/**
	 * Averages each ARGB channel over index-radius to index+radius, clipped to 0..length-1 and
	 * stepping by stride from offset. Near an edge fewer samples count: index 0 with radius 2
	 * averages 3 samples.
	 */
	private static int average(int[] pixels, int offset, int stride, int index, int length, int radius) {
		int a = 0, r = 0, g = 0, b = 0, count = 0;
		int from = Math.max(0, index - radius);
		int to = Math.min(length - 1, index + radius);
		for (int i = from; i <= to; i++) {
			int color = pixels[offset + i * stride];
			a += color >>> 24;
			r += (color >> 16) & 0xff;
			g += (color >> 8) & 0xff;
			b += color & 0xff;
			count++;
		}
		return ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
	}
}
