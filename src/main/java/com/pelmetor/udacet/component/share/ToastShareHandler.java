/*
 * Starts favorite toggles and can act as their callback. As callback it flips the item's flag and
 * the view's selection before the request and flips them back on failure. A short toast then
 * reports the outcome.
 */
package com.pelmetor.udacet.component.share;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.share2.FavoriteCallback;
import com.pelmetor.udacet.component.share2.ShareHandler;
import com.pelmetor.udacet.model.Favoritable;

import java.util.concurrent.Future;

public class ToastShareHandler extends ShareHandler implements FavoriteCallback {
	
	private Context context;
	
	@Override
	public Future share(Context context, Favoritable item, View view, FavoriteCallback callback) {
		// The context is kept for the toasts shown later; each share call replaces it with the
		// newest one.
		this.context = context;
		FavoriteToggleTask task = new FavoriteToggleTask(this, item, view, callback);
		return task.execute(BaseApplication.getInstance().getCachedImageExecutor());
	}

	@Override
	public void onToggled(Favoritable item, View view) {
		// Flips the item's flag and the view's selected state together, before the request
		// finishes.
		boolean favorite = item.isCollected();
		item.setCollected(!favorite);
		view.setSelected(!favorite);
	}

	@Override
	public void onSuccess(Favoritable item, View view) {
		Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onToggleFailed(Favoritable item, View view, Exception e) {
		// Flipping once more restores the state from before onToggled, since the same item object
		// was flipped exactly once.
		boolean favorite = item.isCollected();
		item.setCollected(!favorite);
		view.setSelected(!favorite);
		Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
	}
}
