/*
 * Returns 1 − |cos(10x/π)|·(1−x)²: 0 at start, 1 at end, with dips that shrink.
 */
package app.transition;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        double time = 10F * input;
        return (float) (1.0 + -Math.abs(Math.cos(time / Math.PI)) * (1.0F - ((1.0F - input) * 2.0F * input + (input * input))));
    }
}
