/*
 * Base for share actions and builder of the bottom share panel. showDialog wires each platform
 * button to a listener that dismisses the panel and runs the matching action. share stores the
 * result listener, asks the provider for content and calls doShare only when that content is a
 * ShareContent. Subclasses use the activity given at construction for SDK calls and dialogs.
 */
package com.pelmetor.udacet.component.share2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.tauth.Tencent;
import com.pelmetor.udacet.R;

public abstract class ShareDialog {
	
	private Activity activity;
	private ShareListener listener;

	public static void showDialog(Activity activity, ShareContentProvider content, ShareListener listener) {
		// The panel is laid out full width at the bottom of the screen with a slide animation.
		Dialog dialog = new Dialog(activity, R.style.floatingDialog);
		dialog.setContentView(R.layout.share_panel);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.SlideUpDownStyle);
		dialog.findViewById(R.id.btnQQ).setOnClickListener(new QqShareClickListener(dialog, activity, content, listener));
		dialog.findViewById(R.id.btnQzone).setOnClickListener(new QzoneShareClickListener(dialog, activity, content, listener));
		dialog.findViewById(R.id.btnWechat).setOnClickListener(new WechatShareClickListener(dialog, activity, content, listener));
		dialog.findViewById(R.id.btnWechatCircle).setOnClickListener(new WechatMomentsShareClickListener(dialog, activity, content, listener));
		dialog.findViewById(R.id.btnWeibo).setOnClickListener(new WeiboShareClickListener(dialog, activity, content, listener));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new CancelClickListener(dialog));
		dialog.show();
	}
	
	// forwards QQ and Qzone share results to the listener
	public static void handleResult(Intent data, int requestCode, ShareListener listener) {
        // Other request codes are ignored, so callers can pass every activity result through here.
        if (requestCode == 10104 || requestCode == 10103) {
            Tencent.handleResultData(data, listener);
        }
    }
	
	public static ShareListener createListener() {
		// Each call returns a new DefaultShareListener.
		return new com.pelmetor.udacet.component.share.DefaultShareListener();
	}
	
	public ShareDialog(Activity activity) {
		this.activity = activity;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	protected ShareListener getListener() {
		return listener;
	}
	
	public void share(ShareContentProvider content, ShareListener listener) {
		// The listener is stored before doShare so subclasses can fetch it with getListener,
		// including from later asynchronous steps.
		this.listener = listener;
		ShareContentBase base = content.toContent();
		// Any other content type is ignored and nothing is shared.
		if (base instanceof ShareContent) {
			doShare((ShareContent) base);
		}
	}
	
	protected abstract void doShare(ShareContent content);
}
