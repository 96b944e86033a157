/*
 * Holds a target width and height, and computes a bitmap size that reaches that target by scaling
 * in 1% steps while keeping the bitmap's aspect ratio. getBitmapScaleInfo reads the target from
 * one ImageInfo and returns the computed size in a new one.
 */
package com.obnovan.uploadPicuture;

import android.graphics.Bitmap;

/**
 * 表示一个取图时的图片的宽度和高度
 */
public class ImageInfo {

	private int imageWidth;
	private int imageHeight;
	
	public ImageInfo(){
		
	}
	
	public ImageInfo(int imageWidth, int imageHeight) {
		super();
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}
	public int getImageHeight() {
		return imageHeight;
	}
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
	public int getImageWidth() {
		return imageWidth;
	}
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}


	/**
	 * 计算bitmap按1%步长缩放到接近目标尺寸时的宽高
	 */
	public static ImageInfo getBitmapScaleInfo(Bitmap bitmap,ImageInfo bitmapinfo)
	{
		ImageInfo resizeBitmapInfo = new ImageInfo();
		float maxV = 0;
		int tempShowW = 0;
		int tempShowH = 0;
		int h = bitmap.getHeight();
	    int w = bitmap.getWidth();
	    
	    float step = 0.01f;
	    
	    // If either side is below the target, the scale grows from 1.01 until both scaled sides
	    // reach the target, so the result covers the target in both dimensions.
	    if(h < bitmapinfo.getImageHeight() || w< bitmapinfo.getImageWidth())
	    {
	    	maxV = 1.0f + step;
	    	tempShowW = (int)(w*maxV);
	    	tempShowH = (int)(h*maxV);
	    	
	    	while(true)
	    	{
	    		if(tempShowW >= bitmapinfo.getImageWidth() && tempShowH >= bitmapinfo.getImageHeight())
	    		{
	    			break;
	    		}
	    		maxV = maxV + step;
	    		tempShowW = (int)(w*maxV);
		    	tempShowH = (int)(h*maxV);
			}
	    	
	    	resizeBitmapInfo.setImageHeight(tempShowH);
    		resizeBitmapInfo.setImageWidth(tempShowW);
	    }
	    else
	    {
	    	// Otherwise the scale shrinks from 0.99 until either side falls to the target. For
	    	// 200x100 against 100x80 it stops near 0.80, and the step back below gives about
	    	// 162x81.
	    	maxV = 1.0f - step;
	    	tempShowW = (int)(w*maxV);
	    	tempShowH = (int)(h*maxV);
	    	while(true)
	    	{
	    		if(tempShowW <= bitmapinfo.getImageWidth() || tempShowH <= bitmapinfo.getImageHeight())
	    		{
	    			break;
	    		}
	    		maxV = maxV - step;
	    		tempShowW = (int)(w*maxV);
		    	tempShowH = (int)(h*maxV);
			}
	    	
	    	// 回退一步，取最后一个仍大于目标尺寸的缩放比例
	    	resizeBitmapInfo.setImageHeight((int)(h*(maxV+step)));
    		resizeBitmapInfo.setImageWidth((int)(w*(maxV+step)));
	    }
	    
	    return resizeBitmapInfo;
	}
}
