package com.obnovan.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the text, drawable and typeface of the pull-to-refresh header or footer.
 */
public interface ILoadingLayout {

	/**
	 * @param pullLabel
	 *            The label to use when in the 'Pull To Refresh' state
	 */
	public abstract void setPullLabel(CharSequence pullLabel);

	/**
	 * @param releaseLabel
	 *            The label to use when in the 'Release To Refresh' state
	 */
	public abstract void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * @param refreshingLabel
	 *            The label to use when in the 'Refreshing' state
	 */
	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	public abstract void setLastUpdatedLabel(CharSequence lastUpdateLabel);

	/**
	 * 设置loadingLayout的drawable图案
	 */
	public abstract void setLoadingDrawable(Drawable drawable);
	
	/**
	 * 设置loadingLayout的Text TextTypeface
	 */
	public abstract void setTextTypeface(Typeface t);


}
