package com.obnovan.pickWheelview;

/**
 * 轮子适配器接口
 */
public interface PickWheelAdapter {

    // Gets count of items
    int getItemsCount();

    // Gets item by index
    String getItem(int index);

    // Gets maximum item length. It is used to determine the wheel width.
    // If -1 is returned there will be used the default wheel width.
    int getMaximumLength();
}
