/*
 * Eases animation progress with a decaying sine around 1, producing a springy overshoot.
 */
package com.lorrador.view;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {

    private float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // factor is the wobble period in input units; with factor 0.4, input 0 gives 0 and input
        // 0.2 gives 0.25 times 1 plus 1, so 1.25.
        return (float) (Math.pow(2, -10 * input)
                * Math.sin((input - factor / 4) * (2 * Math.PI)
                / factor) + 1);
    }
}
