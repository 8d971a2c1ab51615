/*
 * Receives the result of a Weibo share sent back to this activity and passes it to the listener
 * from ShareDialog.createListener. onCreate and onNewIntent both hand their intent to the
 * application's Weibo API object, with this activity as the response handler, so results arrive at
 * onResponse.
 */
package com.pelmetor.udacet.weiboapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.component.share2.ShareListener;

/**
 * @FileName : WBEntryActivity.java
 * Weibo EntryActivity
 */
public class WBEntryActivity extends Activity implements IWeiboHandler.Response {

    private ShareListener responseHandler;

    public WBEntryActivity() {
        // Made in the constructor so the listener exists before onCreate delivers the first
        // response.
        responseHandler = ShareDialog.createListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication.getInstance().getWeiboApi().handleWeiboResponse(getIntent(),
                this);
        // No content view is set, so the activity closes as soon as the response has been handed
        // off.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseApplication.getInstance().getWeiboApi().handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        responseHandler.onResponse(response);
    }

}
