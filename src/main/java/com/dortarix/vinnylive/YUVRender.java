/*
 * Renders 4:2:0 YUV frames that another thread pushes, through GLES 2.0. SetupRender sizes three
 * direct buffers and the texture window. setYUVData or setYUVDataAll copies a frame into those
 * buffers under the object lock and raises isWaitting. onDrawFrame runs on the GL thread and takes
 * the same lock to upload the buffers into three luminance textures, clear the flag and draw a
 * full-view quad. SetupRender must come before any frame, since the buffers are null until then.
 */
package com.dortarix.vinnylive;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.obnovan.buildconfig.LogApp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLES 2.0 renderer for planar YUV 4:2:0 (I420) frames: the three planes go into luminance
 * textures and a fragment shader turns them into RGB, filling the view. The part of the frame
 * shown is the rect given to SetupRender. While a frame waits to be drawn, IsWaitting() is true
 * and PlayView drops newer frames.
 */
public class YUVRender implements GLSurfaceView.Renderer {
	private static final String TAG = "YUVRender";

	private static final String VERTEX_SHADER =
			"attribute vec4 aPosition;\n"
			+ "attribute vec2 aTexCoord;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "void main() {\n"
			+ "  gl_Position = aPosition;\n"
			+ "  vTexCoord = aTexCoord;\n"
			+ "}\n";
	/**
	 * All three planes are read at the same coordinate. Linear filtering stretches the half-size U
	 * and V textures over the frame, and 0.5 is taken off them so a mid-value chroma byte adds no
	 * colour.
	 */
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "uniform sampler2D yTex;\n"
			+ "uniform sampler2D uTex;\n"
			+ "uniform sampler2D vTex;\n"
			+ "void main() {\n"
			+ "  float y = texture2D(yTex, vTexCoord).r;\n"
			+ "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
			+ "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
			+ "  gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.770 * u, 1.0);\n"
			+ "}\n";
	/**
	 * Clip-space corners in triangle-strip order bottom-left, bottom-right, top-left, top-right,
	 * matching the texture coordinates SetupRender builds.
	 */
	private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

	private int mVideoWidth;
	private int mVideoHeight;
	private ByteBuffer mYBuffer;
	private ByteBuffer mUBuffer;
	private ByteBuffer mVBuffer;
	private FloatBuffer mVertexBuffer;
	private FloatBuffer mTexCoordBuffer;

	private int mProgram;
	private int mPositionHandle;
	private int mTexCoordHandle;
	private int[] mTextures = new int[3];
	private int[] mSamplerHandles = new int[3];

	/**
	 * Volatile so IsWaitting can be read from the producer's thread without the lock; only
	 * onDrawFrame clears it, after uploading.
	 */
	private volatile boolean isWaitting = false;
	/**
	 * Until a frame has been uploaded, onDrawFrame only clears the view to black.
	 */
	private boolean hasFrame = false;

	public YUVRender() {
		mVertexBuffer = floatBuffer(VERTICES);
	}

	/**
	 * Frame size and the part of it to show; must come before the first frame.
	 */
	public synchronized void SetupRender(int width, int height, Rect rect) {
		mVideoWidth = width;
		mVideoHeight = height;
		// Each chroma plane is a quarter of the luma plane: 640x480 gives 307200 bytes of Y and
		// 76800 each of U and V.
		mYBuffer = ByteBuffer.allocateDirect(width * height);
		mUBuffer = ByteBuffer.allocateDirect(width * height / 4);
		mVBuffer = ByteBuffer.allocateDirect(width * height / 4);
		// Rect edges become texture coordinates from 0 to 1. Rect (0, 0, 320, 240) on 640x480
		// gives left 0, right 0.5, top 0 and bottom 0.5, so the top-left quarter fills the view.
		float left = (float) rect.left / width;
		float right = (float) rect.right / width;
		float top = (float) rect.top / height;
		float bottom = (float) rect.bottom / height;
		// Texture row 0 is the top of the picture; the quad goes bottom-left, bottom-right,
		// top-left, top-right.
		mTexCoordBuffer = floatBuffer(new float[] {left, bottom, right, bottom, left, top, right, top});
		hasFrame = false;
	}

	public boolean IsWaitting() {
		return isWaitting;
	}

	public synchronized void setYUVData(byte[] Y, byte[] U, byte[] V) {
		fill(mYBuffer, Y, 0);
		fill(mUBuffer, U, 0);
		fill(mVBuffer, V, 0);
		isWaitting = true;
	}

	/**
	 * One I420 buffer: Y plane, then U, then V.
	 */
	public synchronized void setYUVDataAll(byte[] YUV) {
		int ySize = mVideoWidth * mVideoHeight;
		// Offsets follow the plane sizes: for 640x480, U starts at 307200 and V at 384000, so the
		// array must hold at least 460800 bytes.
		fill(mYBuffer, YUV, 0);
		fill(mUBuffer, YUV, ySize);
		fill(mVBuffer, YUV, ySize + ySize / 4);
		isWaitting = true;
	}

	private void fill(ByteBuffer buffer, byte[] data, int offset) {
		buffer.clear();
		// Copies exactly the buffer's capacity starting at offset. If the array is too short, put
		// throws, and the exception leaves isWaitting unraised for that call.
		buffer.put(data, offset, buffer.capacity());
		// Rewinds so glTexImage2D reads the plane from its start.
		buffer.position(0);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		mProgram = createProgram();
		mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
		mSamplerHandles[0] = GLES20.glGetUniformLocation(mProgram, "yTex");
		mSamplerHandles[1] = GLES20.glGetUniformLocation(mProgram, "uTex");
		mSamplerHandles[2] = GLES20.glGetUniformLocation(mProgram, "vTex");
		GLES20.glGenTextures(3, mTextures, 0);
		for (int texture : mTextures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		// The surface is new, so the textures are empty until the next frame.
		hasFrame = false;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		synchronized (this) {
			if (isWaitting) {
				// Chroma rows are width/2 bytes and need not fit the default 4-byte row alignment;
				// width 350 gives 175-byte rows.
				GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
				upload(0, mYBuffer, mVideoWidth, mVideoHeight);
				upload(1, mUBuffer, mVideoWidth / 2, mVideoHeight / 2);
				upload(2, mVBuffer, mVideoWidth / 2, mVideoHeight / 2);
				// Cleared while the lock is still held, so a frame copied after this block raises
				// the flag again and is drawn next time.
				isWaitting = false;
				hasFrame = true;
			}
			if (!hasFrame) {
				return;
			}
			GLES20.glUseProgram(mProgram);
			for (int i = 0; i < 3; i++) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
				GLES20.glUniform1i(mSamplerHandles[i], i);
			}
			GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);
			GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexCoordBuffer);
			GLES20.glEnableVertexAttribArray(mTexCoordHandle);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			GLES20.glDisableVertexAttribArray(mPositionHandle);
			GLES20.glDisableVertexAttribArray(mTexCoordHandle);
		}
	}

	private void upload(int index, ByteBuffer buffer, int width, int height) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[index]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
				GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffer);
	}

	private int createProgram() {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// A failed link or compile is only logged; the handle is returned and used as it is.
		if (status[0] != GLES20.GL_TRUE) {
			LogApp.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
		}
		return program;
	}

	private int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			LogApp.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	private static FloatBuffer floatBuffer(float[] values) {
		// GL reads direct buffers in native byte order, so the order is set before the floats are
		// written.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
