package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.view.animation.Interpolator;

/**
 * A damped oscillation around the end value: it overshoots and settles back, faster for a smaller
 * amplitude and with more swings for a higher frequency.
 */
public class MyBounceInterpolator implements Interpolator {
    private final double mAmplitude;
    private final double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / mAmplitude) * Math.cos(mFrequency * time));
    }
}
