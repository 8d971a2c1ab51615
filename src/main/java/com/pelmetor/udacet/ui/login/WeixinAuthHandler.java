/*
 * Handles the Weixin auth response that WXEntryActivity delivers and passes a successful code to
 * LoginFragment.handleWeixinCode.
 */
package com.pelmetor.udacet.ui.login;

import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.pelmetor.udacet.wxapi.WXEntryActivity;

class WeixinAuthHandler implements IWXAPIEventHandler {
	final LoginFragment fragment;

	WeixinAuthHandler(LoginFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onReq(BaseReq req) {
		// do nothing
	}

	@Override
	public void onResp(BaseResp resp) {
		// Cleared first so the handler serves a single response, even when the checks below return
		// early.
		WXEntryActivity.clearEventHandler();
		if (resp != null) {
			SendAuth.Resp wresp = (SendAuth.Resp) resp;
			// A response without a code is dropped silently; a code with a nonzero errCode shows a
			// failure toast.
			if (wresp.code != null) {
				if (wresp.errCode != 0) {
					Toast.makeText(fragment.getActivity(),
							"\u5fae\u4fe1\u767b\u5f55\u5931\u8d25",
							Toast.LENGTH_SHORT).show();
				} else {
					fragment.handleWeixinCode(wresp.code);
				}
			}
		}
	}
}
