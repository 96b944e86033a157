/*
 * Animation that tilts a view about a horizontal axis through a pivot. On each frame it
 * interpolates the angle linearly between the start and end degrees.
 */
package com.obnovan.qubo.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view about the horizontal axis through (centerX, centerY), from fromDegrees to toDegrees.
 */
public class Rotate3d extends Animation {

	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	/**
	 * One camera is shared by every frame. The save and restore around each use keep rotations
	 * from piling up.
	 */
	private final Camera mCamera = new Camera();

	public Rotate3d(float fromDegrees, float toDegrees, float centerX, float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, 0 to 90 degrees at interpolatedTime 0.5 gives 45 degrees.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateX(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Rotates about the pivot instead of the view's top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
