/*
 * Runnable that, when run, asks the splash activity to jump to the stored target class with false
 * as the flag.
 */
package com.pelmetor.udacet.ui.activity;

class DelayedSplashLaunch implements Runnable {
    
    final SplashActivity activity;
    final Class targetClass;

    DelayedSplashLaunch(SplashActivity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public void run() {
        activity.jumpToActivity(false, targetClass);
    }
}
