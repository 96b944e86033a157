package com.obnovan.qubo.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.utils.DeviceInfoUtil;

public class ImageViewSimpleDrawee extends SimpleDraweeView {

    /**
     * Screen width shared by every instance and measured on the first screen-sized load; after
     * that call it is never 0 again, because 640 replaces a zero or failed reading.
     */
    static int mScreenWidth = 0;

    public ImageViewSimpleDrawee(Context context) {
        super(context);
    }

    public ImageViewSimpleDrawee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewSimpleDrawee(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setImageURI(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            super.setImageURI(Uri.parse(uri));
        }
    }

    /**
     * 设置图像路径，根据屏幕宽度适配图片在2种分辨率下的大小:400x400,600x600
     *
     * @param uri
     * @param mcontext
     */
    public void setImageURI(String uri, Context mcontext) {
        try {
            if (mScreenWidth == 0) {
                mScreenWidth = DeviceInfoUtil.getScreenWidth(mcontext);
            }
            // A device query that yields 0 falls back to 640, which selects the 400 size below.
            if (mScreenWidth == 0) {
                mScreenWidth = 640;
            }
        } catch (Exception e) {
            mScreenWidth = 640;
        }

        if (!TextUtils.isEmpty(uri)) {
            String newUrl = "";
            // Example: a 720 px screen takes the else branch, so a URL containing 0x0 is loaded
            // with 600x600 instead; a 640 px screen gets 400x400.
            if (mScreenWidth <= 640) {
                newUrl = uri.replace("0x0", "400x400").replace("0_0", "400_400");
            } else {
                newUrl = uri.replace("0_0", "600_600").replace("0x0", "600x600");
            }
            super.setImageURI(Uri.parse(newUrl));
        }
    }


    /**
     * 设置图像路径，比如需要 40x40
     *
     * @param uri
     * @param px  像素
     */
    public void setImageURI(String uri, int px) {
        if (!TextUtils.isEmpty(uri)) {
            String newUrl = "";
            // Example: px 40 turns 0_0 into 40_40 and 0x0 into 40x40; a URL with neither
            // placeholder is loaded unchanged.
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
}
