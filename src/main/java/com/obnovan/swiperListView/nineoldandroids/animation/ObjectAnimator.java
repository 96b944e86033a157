/*
 * Wraps a com.nineoldandroids ObjectAnimator so callers use this package's types. ofFloat builds
 * the wrapped animator, and the ValueAnimator base holds it and forwards calls to it.
 */
package com.obnovan.swiperListView.nineoldandroids.animation;

/**
 * Animates a named property of a target object; hands the work on to
 * com.nineoldandroids.animation.ObjectAnimator.
 */
public final class ObjectAnimator extends ValueAnimator {

    private ObjectAnimator(com.nineoldandroids.animation.ObjectAnimator animator) {
        super(animator);
    }

    /**
     * The only way to create one; the target and property name go straight to the wrapped factory.
     */
    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator(com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
