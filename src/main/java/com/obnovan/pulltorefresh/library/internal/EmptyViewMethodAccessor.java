/*
 * Contract with two setters for a list's empty view, a public one and an internal one.
 */
package com.obnovan.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public abstract void setEmptyView(View emptyView);

	public abstract void setEmptyViewInternal(View emptyView);

}
