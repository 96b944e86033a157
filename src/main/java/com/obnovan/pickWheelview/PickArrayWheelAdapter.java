/*
 * Adapts an array to the wheel adapter contract, showing each element through its toString and
 * reporting a fixed maximum length.
 */
package com.obnovan.pickWheelview;

/**
 * 数组适配器
 */
public class PickArrayWheelAdapter<T> implements PickWheelAdapter {

    /**
     * Matches the -1 that PickWheelAdapter documents as "use the default wheel width".
     */
    public static final int DEFAULT_LENGTH = -1;

    private T items[];
    private int length;

    public PickArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    public PickArrayWheelAdapter(T[] items) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public String getItem(int index) {
        // An index outside the array returns null instead of throwing; for a 5-item array, indexes
        // -1 and 5 both give null.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }

}
