/*
 * Dialog button listener that, on click, passes its stored context and url to the handler's
 * openInBrowser. It does not check which button was pressed, so it belongs only on the button that
 * should open the link.
 */
package com.pelmetor.udacet;

import android.content.Context;
import android.content.DialogInterface;

class OpenLinkListener implements android.content.DialogInterface.OnClickListener {
    
    final RichTextClickHandler handler;
    final Context context;
    final String url;
    
    OpenLinkListener(RichTextClickHandler handler, Context context, String url) {
        this.handler = handler;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.openInBrowser(context, url);
    }
}
