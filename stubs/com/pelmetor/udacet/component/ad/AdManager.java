package com.pelmetor.udacet.component.ad;

import android.app.Activity;

/** Stand-in for the ad service (outside code): opens and shows nothing. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity, String link, Object listener) {
    }
}
