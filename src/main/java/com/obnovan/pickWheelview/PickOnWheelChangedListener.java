package com.obnovan.pickWheelview;

/**
 * 滚轮状态变化监听器
 */
public interface PickOnWheelChangedListener {
    /**
     * 当前元素变化时调用
     *
     * @param wheel    滚轮
     * @param oldValue 当前
     * @param newValue 变化后
     */
    void onChanged(PickWheelView wheel, int oldValue, int newValue);
}
