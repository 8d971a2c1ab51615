/*
 * Turns x into a triangle wave in 0..1 that rises over one period and falls over the next,
 * symmetric about zero.
 */
package com.pelmetor.widget;

public class LinearFunction implements Perioder {
    private float period = 1f / 2;

    @Override
    public Perioder setRepeat(int n) {
        if (n <= 0) {
            n = 2;
        }
        if (n > 10) {
            n = 10;
        }
        // Odd n is bumped to even, so 3 gives period 0.25.
        if (n % 2 != 0) {
            n += 1;
        }
        period = 1f / n;
        return this;
    }

    @Override
    public float compute(float x) {
        x = Math.abs(x);
        int floor = (int) (x / period);
        if (floor % 2 == 0) {
            return (x - floor * period) / period;
        } else {
            return (period - x + floor * period) / period;
        }
    }
}
