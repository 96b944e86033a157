/*
 * Runs the legacy Camera preview on a given SurfaceView and feeds its frames to the native side.
 * init registers for surface events. surfaceCreated opens the camera unless it was released
 * manually, then notifies the CameraCallback. surfaceDestroyed closes the camera. Between
 * startPublish and stopPublish, onPreviewFrame pushes each filled buffer and always returns it to
 * the camera. changeCamera and setMaualRelease close and reopen through the same openCamera and
 * releaseCamera pair.
 */
package com.dortarix.vinnylive;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obnovan.buildconfig.LogApp;

import java.io.IOException;
import java.util.List;

/**
 * Drives the camera preview on an existing SurfaceView and, while publishing, hands every NV21
 * preview frame to NativeLive.PushVideoData with its time in ms since the publish started.
 * The front camera is used first.
 */
public class CameraView implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "CameraView";
	private static final int PREVIEW_WIDTH = 640;
	private static final int PREVIEW_HEIGHT = 480;

	public interface CameraCallback {
		public void SurfaceViewCreated();
	}

	private Activity mActivity;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private int mCameraId = NativeLive.CAMERA_FRONT;
	private CameraCallback mCallback;
	private boolean isPublishing = false;
	/**
	 * Wall-clock ms at startPublish; frame times are measured from it, so the first frame pushed
	 * is near 0.
	 */
	private long mStartTime;
	/**
	 * Once true, surfaceCreated and changeCamera never open a camera; setMaualRelease(false) only
	 * lifts the block and does not reopen.
	 */
	private boolean isManualRelease = false;

	public CameraView(Activity activity, SurfaceView surfaceView) {
		mActivity = activity;
		mSurfaceView = surfaceView;
	}

	@SuppressWarnings("deprecation")
	public void init() {
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setCallback(CameraCallback callback) {
		mCallback = callback;
	}

	public void startPublish() {
		mStartTime = System.currentTimeMillis();
		isPublishing = true;
	}

	public void stopPublish() {
		isPublishing = false;
	}

	/**
	 * true: the live is over, the camera is let go now and the surface no longer reopens it.
	 */
	public void setMaualRelease(boolean release) {
		isManualRelease = release;
		if (release) {
			releaseCamera();
		}
	}

	/**
	 * Switches between the front and the back camera.
	 */
	public void changeCamera() {
		// With a single camera there is nothing to switch to, and after a manual release the
		// camera stays closed.
		if (Camera.getNumberOfCameras() < 2 || isManualRelease) {
			return;
		}
		releaseCamera();
		mCameraId = mCameraId == NativeLive.CAMERA_FRONT ? NativeLive.CAMERA_BACK : NativeLive.CAMERA_FRONT;
		openCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!isManualRelease) {
			openCamera();
		}
		if (mCallback != null) {
			// The callback fires even when the camera was kept closed or failed to open.
			mCallback.SurfaceViewCreated();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next surfaceCreated reopens the camera unless it was released manually.
		releaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isPublishing && data != null) {
			NativeLive.PushVideoData(data, data.length, System.currentTimeMillis() - mStartTime);
		}
		// With setPreviewCallbackWithBuffer the camera fills only queued buffers. Without this
		// line, frames would stop once the two queued buffers were used, whether or not they were
		// published.
		camera.addCallbackBuffer(data);
	}

	private void openCamera() {
		try {
			mCamera = Camera.open(findCamera(mCameraId));
			Camera.Parameters parameters = mCamera.getParameters();
			Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
			if (size != null) {
				parameters.setPreviewSize(size.width, size.height);
			}
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			mCamera.setParameters(parameters);
			mCamera.setDisplayOrientation(displayOrientation(mCameraId));
			// The size is read back after setParameters because the size in use decides the buffer
			// length: 640x480 needs 460800 bytes.
			Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
			// NV21 is 12 bits a pixel; two buffers let one frame be pushed while the next fills.
			int bufferSize = previewSize.width * previewSize.height * 3 / 2;
			mCamera.addCallbackBuffer(new byte[bufferSize]);
			mCamera.addCallbackBuffer(new byte[bufferSize]);
			mCamera.setPreviewCallbackWithBuffer(this);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			LogApp.e(TAG, "preview failed: " + e);
			// Any failure leaves mCamera null, so a later releaseCamera has nothing to do.
			releaseCamera();
		} catch (RuntimeException e) {
			// Camera in use by another app, or no such camera.
			LogApp.e(TAG, "open camera failed: " + e);
			releaseCamera();
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// The callback is cleared first so no frame arrives for a camera being released.
			mCamera.setPreviewCallbackWithBuffer(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Camera id facing the wanted way (CAMERA_FRONT / CAMERA_BACK), or 0 when there is none.
	 */
	private int findCamera(int which) {
		int facing = which == NativeLive.CAMERA_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		// A device with only a back camera still opens camera 0 when the front one is asked for.
		return 0;
	}

	/**
	 * 640x480 when offered, else the offered size closest to it in area.
	 */
	private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
		if (sizes == null) {
			return null;
		}
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			// Keeps the first size with the smallest area difference. For 320x240 and 1280x720 the
			// differences are 230400 and 614400, so 320x240 wins.
			if (best == null || Math.abs(size.width * size.height - PREVIEW_WIDTH * PREVIEW_HEIGHT)
					< Math.abs(best.width * best.height - PREVIEW_WIDTH * PREVIEW_HEIGHT)) {
				best = size;
			}
		}
		return best;
	}

	private int displayOrientation(int which) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(findCamera(which), info);
		int degrees = 0;
		switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		// Front cameras mirror the preview, so the turn is reversed. Orientation 270 at rotation 0
		// gives (360 - 270) % 360 = 90, and a back camera at orientation 90 and rotation 90 gives
		// 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}
}
