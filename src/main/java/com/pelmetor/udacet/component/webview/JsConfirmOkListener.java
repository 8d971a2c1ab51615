/*
 * Handles the OK button of a page's JavaScript confirm dialog by confirming the held result, so
 * the script's confirm() call returns true.
 */
package com.pelmetor.udacet.component.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {

    final JsDialogChromeClient owner;
    final JsResult result;

    JsConfirmOkListener(JsDialogChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

}
