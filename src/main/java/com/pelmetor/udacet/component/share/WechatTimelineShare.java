/*
 * Sends the same webpage share as WechatWebShare, but switches the request's scene to the WeChat
 * timeline after the parent has filled in the message and the transaction.
 */
package com.pelmetor.udacet.component.share;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.pelmetor.udacet.component.share2.ShareContent;

public class WechatTimelineShare extends WechatWebShare{

	public WechatTimelineShare(Activity activity) {
		super(activity);
	}
	
	@Override
	protected SendMessageToWX.Req buildRequest(ShareContent data, byte[] thumbBytes) {
		SendMessageToWX.Req req = super.buildRequest(data, thumbBytes);
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		return req;
	}

}
