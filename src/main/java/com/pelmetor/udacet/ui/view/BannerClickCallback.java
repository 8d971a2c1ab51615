/*
 * Callback invoked when the user hides a banner with its close button.
 */
package com.pelmetor.udacet.ui.view;

import android.view.View;

public interface BannerClickCallback {

    public void onClose(View banner);

}
