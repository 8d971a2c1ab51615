/*
 * Handles the WeChat auth response for account binding. A successful response passes its code to
 * the fragment's bindOpenId, a non-OK error code shows a failure toast, and incoming requests are
 * ignored.
 */
package com.pelmetor.udacet.ui.collection;

import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.pelmetor.udacet.wxapi.WXEntryActivity;

class WeChatAuthHandler implements IWXAPIEventHandler {

    final AccountSettingFragment fragment;

    WeChatAuthHandler(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Released before any check, so this happens for every response, including those that
        // return early.
        WXEntryActivity.releaseHandler();
        if ((resp == null)
                || (((SendAuth.Resp) resp).code == null)) {
            return;
        }
        SendAuth.Resp r = (SendAuth.Resp) resp;
        if (r.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(fragment.getActivity(), "微信登录失败", Toast.LENGTH_SHORT).show();
        } else {
            fragment.bindOpenId(r.code);
        }
    }

}
