package com.pelmetor.udacet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.share2.ShareDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat answers a request by starting this screen; the answer goes to the handler the login
 * form (event handler) or the account settings (auth handler) left in its slot, a share's answer to
 * the share listener (as WBEntryActivity does for Weibo), then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static slots shared by every instance. Each holds one handler until it is replaced or
     * cleared.
     */
    private static IWXAPIEventHandler eventHandler;
    private static IWXAPIEventHandler authHandler;

    public static void setEventHandler(IWXAPIEventHandler handler) {
        eventHandler = handler;
    }

    public static void clearEventHandler() {
        eventHandler = null;
    }

    public static void setAuthHandler(IWXAPIEventHandler handler) {
        authHandler = handler;
    }

    /**
     * Clears only the auth slot; clearEventHandler clears the other.
     */
    public static void releaseHandler() {
        authHandler = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().getWeixinApi().handleIntent(getIntent(), this);
        // The screen finishes right after handing the intent on, so it never shows.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer.
        setIntent(intent);
        BaseApplication.getInstance().getWeixinApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // When both slots are set, the event handler wins.
        IWXAPIEventHandler handler = eventHandler != null ? eventHandler : authHandler;
        if (resp instanceof SendMessageToWX.Resp) {
            // Share answers always go to a new share listener, even while a login or auth handler
            // waits.
            handler = ShareDialog.createListener();
        }
        if (handler != null) {
            handler.onResp(resp);
        }
    }
}
