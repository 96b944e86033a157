/*
 * Lets the user crop a local image and saves the result to files. onCreate reads the source and
 * output paths from intent extras, falling back to local-storage defaults. loadImage asks Fresco
 * to decode the image at about half the screen size. Its subscriber posts the setup of the touch
 * view and the clip overlay to the main-thread handler. On confirm, the clip view's bitmap is
 * written to disk, the result is set and the activity finishes. On cancel, the bitmap is dropped
 * and the activity finishes.
 */
package com.obnovan.qubo.widget.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.QuboLocalStorageUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.BitmapUtils;
import com.obnovan.uploadPicuture.UploadFileSaveToDiscCacheUtil;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

public class ClipPictureActivity extends Activity {
    private static final String TAG = "ClipPictureActivity";
    /**
     * Intent extra key for where the full-size clipped image is written; if it is absent or empty,
     * onCreate uses the storage util's handled-photo path.
     */
    public static final String IMAGE_SAVE_PATH = "save_image_path";
    /**
     * Intent extra key for an optional second output; only when it is non-empty is a 200x200 copy
     * written there.
     */
    public static final String IMAGE_SAVE_SAMELL_PATH = "save_image_samll_path";
    public String save_image_path = "";
    public String save_image_small_path = "";
    private ImageViewTouch mImageViewTouch;
    private ClipView mClipView;
    private String imgPath;
    private QuboLocalStorageUtil mQuboLocalStorageUtil;
    private View image_btn_sure;
    private UploadFileSaveToDiscCacheUtil uploadFileSaveToDiscCacheUtil;

    /**
     * Screen width and height, used halved as decode bounds; a 1080x1920 screen gives a 540x960
     * resize target.
     */
    private int userPhotoBgSampleWidth;
    private int userPhotoBgSampleHeight;
    /**
     * Holds the bitmap taken from the clip view; it is recycled on save, on cancel or in
     * onDestroy.
     */
    Bitmap fianBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuboLocalStorageUtil = QuboApplication.getInstance().getQuboLocalStorageUtil();
        userPhotoBgSampleWidth = DeviceInfoUtil.getScreenWidth(this);
        userPhotoBgSampleHeight = DeviceInfoUtil.getScreenHeight(this);
        setContentView(R.layout.act_clip_main);
        mImageViewTouch = (ImageViewTouch) findViewById(R.id.imageviewTouch);
        mImageViewTouch.setBackgroundColor(Color.BLACK);
        mClipView = (ClipView) findViewById(R.id.clipview);
        Intent intent = getIntent();
        // Extras missing from the intent come back null, and the two fallbacks below treat null
        // the same as empty.
        if (intent != null) {
            imgPath = intent.getStringExtra("img_path");
            save_image_path = intent.getStringExtra(IMAGE_SAVE_PATH);
            save_image_small_path = intent.getStringExtra(IMAGE_SAVE_SAMELL_PATH);
        }

        if (StringUtil.isEmpty(save_image_path)) {
            save_image_path = mQuboLocalStorageUtil.getUploadUserPhotoHandledFilePath();
        }

        if (StringUtil.isEmpty(imgPath)) {
            imgPath = mQuboLocalStorageUtil.getUploadUserPhotoTempFilePath();
        }
        // This view must be found before loadImage runs, because both load callbacks hide it.
        userPhotoLoadingBg = findViewById(R.id.user_photo_loading_bg);
        image_btn_sure = findViewById(R.id.image_btn_sure);
        image_btn_sure.setOnClickListener(mOnClickLimitListener);
        findViewById(R.id.image_btn_cancel).setOnClickListener(mOnClickLimitListener);
        loadImage();
    }

    private void loadImage() {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://" + imgPath))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(userPhotoBgSampleWidth / 2, userPhotoBgSampleHeight / 2))
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // With CallerThreadExecutor the callbacks run on whatever thread delivers the result, so
        // every view change is posted through the main-thread handler.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable final Bitmap modelMap) {
                // The pipeline releases its bitmap once this returns, so the views get a copy.
                final Bitmap bitmapCopy = modelMap != null && !modelMap.isRecycled() ? modelMap.copy(modelMap.getConfig() != null ? modelMap.getConfig() : Bitmap.Config.ARGB_8888, true) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy nulls both views, so a result that arrives after destruction
                        // falls into the else branch instead of touching detached views.
                        if (mImageViewTouch != null && mClipView != null && bitmapCopy != null && !bitmapCopy.isRecycled()) {
                            // The clip view is attached before the bitmap is set so that the touch
                            // view has the overlay when the base image is laid out.
                            mImageViewTouch.setmClipView(mClipView);
                            mImageViewTouch.setImageBitmapResetBase(bitmapCopy, true);
                            mImageViewTouch.setFocusableInTouchMode(true);
                            mImageViewTouch.setupOnTouchListeners();
                            userPhotoLoadingBg.setVisibility(View.GONE);
                        }else{
                            Toast.makeText(ClipPictureActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // A failed decode shows a toast and closes the screen, with no result set.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ClipPictureActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }, CallerThreadExecutor.getInstance());
    }

    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.image_btn_sure:
                    try {
                        // The clipped region comes from the clip view. An exception here skips the
                        // save, shows a toast, and still reaches setResult below.
                        fianBitmap = mClipView.getBitmap(ClipPictureActivity.this);
                        generateUploadUserPhotoToLocal(fianBitmap);
                    } catch (Exception e) {
                        Toast.makeText(ClipPictureActivity.this, "处理图片失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    // The returned intent carries no data; the output consists of the files
                    // written to the save paths.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.image_btn_cancel:

                    try {
                        fianBitmap = mClipView.getBitmap(ClipPictureActivity.this);
                    } catch (Exception e) {
                        Toast.makeText(ClipPictureActivity.this, "处理图片失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    // Nothing is saved on cancel, so the extracted bitmap is recycled at once.
                    if (fianBitmap != null && !fianBitmap.isRecycled()) {
                        fianBitmap.recycle();
                        fianBitmap = null;
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Decodes the same file on its own thread with BitmapUtils, using the same half-screen bounds,
     * then posts the same view setup as the Fresco subscriber.
     */
    private class saveToLocalThread extends Thread {
        @Override
        public void run() {
            final Bitmap modelMap = BitmapUtils.decodeSampledBitmapFromFile(imgPath, userPhotoBgSampleWidth / 2, userPhotoBgSampleHeight / 2);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mImageViewTouch != null && mClipView != null && modelMap != null && !modelMap.isRecycled()) {
                        mImageViewTouch.setmClipView(mClipView);
                        mImageViewTouch.setImageBitmapResetBase(modelMap, true);
                        mImageViewTouch.setFocusableInTouchMode(true);
                        mImageViewTouch.setupOnTouchListeners();
                        userPhotoLoadingBg.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(ClipPictureActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });

        }
    }

    private View userPhotoLoadingBg;


    /**
     * Writes the bitmap at quality 50 to save_image_path and, if requested, a 200x200 copy. It
     * then recycles the bitmap it was given, so the caller must not draw with it afterward.
     */
    private void generateUploadUserPhotoToLocal(Bitmap finalBitmap) {

        // Created lazily on the first save and reused for both writes.
        if (uploadFileSaveToDiscCacheUtil == null) {
            uploadFileSaveToDiscCacheUtil = new UploadFileSaveToDiscCacheUtil();
        }

        uploadFileSaveToDiscCacheUtil.saveBitmapToLocalFile(save_image_path, finalBitmap, 50, false);

        if (!TextUtils.isEmpty(save_image_small_path)) {
            Bitmap smallBitmap = BitmapUtils.resizeImage(finalBitmap, 200, 200);
            uploadFileSaveToDiscCacheUtil.saveBitmapToLocalFile(save_image_small_path, smallBitmap, 50, false);
            if (smallBitmap != null && !smallBitmap.isRecycled()) {
                smallBitmap.recycle();
            }
        }

        // fianBitmap still refers to this bitmap after it is recycled; the isRecycled checks in
        // onDestroy keep it from being recycled twice.
        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            finalBitmap.recycle();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the views here is what makes late load callbacks take their failure branch.
        if (uploadFileSaveToDiscCacheUtil != null) {
            uploadFileSaveToDiscCacheUtil = null;
        }
        if (fianBitmap != null && !fianBitmap.isRecycled()) {
            fianBitmap.recycle();
            fianBitmap = null;
        }

        if (mClipView != null) {
            mClipView = null;
        }

        if (mImageViewTouch != null) {
            // Releases the touch view's drawing cache before the reference is dropped.
            mImageViewTouch.destroyDrawingCache();
            mImageViewTouch = null;
        }
    }
}
