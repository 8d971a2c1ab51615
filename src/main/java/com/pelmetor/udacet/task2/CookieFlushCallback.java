/*
 * Completion callback for cookie removal. When the removal result arrives, it flushes the cookie
 * store to persistent storage whatever that result is.
 */
package com.pelmetor.udacet.task2;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

class CookieFlushCallback
    implements ValueCallback {

    final SessionLoginTask owner;

    CookieFlushCallback(SessionLoginTask task)
    {
        owner = task;
    }

    public void flushCookies(Boolean removed)
    {
        CookieManager.getInstance().flush();
    }

    @Override
    public void onReceiveValue(Object obj)
    {
        flushCookies((Boolean)obj);
    }
}
