/*
 * Eases from 0 toward 1 as 1 − e^(−t/0.2)·cos(7t), overshooting near 1.1 before settling; input 1
 * gives about 0.995.
 */
package via.rider.util;

import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {
    double dampingFactor = .20;
    double frequency = 7;

    @Override
    public float getInterpolation(float input) {
        return (float) (-1 * Math.pow(Math.E, -input / dampingFactor) * Math.cos(frequency * input) + 1);
    }
}
