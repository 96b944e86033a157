/*
 * Base for wheel adapters that show text: subclasses supply the item count and getItemText, and
 * getItem wraps that text in a TextView, reusing convertView when it is one. Observers registered
 * by wheels are kept in a list created on first use. notifyDataChangedEvent sends each of them
 * onChanged, and subclasses call it after their data changes.
 */
package com.obnovan.qubo.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are centred single-line TextViews showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** Default text color */
	public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
	/** Default text size, sp */
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the text of the item at index.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Only a TextView is reused; any other kind of view is replaced by a new one.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
		CharSequence text = getItemText(index);
		// A null text is shown as an empty one.
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Empty slots before the first and after the last item are left blank.
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created on the first registration.
		if (datasetObservers == null) {
			datasetObservers = new ArrayList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			// Removing an observer that was never added has no effect.
			datasetObservers.remove(observer);
		}
	}

	/**
	 * Tells the registered wheels that the items changed.
	 */
	protected void notifyDataChangedEvent() {
		if (datasetObservers != null) {
			for (DataSetObserver observer : datasetObservers) {
				observer.onChanged();
			}
		}
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		view.setTextColor(DEFAULT_TEXT_COLOR);
		// Sized in sp, so it follows the user's font scale.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setTypeface(Typeface.SANS_SERIF);
		// 8 dp of padding on every side.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}
}
