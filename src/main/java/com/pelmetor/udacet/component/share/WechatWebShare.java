/*
 * Shares a webpage to WeChat. doShare checks API support and then loads the content image
 * asynchronously for a 128x128 target. ThumbnailLoadListener carries on from there, calling
 * createThumbnail, buildRequest and the progress methods defined here. Subclasses change the
 * request by overriding buildRequest.
 */
package com.pelmetor.udacet.component.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.ui.activity.BaseActivity;

public class WechatWebShare extends ShareDialog{

	private ProgressDialog progressDialog;

	public WechatWebShare(Activity activity) {
		super(activity);
	}
	
	@Override
	protected void doShare(final ShareContent content) {
		IWXAPI api = BaseApplication.getInstance().getWeixinApi();
		// If the installed WeChat is missing or unsupported, the method stops with a toast, and no
		// image load or request follows.
		if(!api.isWXAppSupportAPI()) {
			Toast.makeText(getActivity(), "分享失败，请下载并安装最新版本的微信", Toast.LENGTH_SHORT).show();
			return;
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Copies the app's display options but turns off memory and disk caching and decodes as
		// RGB_565 with integer subsampling, because the bitmap is used only once to make the
		// thumbnail.
		final DisplayImageOptions options = builder
				.cloneFrom(BaseApplication.getInstance().getDisplayImageOptions())
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		final ImageSize imageSize = new ImageSize(128, 128);
		BaseApplication.getInstance().getImageLoader().loadImage(content.getImageUrl(), imageSize, options, new ThumbnailLoadListener(this, content));
	}

	protected SendMessageToWX.Req buildRequest(ShareContent data, byte[] thumbBytes) {
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = data.getTargetUrl();
		WXMediaMessage msg = new WXMediaMessage();
		msg.thumbData = thumbBytes;
		msg.mediaObject = webPage;
		msg.description = data.getSummary();
		msg.title = data.getTitle();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		return req;
	}

	protected Bitmap createThumbnail(Bitmap rawImage, int w, int h) {
		if(rawImage == null) {
			Resources resources = BaseApplication.getInstance().getResources();
			rawImage = BitmapFactory.decodeResource(resources, R.drawable.default_share_thumb);
		}
		final int imageWidth = rawImage.getWidth();
		final int imageHeight = rawImage.getHeight();

		final Matrix matrix = new Matrix();
		// The larger factor makes the image cover both dimensions (center-crop). For a 256x512
		// image at 128x128, scale = max(0.5, 0.25) = 0.5. The translate (-64, -192) centers the
		// image on (64, 64), and scaling about that point gives 128x256, so the top and bottom 64
		// rows fall outside the output.
		final float scale = Math.max((float) w/ (float)imageWidth, (float) h / (float)imageHeight);

		matrix.postTranslate((w - imageWidth) / 2.0f, (h - imageHeight) / 2.0f);
		matrix.postScale(scale, scale, w/2.0f, h/2.0f);

		final Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);

		final Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(output);
		// White fills any area the image leaves uncovered, and RGB_565 has no alpha channel.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(rawImage, matrix, paint);

		// Detaches the output from the canvas before returning it.
		canvas.setBitmap(null);
		return output;
	}

	/**
	 * A BaseActivity host uses its own loading display. Any other host gets one lazily created,
	 * non-cancelable ProgressDialog, which is reused on later calls.
	 */
	protected void showProgress() {
		Activity activity = getActivity();
		if(activity instanceof BaseActivity) {
			((BaseActivity) activity).showLoadingDefault();
		} else {
			if(progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCancelable(false);
				progressDialog.setMessage(BaseApplication.getInstance().getString(R.string.communicating_with_server));
			}
			progressDialog.show();
		}
	}
	
		protected void hideProgress() {
			Activity activity = getActivity();
			if(activity instanceof BaseActivity) {
				((BaseActivity) activity).hideLoading();
			} else {
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
}
