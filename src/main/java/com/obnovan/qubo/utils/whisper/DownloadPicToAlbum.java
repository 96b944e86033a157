/*
 * Saves a bitmap as a PNG file in a directory, asks the media scanner to index a file, and draws a
 * watermark onto a copy of a bitmap. savePhotoToSDCard returns the written path, or an empty
 * string if nothing was written. That path is the kind of file path scanPhotos takes. addSign
 * leaves its inputs unchanged and returns a new ARGB_8888 bitmap.
 */
package com.obnovan.qubo.utils.whisper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadPicToAlbum {
    
    /** 保存方法　*/
    public static String savePhotoToSDCard(Bitmap photoBitmap,String path, String photoName) {
        // An empty string signals failure, so callers test the result for emptiness instead of
        // catching exceptions.
        String savePath = "";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The ".png" extension is always appended, so photoName must be passed without an
        // extension.
        File photoFile = new File(path, photoName + ".png");
        FileOutputStream fileOutputStream = null;
        try {
            if (photoBitmap != null) {
                if (photoBitmap.isRecycled()) {
                    return savePath;
                }
                // Canonical paths resolve "..", so a name such as "../x" that would land outside
                // dir is refused before any file is opened.
                if (!isInsideDir(dir, photoFile)) {
                    return savePath;
                }
                
                fileOutputStream = new FileOutputStream(photoFile);
                
                // For PNG the quality argument is ignored because the format is lossless. The path
                // is kept only when compress reports success.
                if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    savePath = photoFile.toString();
                }
            }
        } catch (Exception e) {
            // Any exception is swallowed here, so savePath stays empty and the caller sees a
            // failure.
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return savePath;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling like "/a/bc" from passing as inside "/a/b".
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /** 发送广播通知系统相册刷新　*/
    public static void scanPhotos(String filePath,Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
    
    /** 添加水印 */
    public static Bitmap addSign(Bitmap src,Bitmap watermark){
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        Paint paint = new Paint();
        // 加入图片
        if(watermark != null && !watermark.isRecycled()){
            int ww = watermark.getWidth();
            int wh = watermark.getHeight();
            // The watermark sits 10 px in from the right and bottom edges. For example, a 500x400
            // source with a 100x50 mark is drawn at (390, 340). A mark wider or taller than the
            // source gets negative coordinates and is clipped.
            cv.drawBitmap(watermark, w - ww -10, h - wh -10, paint);// 在src的右下角画入水印
        }
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存
        cv.restore();// 恢复
        return newb;
    }
}
