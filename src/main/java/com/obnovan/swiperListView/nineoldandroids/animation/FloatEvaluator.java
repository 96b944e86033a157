package com.obnovan.swiperListView.nineoldandroids.animation;

/**
 * This evaluator can be used to perform type interpolation between <code>float</code> values.
 */
public class FloatEvaluator implements TypeEvaluator<Number> {

    /**
     * This function returns the result of linearly interpolating the start and endValue values, with
     * <code>fraction</code> representing the proportion between the start and endValue values. The
     * calculation is a simple parametric calculation: <code>result = x0 + t * (x1 - x0)</code>,
     * where <code>x0</code> is <code>startValue</code>, <code>x1</code> is <code>endValue</code>,
     * and <code>t</code> is <code>fraction</code>.
     *
     * @param fraction   The fraction from the starting to the endValue values
     * @param startValue The startValue Float value
     * @param endValue   The endValue Float value
     * @return A linear interpolation between the start and endValue values, given the
     *         <code>fraction</code> parameter.
     */
    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        // Results follow the line past its ends when fraction leaves 0..1. For example, start 10,
        // end 20 and fraction 0.25 give 12.5, while fraction 1.5 gives 25.
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }
}
