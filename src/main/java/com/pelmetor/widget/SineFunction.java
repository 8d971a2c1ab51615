/*
 * Returns the absolute sine of pi times x times repeat, arches in 0..1 each 1/repeat wide;
 * setRepeat stores n unchecked.
 */
package com.pelmetor.widget;

public class SineFunction implements Perioder {
    protected int repeat = 1;

    @Override
    public Perioder setRepeat(int n) {
        repeat = n;
        return this;
    }

    @Override
    public float compute(float x) {
        return Math.abs((float) Math.sin(Math.PI * x * repeat));
    }

}
