/*
 * Shares content to Weibo as a web page message with a summary text. doShare loads the image at
 * 128 by 128 without caching. WeiboImageLoadListener then calls back into showLoading,
 * hideLoading, fitBitmap and buildWeiboMessage to build and send the request. The loading UI uses
 * the host activity's own indicator when it is a BaseActivity, or else a ProgressDialog made on
 * first use.
 */
package com.pelmetor.udacet.component.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.ui.activity.BaseActivity;

public class WeiboShareAction extends ShareDialog {
	
	/**
	 * Created on the first showLoading for a host that is not a BaseActivity, then reused for
	 * later calls.
	 */
	private ProgressDialog progressDialog;

	public WeiboShareAction(Activity activity) {
		super(activity);
	}

	@Override
	protected void doShare(ShareContent content) {
		// Copies the app's default display options but turns off memory and disk caching, and
		// decodes with RGB_565 and integer subsampling to keep the bitmap small.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(BaseApplication.getInstance().getDisplayImageOptions())
				.cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		ImageSize size = new ImageSize(128, 128);
		BaseApplication.getInstance().getImageLoader().loadImage(content.getImageUrl(), size, options, new WeiboImageLoadListener(this, content));
	}
	
	protected WeiboMultiMessage buildWeiboMessage(ShareContent content, Bitmap bitmap) {
		WebpageObject webpageObj = new WebpageObject();
		webpageObj.identify = Utility.generateGUID();
		webpageObj.title = content.getTitle();
		webpageObj.setThumbImage(bitmap);
		webpageObj.description = content.getSummary();
		webpageObj.actionUrl = content.getTargetUrl();
		// The title is also used as the default text of the web page object.
		webpageObj.defaultText = content.getTitle();

		TextObject textObject = new TextObject();
		// The summary appears twice, once as the page description and once as the message text.
		textObject.text = content.getSummary();

		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = textObject;
		message.mediaObject = webpageObj;
		return message;
	}
	
	protected Bitmap fitBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.logo_144);
		// Centre-crop scaling: the source is centred on the target box, then scaled about the box
		// centre by the larger ratio so it covers the box. Example: a 144 by 144 logo into 128 by
		// 128 gives s = 128/144, about 0.889, and a shift of -8 on both axes, so it exactly fills
		// the box. A 256 by 128 image gives s = max(0.5, 1) = 1 and a shift of (-64, 0), cropping
		// 64 pixels off each side.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float s = Math.max(width * 1f / w, height * 1f / h);
		matrix.postTranslate((width - w) / 2F, (height - h) / 2F);
		matrix.postScale(s, s, width  / 2F, height / 2F);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(result);
		// The white fill shows through only where the covering source has transparent pixels.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, matrix, paint);
		// Detaches the result bitmap from the canvas before it is returned.
		canvas.setBitmap(null);
		return result;
	}
	
	protected void showLoading() {
		Activity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showLoadingDefault();
		}
		else {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCancelable(false);
				progressDialog.setMessage(BaseApplication.getInstance().getString(R.string.please_wait));
			}
			progressDialog.show();
		}
	}
	
	protected void hideLoading() {
		Activity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).hideLoading();
		}
		else {
			// Dismissed only if it exists and is showing, so hideLoading without an earlier
			// showLoading does nothing here.
			if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		}
	}
}
