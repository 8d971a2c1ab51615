package com.pelmetor.widget;

/**
 * The sine wave turned upside down: 1 where SineFunction is 0.
 */
public class ReverseSineFunction extends SineFunction {

    @Override
    public float compute(float x) {
        // Mirrors the value about 0.5: where super gives 0.25, this gives 0.75.
        return 1f - super.compute(x);
    }
}
