package com.obnovan.swiperListView.nineoldandroids.animation;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 */
public class ArgbEvaluator implements TypeEvaluator {

    /**
     * This function returns the calculated in-between value for a color
     * interpolation between two integers representing colors.
     *
     * @param fraction   The fraction from the starting to the endValue values
     * @param startValue The startValue color value
     * @param endValue   The endValue color value
     * @return A value that is calculated to be the linearly interpolated result,
     *         derived by evaluating the arguments as ARGB colors.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // A value that is not an Integer fails this cast with a ClassCastException, since this
        // evaluator takes raw Objects.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // In Java, + binds tighter than << and << tighter than |, so each channel is interpolated
        // before being shifted into place. Casting truncates toward zero: red 255 to 0 at 0.5
        // gives (int)(-127.5) + 255 = 128.
        return (int) ((endA - startA) * fraction) + startA << 24 |
                (int) ((endR - startR) * fraction) + startR << 16 |
                (int) ((endG - startG) * fraction) + startG << 8 |
                (int) ((endB - startB) * fraction) + startB;
    }
}
