/*
 * Receives the image loader's events for a Weibo share and sends the share when loading ends,
 * whatever the outcome. Failed or cancelled loads go to onLoadingComplete with a null bitmap,
 * which fitBitmap replaces with the app logo, so a request is still sent. The loading UI is shown
 * only for remote URIs and hidden on completion.
 */
package com.pelmetor.udacet.component.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.weiboapi.WeiboAuthCallback;

class WeiboImageLoadListener extends SimpleImageLoadingListener {

	final ShareContent content;
	final WeiboShareAction owner;

	WeiboImageLoadListener(WeiboShareAction owner, ShareContent content) {
		this.owner = owner;
		this.content = content;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (imageUri != null && (imageUri.indexOf("http://") == 0 || imageUri.indexOf("https://") == 0)) {
			owner.showLoading();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Routing failure into completion with a null bitmap means the share still goes out with
		// the logo as its thumbnail.
		onLoadingComplete(imageUri, view, null);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		onLoadingComplete(imageUri, view, null);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.hideLoading();
		// Produces exactly 128 by 128 pixels, falling back to the logo when the bitmap is null.
		loadedImage = owner.fitBitmap(loadedImage, 128, 128);
		String appKey = BaseApplication.getInstance().getConfig("id.openapi.weibo.appKey");
		String redirectUrl = BaseApplication.getInstance().getConfig("url.openapi.weibo.callback.auth");
		AuthInfo authInfo = new AuthInfo(owner.getActivity(), appKey, redirectUrl, "follow_app_official_microblog,invitation_write");
		Oauth2AccessToken token = BaseApplication.getInstance().getTokenStore().getWeiboToken();
		// Without a stored Weibo token, an empty access token is passed on.
		String accessToken = (token != null) ? token.getToken() : "";
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as this request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = owner.buildWeiboMessage(content, loadedImage);

		BaseApplication.getInstance().getWeiboApi().sendRequest(owner.getActivity(), request, authInfo, accessToken, new WeiboAuthCallback());
	}
}
