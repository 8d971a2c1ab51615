/*
 * Routes share results from the WeChat callbacks (onReq/onResp), the Tencent tauth callbacks
 * (onComplete/onCancel/onError) and the Weibo callback (onResponse) to one of onShareSuccess,
 * onShareCancel or onShareError. Only success has visible behavior, a toast plus a share-tracking
 * call; cancel and error are empty hooks that subclasses can override.
 */
package com.pelmetor.udacet.component.share;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.tauth.UiError;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share2.ShareListener;

public class DefaultShareListener implements ShareListener
{
	/**
	 * Uses the application instance as the context, so the toast and the tracking call need no
	 * Activity reference.
	 */
	public void onShareSuccess() {
		Toast.makeText(BaseApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().getCourseHolder().trackShareSuccess(BaseApplication.getInstance());
	}

	public void onShareCancel() {
	}
	
	public void onShareError() {
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// ERR_AUTH_DENIED and every unlisted code both end in onShareError; only ERR_OK counts as
		// success.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			onShareError();
			break;
		case BaseResp.ErrCode.ERR_OK:
			onShareSuccess();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			onShareCancel();
			break;
		default: 
			onShareError();
			break;
		}
	}

	@Override
	public void onCancel() {
		onShareCancel();
	}

	@Override
	public void onComplete(Object obj) {
		onShareSuccess();
	}

	@Override
	public void onError(UiError uiError) {
		onShareError();
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			onShareSuccess();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			onShareCancel();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			onShareError();
		    break;
		}
	}

}
