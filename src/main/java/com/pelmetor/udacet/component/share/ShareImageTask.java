/*
 * Turns a drawable reference into a JPEG file off the main thread, then hands its file URI to the
 * owning QQ action. If any step fails, the share still goes out, only without an image.
 */
package com.pelmetor.udacet.component.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.util.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class ShareImageTask extends BackgroundTask<Uri> {

	final QqShareAction owner;
	final ShareContent content;
	
	ShareImageTask(QqShareAction owner, ShareContent content) {
		super();
		this.owner = owner;
		this.content = content;
	}
	
	@Override
	public Uri runInBackground() throws FileNotFoundException {
		return compressToTempFile();
	}
	
	public Uri compressToTempFile() throws FileNotFoundException {
		int offset = "drawable://".length();
		int resource = Integer.parseInt(content.getImageUrl().substring(offset));
		Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resource);
		FileOutputStream output = null;
		try {
			// The file name is fixed, so each share overwrites the previous temp image in the temp
			// directory.
			File file = new File(BaseApplication.getInstance().getStorageDir().getTmpDir(), "tmp_jpg");
			output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			// The bitmap is recycled right after compressing because only the file is used from
			// here on.
			bitmap.recycle();
			return Uri.fromFile(file);
		}
		finally {
			// The stream is closed whether opening, compressing or returning succeeded or threw.
			IoUtils.closeQuietly(output);
		}
	}
	
	@Override
	public void notifyResult(Uri result) {
		owner.dispatchShare(owner.buildParams(content, result));
	}

	@Override
	public void onError(Exception e) {
		owner.dispatchShare(owner.buildParams(content, null));
	}
}
