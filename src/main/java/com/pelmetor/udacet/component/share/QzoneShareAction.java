/*
 * Qzone variant of the QQ share: it keeps the parent's image handling in doShare and changes only
 * the SDK call and the bundle shape.
 */
package com.pelmetor.udacet.component.share;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.share2.ShareContent;

import java.util.ArrayList;

public class QzoneShareAction extends QqShareAction {

	public QzoneShareAction(Activity activity) {
		super(activity);
	}

	@Override
	protected void dispatchShare(Bundle bundle) {
		Tencent tencent = BaseApplication.getInstance().getTencent();
		tencent.shareToQzone(getActivity(), bundle, getListener());
	}
	
	@Override
	protected Bundle buildParams(ShareContent content, Uri fileUri) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title",    content.getTitle());
		bundle.putString("summary",  content.getSummary());
		bundle.putString("targetUrl", content.getTargetUrl());
		if (fileUri != null) {
			// Qzone takes the image as a one-element list under imageUrl, whether it is a local
			// path or a remote URL. Unlike the QQ bundle, no app name or cflag is sent.
			ArrayList<String> imageUrlList = new ArrayList<String>();
			if ("file".equals(fileUri.getScheme()))
				imageUrlList.add(fileUri.getPath());
			else imageUrlList.add(fileUri.toString());
			bundle.putStringArrayList("imageUrl", imageUrlList);
		}
		return bundle;
	}
}
