/*
 * Handles the Cancel button of a page's JavaScript confirm dialog by cancelling the held result,
 * so the script's confirm() call returns false.
 */
package com.pelmetor.udacet.component.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {

    final JsDialogChromeClient owner;
    final JsResult result;

    JsConfirmCancelListener(JsDialogChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }

}
