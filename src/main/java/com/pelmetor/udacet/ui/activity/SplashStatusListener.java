/*
 * Implements a_2 for the splash activity; its callback a receives a message string and does
 * nothing with it.
 */
package com.pelmetor.udacet.ui.activity;

import com.b.a.a.a_2;

class SplashStatusListener implements a_2 {
    
    final SplashActivity activity;

    SplashStatusListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String msg) {}
    
}
