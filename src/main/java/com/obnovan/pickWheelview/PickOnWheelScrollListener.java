package com.obnovan.pickWheelview;

/**
 * 滚轮滚动监听器
 */
public interface PickOnWheelScrollListener {
    /**
     * 滚动开始
     *
     */
    void onScrollingStarted(PickWheelView wheel);

    /**
     * 滚动完成
     *
     */
    void onScrollingFinished(PickWheelView wheel);
}
