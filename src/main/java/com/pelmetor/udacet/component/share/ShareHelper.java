/*
 * Shares a screen's content. The host is asked for its share data only when share is called, and
 * the dialog opens with it. getDefault returns ShareDialog's listener.
 */
package com.pelmetor.udacet.component.share;

import android.app.Activity;

import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.component.share2.ShareListener;

/**
 * Opens the share dialog with a screen's share data.
 */
public class ShareHelper {

	public static ShareListener getDefault() {
		return ShareDialog.createListener();
	}

	public static void share(Activity activity, ShareHost host, ShareListener listener) {
		ShareDialog.showDialog(activity, host.getShareData(), listener);
	}
}
