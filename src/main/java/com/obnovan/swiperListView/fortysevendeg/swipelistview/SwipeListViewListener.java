package com.obnovan.swiperListView.fortysevendeg.swipelistview;

/**
 * Callback methods to be invoked by an {@link com.obnovan.swiperListView.fortysevendeg.swipelistview.SwipeListView} to inform clients
 * about actions in SwipeListView.
 */
public interface SwipeListViewListener {

	/**
	 * Called when view is opened
	 * 
	 * @param position
	 *            position open item
	 * @param toRight
	 *            flag if is open to right or left
	 */
	void onOpened(int position, boolean toRight);

	/**
	 * Called when view is closed
	 * 
	 * @param position
	 *            position close item
	 * @param fromRight
	 *            flag if is close from right or left
	 */
	void onClosed(int position, boolean fromRight);

	/**
	 * Called when open ListView
	 * 
	 * @param position
	 *            position choice item
	 * @param action
	 *            current action
	 * @param right
	 *            to right
	 */
	void onStartOpen(int position, int action, boolean right);

	/**
	 * Called when close ListView
	 * 
	 * @param position
	 *            position choice item
	 */
	void onStartClose(int position, boolean right);

	/**
	 * Called when user is choicing
	 *
	 * @param position position choice item
	 */
	void onChoiceChanged(int position, boolean selected);

	/**
	 * Called when user starts choice mode
	 */
	void onChoiceStarted();

	/**
	 * Called when user ends choice mode
	 */
	void onChoiceEnded();

	/**
	 * Called when user is moving the the item
	 *
	 * @param position position choice item
	 * @param x to
	 */
	void onMove(int position, float x);

	/**
	 * Called when the user clicks on the front view of an item
	 * @param position swiped to
	 */
	void onClickFrontView(int position);

	/**
	 * Called when the user clicks on the back view of an item
	 * @param position swiped to
	 */
	void onClickBackView(int position);

	/**
	 * Called when the list changes
	 */
	void onListChanged();
	
	/**
	 * Called after model dismiss
	 */
	void onDismiss(int[] reverseSortedPositions);
	
	/**
	 * Called loading more data when loadmore was enabled.
	 */
	void onLastListItem();
	/**
	 * Called loading more data when "topmore" is enabled.
	 */
	void onFirstListItem();
	
	/**
	 * Called when the user choices a mode
	 * @param swipeMode int swipeMode
	 */
	int onChangeSwipeMode(int swipeMode);
}
