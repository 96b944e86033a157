package com.obnovan.qubo.widget.wheel.adapters;

import android.content.Context;

/**
 * Wheel of consecutive integers from minValue to maxValue inclusive, each shown with a " CM"
 * suffix.
 */
public class StringWheelAdapter extends AbstractWheelTextAdapter {
    /**
     * default max value which will be used to grenerate element
     * if was not specified any in {@link #StringWheelAdapter(Context)}
     */
    public final static int DEFAULT_MAX_VALUE = 9;
    
    // default min value
    private final static int DEFAULT_MIN_VALUE = 0;
   
    //Values
    private int minValue;
    private int maxValue;
    
    // format
    private String format;

    /**
     * Constructor
     * set default value
     * @param context the current context
     */
    public StringWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }
    
    /**
     * Constructor
     * @param context the current context
     * @param minValue min value
     * @param maxValue max value
     */
    public StringWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param context the current context
     * @param minValue min value
     * @param maxValue max value
     * @param format format
     */
    public StringWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }
        
    /**
     * Index maps to minValue + index. For example, min 150 and max 200 give index 5 the text "155
     * CM". An out-of-range index returns null.
     */
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // When set, format is passed to String.format with the int value.
            return format != null ? String.format(format, value)+" CM": Integer.toString(value)+" CM";
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so the defaults 0..9 give 10 items. If min is greater than max,
        // the count is zero or negative.
        return maxValue - minValue + 1;
    }
}
