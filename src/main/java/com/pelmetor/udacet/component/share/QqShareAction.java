/*
 * Shares content to QQ through the Tencent SDK. A remote image URL is put straight into a
 * parameter bundle and sent. An empty image URL is replaced with the app logo as a drawable
 * reference, and drawable references go through ShareImageTask, which writes a temp file and then
 * calls back into buildParams and dispatchShare.
 */
package com.pelmetor.udacet.component.share;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareDialog;

public class QqShareAction extends ShareDialog {

	public QqShareAction(Activity activity) {
		super(activity);
	}

	/**
	 * The Qzone subclass overrides this to send the same kind of bundle through a different SDK
	 * call, and ShareImageTask also calls it after its background work.
	 */
	protected void dispatchShare(Bundle bundle) {
		Tencent tencent = BaseApplication.getInstance().getTencent();
		tencent.shareToQQ(getActivity(), bundle, getListener());
	}
	
	@Override
	protected void doShare(ShareContent content) {
		if (TextUtils.isEmpty(content.getImageUrl())) content.setImageUrl("drawable://" + R.drawable.logo_144);
		if (content.getImageUrl().indexOf("drawable://") < 0) {
			Uri uri = Uri.parse(content.getImageUrl());
			Bundle bundle = buildParams(content, uri);
			dispatchShare(bundle);
		}
		else {
			// drawable resources are written to a temporary file before sharing
			ShareImageTask task = new ShareImageTask(this, content);
			task.execute(BaseApplication.getInstance().getTaskExecutor());
		}
	}
	
	protected Bundle buildParams(ShareContent content, Uri fileUri) {
		Bundle bundle = new Bundle();
		bundle.putString("title",    content.getTitle());
		bundle.putString("summary",  content.getSummary());
		if (fileUri != null) {
			// A file URI is sent by its local path under imageLocalUrl and anything else as its
			// full string under imageUrl; with a null URI no image key is set and the share goes
			// out without an image.
			if ("file".equals(fileUri.getScheme()))
				bundle.putString("imageLocalUrl", fileUri.getPath());
			else bundle.putString("imageUrl", fileUri.toString());
		}
		bundle.putString("targetUrl", content.getTargetUrl());
		bundle.putString("appName", BaseApplication.getInstance().getString(R.string.app_name));
		// req_type and cflag are fixed values handed to the SDK unchanged.
		bundle.putInt("req_type", 1);
		bundle.putInt("cflag", 0);
		return bundle;
	}
}
