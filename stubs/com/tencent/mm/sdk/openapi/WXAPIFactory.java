package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import standin.DeviceAccount;

/**
 * Stand-in for the WeChat SDK. There is no WeChat app: sendReq answers at once the way WeChat
 * does, by starting the app's wxapi.WXEntryActivity (sign-in and share) or wxapi.WXPayEntryActivity
 * (pay) with the response, which the activity hands to handleIntent. Sign-in succeeds with a code
 * made up for this device; a share succeeds when its message carries a web page link and fails
 * otherwise (nothing is posted); a payment is not paid unless a test set it paid.
 */
public class WXAPIFactory {
    private static final String TYPE = "_wxapi_command_type", ERR = "_wxapi_baseresp_errcode",
            TRANSACTION = "_wxapi_baseresp_transaction", CODE = "_wxapi_sendauth_resp_token",
            STATE = "_wxapi_sendauth_resp_state";
    private static volatile boolean paid;

    /** For tests only: makes the stand-in answer WeChat pay requests as paid. Default unpaid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /**
     * appId and checkSignature are ignored here, while the real SDK uses them to pick the app and
     * check WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext());
    }

    static class StandInApi implements IWXAPI {
        final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /**
         * Always true in this stub, while the real SDK answers false when WeChat is missing or too
         * old.
         */
        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent answer = new Intent();
            String target = ".wxapi.WXEntryActivity";
            int err = BaseResp.ErrCode.ERR_USER_CANCEL;
            if (req instanceof SendAuth.Req) {
                answer.putExtra(TYPE, 1);
                answer.putExtra(CODE, DeviceAccount.id(context, "wx"));
                answer.putExtra(STATE, ((SendAuth.Req) req).state);
                err = BaseResp.ErrCode.ERR_OK;
            } else if (req instanceof PayReq) {
                answer.putExtra(TYPE, 5);
                target = ".wxapi.WXPayEntryActivity";
                if (paid) err = BaseResp.ErrCode.ERR_OK;
            } else {
                answer.putExtra(TYPE, 2);
                WXMediaMessage message = ((SendMessageToWX.Req) req).message;
                boolean complete = message != null && message.mediaObject instanceof WXWebpageObject
                        && !TextUtils.isEmpty(((WXWebpageObject) message.mediaObject).webpageUrl);
                err = complete ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_SENT_FAILED;
            }
            answer.putExtra(ERR, err);
            answer.putExtra(TRANSACTION, req.transaction);
            String pkg = context.getPackageName();
            answer.setClassName(pkg, pkg + target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(answer, 0) == null) {
                return false;
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(TYPE)) {
                return false;
            }
            int type = intent.getIntExtra(TYPE, 0);
            BaseResp resp;
            if (type == 1) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(CODE);
                auth.state = intent.getStringExtra(STATE);
                resp = auth;
            } else {
                resp = type == 2 ? new SendMessageToWX.Resp() : new BaseResp();
            }
            resp.errCode = intent.getIntExtra(ERR, 0);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
