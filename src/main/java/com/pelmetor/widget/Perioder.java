package com.pelmetor.widget;

/**
 * A periodic function from x to 0..1; setRepeat sets how many periods fit in x from 0 to 1.
 */
public interface Perioder {
    Perioder setRepeat(int n);

    float compute(float x);
}
