package com.obnovan.swiperListView.nineoldandroids.animation;

/**
 * Converts animation progress into a value of type T. The ArgbEvaluator and FloatEvaluator shown
 * here keep no fields, so one instance can serve several animations at once. ArgbEvaluator
 * implements this interface raw and casts its Objects to Integer. FloatEvaluator accepts any
 * Number and always returns a Float, whatever type the inputs were.
 */
public interface TypeEvaluator<T> {

    /**
     * This function returns the result of linearly interpolating the start and endValue values, with
     * <code>fraction</code> representing the proportion between the start and endValue values. The
     * calculation is a simple parametric calculation on any arbitrary type (animatableValue, Int,
     * Double, etc.). An example may be a Path animation where the This function will return an x,y
     * pair that is a linear interpolation between the start and endValue values of that animation.
     *
     * <p>This function can also be used to fit an animation to something other than the natural
     * distance traversed as provided by the start and endValue values. For example, if the
     * application developer wanted instead to traverse the animatableValue along a semicircular
     * path instead of a linear one, an InterpolateEvaluator could be written to receive 2D point
     * pairs and return a calculated point along that path.
     * The start and end 2D points would then be whole values (e.g., x=0, y=0 and x=10, y=10 would be
     * appropriate values to use with a 2D PointInterpolator for a path beginning at the coordinates
     * 0,0 and ending at coordinates 10,10). However, if the provided PointInterpolator
     * returns points that lie along a semicircular path marked from coordinates 0,0 to 10,10, then
     * the object returned by this evaluator should be the 2D point lying somewhere along that arc
     * corresponding to the <code>fraction</code> (which will range from 0 to 1, and thus return
     * some fractional point on that semicircular path.
     *
     * @param fraction   A fraction from 0 to 1, indicating the animation progress,
     *                   where 0 represents the start of the animation and 1 represents the end.
     * @param startValue The first value to evaluate. This value provides the linear
     *                   interpolation starting point.
     * @param endValue   The second value to evaluate. This value provides the linear
     *                   interpolation endValue point.
     * @return A value that is calculated to be the linearly interpolated result, derived
     *         by evaluating the arguments with the given <code>fraction</code> value.
     */
    T evaluate(float fraction, T startValue, T endValue);

}
