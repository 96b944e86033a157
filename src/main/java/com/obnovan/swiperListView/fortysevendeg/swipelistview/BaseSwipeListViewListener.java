/*
 * Gives every SwipeListViewListener callback an empty body, so a subclass overrides only the
 * callbacks it needs. The one callback with a result, onChangeSwipeMode, returns
 * SWIPE_MODE_DEFAULT, which leaves the list's own swipe mode in force.
 */
package com.obnovan.swiperListView.fortysevendeg.swipelistview;

/**
 * SwipeListViewListener that does nothing; override only the callbacks needed.
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	@Override
	public void onLastListItem() {
	}

	@Override
	public void onFirstListItem() {
	}

	@Override
	public int onChangeSwipeMode(int swipeMode) {
		// SWIPE_MODE_DEFAULT is -1, and startGesture only takes results of 0 or more, so the mode
		// set by setSwipeMode stays.
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}
}
