/*
 * Fresco drawee view that fills its frame with an image while keeping the image's top edge in
 * place. Each constructor selects the MATRIX scale type. Each time setFrame runs with a drawable
 * present, it scales the image uniformly by whichever factor covers both sides of the frame. When
 * the height sets the scale, the image is also shifted left to centre it horizontally. The
 * setImageURI overloads match those of ImageViewSimpleDrawee, except that wide screens get 500 px
 * images rather than 600.
 */
package com.obnovan.qubo.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.utils.DeviceInfoUtil;

/**
 * Description 指定图片显示，和顶部对齐
 */
public class ImageViewTopCrop extends SimpleDraweeView {

    /**
     * Screen width kept separately from ImageViewSimpleDrawee's copy and shared by all instances
     * of this class; it is set on the first screen-sized load.
     */
    static int mScreenWidth = 0;

    public ImageViewTopCrop(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * 设置图像路径
     *
     * @param uri
     */
    public void setImageURI(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            super.setImageURI(Uri.parse(uri));
        }
    }

    /**
     * 设置图像路径，根据屏幕宽度适配图片在2种分辨率下的大小:400x400,500x500
     *
     * @param uri
     * @param mcontext
     */
    public void setImageURI(String uri, Context mcontext) {
        try {
            if (mScreenWidth == 0) {
                mScreenWidth = DeviceInfoUtil.getScreenWidth(mcontext);
            }
            // A zero or failed width reading falls back to 640, so such devices always get the 400
            // px image.
            if (mScreenWidth == 0) {
                mScreenWidth = 640;
            }
        } catch (Exception e) {
            mScreenWidth = 640;
        }

        if (!TextUtils.isEmpty(uri)) {
            String newUrl = "";
            // Example: a 1080 px screen takes the else branch and a URL containing 0_0 is loaded
            // with 500_500; replacement covers every occurrence in the string.
            if (mScreenWidth <= 640) {
                newUrl = uri.replace("0x0", "400x400").replace("0_0", "400_400");
            } else {
                newUrl = uri.replace("0_0", "500_500").replace("0x0", "500x500");
            }
            super.setImageURI(Uri.parse(newUrl));
        }
    }


    /**
     * 设置图像路径，比如需要 40x40
     *
     * @param uri
     */
    public void setImageURI(String uri, int px) {
        if (!TextUtils.isEmpty(uri)) {
            String newUrl = "";
            // Example: px 40 rewrites 0_0 to 40_40 and 0x0 to 40x40 before the URL is parsed.
            newUrl = uri.replace("0_0", px + "_" + px);
            newUrl = newUrl.replace("0x0", px + "x" + px);

            super.setImageURI(Uri.parse(newUrl));
        }
    }

    /**
     * 设置图像路径
     *
     * @param res
     */
    public void setImageURI(int res) {
        super.setImageURI(Uri.parse("res://" + getContext().getPackageName() + "/" + res));

    }

    public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }


    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean frame;
        // Without a drawable there is no intrinsic size to scale against, so the frame is applied
        // unchanged.
        if (null == getDrawable()) {
            return super.setFrame(l, t, r, b);
        }

        try {
            // Uses the new frame bounds, so the matrix reflects the size being set.
            Matrix matrix = new Matrix(getImageMatrix());
            // Example: a 300x200 frame with a 100x100 drawable gives scaleX 3 and scaleY 2, so the
            // scale is 3; the image becomes 300x300 from the top-left, and its lower 100 px fall
            // outside the frame.
            float scaleX = (float) (r - l) / (float) getDrawable().getIntrinsicWidth();
            float scaleY = (float) (b - t) / (float) getDrawable().getIntrinsicHeight();
            float matrixScale = scaleX > scaleY ? scaleX : scaleY;
            matrix.setScale(matrixScale, matrixScale, 0, 0);
            // Taken when the height sets the scale, including a tie. Example: a 200x300 frame with
            // a 100x100 drawable scales by 3 to 300 px wide, and the 100 px overflow is split by
            // shifting the image left 50.
            if (matrixScale == scaleY) {
                //左右多出来的部分
                float tanslateX = (matrixScale * getDrawable().getIntrinsicWidth() - (r - l)) / 2;
                matrix.postTranslate(-tanslateX, 0);

            } else {
                matrix.postTranslate(0, 0);
            }
            setImageMatrix(matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        frame = super.setFrame(l, t, r, b);
        return frame;
    }
}
