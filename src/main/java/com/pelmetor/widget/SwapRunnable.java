/*
 * Posted with a delay by CycleViewFlipper; each run starts an animated scroll to the next page.
 */
package com.pelmetor.widget;

class SwapRunnable implements Runnable {

    final CycleViewFlipper flipper;

    SwapRunnable(CycleViewFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public void run() {
        // Time to do swapping
        flipper.swapToNext();
    }
}
