/*
 * Handles the share panel's WeChat Moments button: it dismisses the panel first, then runs a new
 * WechatTimelineShare with the stored provider and listener, so each click uses a fresh action.
 */
package com.pelmetor.udacet.component.share2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelmetor.udacet.component.share.WechatTimelineShare;

final class WechatMomentsShareClickListener implements OnClickListener {

	final Dialog dialog;
	final Activity activity; 
	final ShareContentProvider content;
	final ShareListener listener;
	
	WechatMomentsShareClickListener(Dialog dialog, Activity activity, ShareContentProvider content, ShareListener listener) {
		this.dialog = dialog;
		this.activity = activity;
		this.content = content;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		new WechatTimelineShare(activity).share(content, listener);
	}
}
