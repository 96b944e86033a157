/*
 * Thin wrapper that forwards duration, repeat, start and cancel calls to a held
 * com.nineoldandroids ValueAnimator. The constructor is protected, so instances come from
 * subclasses such as ObjectAnimator.
 */
package com.obnovan.swiperListView.nineoldandroids.animation;

/**
 * Animator over a range of values; hands the work on to com.nineoldandroids.animation.ValueAnimator.
 */
public class ValueAnimator {

    /**
     * These hold the wrapped library's own values, so they pass straight through setRepeatCount
     * and setRepeatMode.
     */
    public static final int INFINITE = com.nineoldandroids.animation.ValueAnimator.INFINITE;

    public static final int REVERSE = com.nineoldandroids.animation.ValueAnimator.REVERSE;

    protected final com.nineoldandroids.animation.ValueAnimator animator;

    protected ValueAnimator(com.nineoldandroids.animation.ValueAnimator animator) {
        this.animator = animator;
    }

    /**
     * Returns this for chaining, unlike the other setters.
     */
    public ValueAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setRepeatCount(int value) {
        animator.setRepeatCount(value);
    }

    public void setRepeatMode(int value) {
        animator.setRepeatMode(value);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
