/*
 * Puts a YUVRender behind a GLSurfaceView set up for OpenGL ES 2 and on-demand drawing. init gives
 * the renderer the frame size and a full-frame rectangle, and each update hands YUV data to the
 * renderer and requests one redraw.
 */
package com.dortarix.vinnylive;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import com.obnovan.buildconfig.LogApp;

public class PlayView {
	private static final String TAG = "PlayView";
	private GLSurfaceView mGlSurfaceview;
    private YUVRender mYUVRender;

    private Rect mRect;

    private int mWidth;
    private int mHeight;

    public PlayView(GLSurfaceView glSurfaceview) {
    	mGlSurfaceview = glSurfaceview;
    	// GLSurfaceView needs the client version set before setRenderer and the render mode set
    	// after it, so this order must stay.
    	mGlSurfaceview.setEGLContextClientVersion(2);
    	mYUVRender = new YUVRender();
    	mGlSurfaceview.setRenderer(mYUVRender);
    	// With this mode a frame is drawn only when requestRender is called by the update methods.
    	mGlSurfaceview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    public void UpdateScreen(byte[] Y, byte[] U, byte[] V) {
    	LogApp.d(TAG,"UpdateScreen execute");
    	try {
	        // Frames that arrive while the renderer reports waiting are dropped, not queued.
	        if (!mYUVRender.IsWaitting()) {
	            mYUVRender.setYUVData(Y, U, V);
	            mGlSurfaceview.requestRender();
	        }
    	} catch (Exception e) {
    		// A failure in the renderer is printed and that frame is skipped.
    		e.printStackTrace();
    	}
    }
    
    public void UpdateScreenAll(byte[] YUV) {
    	try {
	        if (!mYUVRender.IsWaitting()) {
	            mYUVRender.setYUVDataAll(YUV);
	            mGlSurfaceview.requestRender();
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void init(int aVideoW, int aVideoH) {
    	// The rectangle covers the whole frame from the origin; for example 480 by 480 gives right
    	// 480 and bottom 480.
    	mRect = new Rect();
        mRect.top = 0;
        mRect.left = 0;
        mRect.right = aVideoW;
        mRect.bottom = aVideoH;
        mWidth = aVideoW;
        mHeight =  aVideoH;
        mYUVRender.SetupRender(mWidth,mHeight,mRect);
    }
    

}
