/*
 * Connects the image loader to a WeChat share: however the thumbnail load ends, it builds a
 * 128x128 JPEG thumbnail and sends the request that the owning WechatWebShare builds. Progress is
 * shown when a remote load starts and hidden when the load ends.
 */
package com.pelmetor.udacet.component.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.util.IoUtils;

import java.io.ByteArrayOutputStream;

class ThumbnailLoadListener extends SimpleImageLoadingListener
{
	final WechatWebShare share;
	final ShareContent item;
	
	ThumbnailLoadListener(WechatWebShare share, ShareContent item) {
		this.share = share;
		this.item = item;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Only http and https URIs show progress; hideProgress still runs on completion for every
		// source.
		if(imageUri != null && 
				(imageUri.indexOf("http://") == 0 || imageUri.indexOf("https://") == 0)) {
			share.showProgress();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure and cancellation pass a null bitmap, which createThumbnail replaces with the
		// default share thumbnail, so the share is still sent.
		onLoadingComplete(imageUri, view, null);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		onLoadingComplete(imageUri, view, null);
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		share.hideProgress();
		Bitmap bmp = share.createThumbnail(loadedImage, 128, 128);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compresses as JPEG at quality 100 and recycles the scaled bitmap once its bytes are
		// copied out.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytes = baos.toByteArray();
		IoUtils.closeQuietly(baos);
		bmp.recycle();
		BaseApplication.getInstance().getWeixinApi().sendReq(share.buildRequest(item, bytes));
	}
}
