package com.obnovan.qubo.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a view for item by its index
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the item view
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Get a View that displays an empty wheel item placed before the first or after
     * the last wheel item.
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register observer for data set changes events.
     * @param observer the observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister observer for data set changes events.
     * @param observer the observer to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
