package com.obnovan.swiperListView.nineoldandroids.util;

/**
 * Thrown when a property cannot be found or accessed.
 */
public class NoSuchPropertyException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it. The message describes the property.
     */
    public NoSuchPropertyException(String s) {
        super(s);
    }
}
