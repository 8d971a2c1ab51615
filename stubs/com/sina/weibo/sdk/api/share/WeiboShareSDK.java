package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * Stand-in for the Weibo SDK. There is no Weibo app: sendRequest answers at once the way Weibo does,
 * with a response intent (action ACTION_SDK_REQ_ACTIVITY, to the app's activity that declares it)
 * reporting the share as done when its message carries a web page link and as failed otherwise
 * (nothing is posted); that activity hands it to handleWeiboResponse.
 */
public class WeiboShareSDK {
    static final String ACTION = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    static final String ERR = "_weibo_resp_errcode", TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
                    String token, WeiboAuthListener listener) {
                WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
                boolean complete = message != null && message.mediaObject != null
                        && !TextUtils.isEmpty(message.mediaObject.actionUrl);
                Intent answer = new Intent(ACTION).setPackage(activity.getPackageName())
                        .putExtra(ERR, complete ? WBConstants.ErrorCode.ERR_OK : WBConstants.ErrorCode.ERR_FAIL)
                        .putExtra(TRANSACTION, request.transaction);
                if (activity.getPackageManager().resolveActivity(answer, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    return false;
                }
                activity.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(ERR)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(ERR, WBConstants.ErrorCode.ERR_FAIL);
                response.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
