/*
 * Dismiss listener for an OptionPopup: it calls showNext while position is below items.length, and
 * dismiss once position reaches it.
 */
package com.pelmetor.udacet.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final OptionPopup popup;

    PopupDismissListener(OptionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.position >= popup.items.length) {
            popup.dismiss();
        } else {
            popup.showNext();
        }
    }
}
