/*
 * Squares the same clamped triangle wave as LinearFunction, so values stay in 0..1 but rise slowly
 * near zero and steeply near the peak.
 */
package com.pelmetor.widget;

public class SquareFunction implements Perioder {
    private float period = 1f / 2;

    private static float square(float x) {
        return x * x;
    }

    @Override
    public Perioder setRepeat(int n) {
        if (n <= 0) {
            n = 2;
        }
        if (n > 10) {
            n = 10;
        }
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
            // With period 0.5, x 0.25 gives 0.5 before squaring and 0.25 after.
            return square((x - floor * period) / period);
        } else {
            return square((period - x + floor * period) / period);
        }
    }
}
