/*
 * Runs one favorite toggle off the main thread. The constructor snapshots the item's collected
 * flag, type and id. onStart lets the callback change the UI first, and the background step calls
 * the add or remove API chosen from that snapshot. The callback then hears of success or failure.
 */
package com.pelmetor.udacet.component.share;

import android.view.View;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.share2.FavoriteCallback;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.model.Favoritable;

class FavoriteToggleTask extends BackgroundTask<Void> {

	private boolean favorite;
	private Favoritable item;
	private int itemType;
	private int itemId;
	private View view;
	private FavoriteCallback callback;
	final ToastShareHandler owner;

	public FavoriteToggleTask(ToastShareHandler owner, Favoritable item, View view, FavoriteCallback callback) {
		super();
		this.owner = owner;
		this.item = item;
		// The flag is read here, before onStart runs and the callback may flip it, so submit acts
		// on the state at creation time rather than the flipped one.
		this.favorite = item.isCollected();
		this.itemType = item.getType();
		this.itemId = item.getId();
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void onStart() {
		if (callback != null) {
			callback.onToggled(item, view);
		}
	}

	@Override
	public Void runInBackground() throws NetworkException, ApiException {
		return submit();
	}
	
	public Void submit() throws NetworkException, ApiException {
		// a type of -1024 uses the untyped favorite calls
		if (favorite) {
			if (itemType == -1024) {
				BaseApplication.getInstance().getMainApi().removeFavorite(itemId);
			}
			else {
				BaseApplication.getInstance().getMainApi().uncollectQuestion(itemType, itemId);
			}
		}
		else {
			if (itemType == -1024) {
				BaseApplication.getInstance().getMainApi().collectWord(itemId);
			}
			else {
				BaseApplication.getInstance().getMainApi().collectQuestion(itemType, itemId);
			}
		}
		// The result is always null; only whether an exception was thrown decides between onError
		// and notifyResult.
		return null;
	}

	@Override
	public void onError(Exception e) {
		// The exception is passed on so the callback can report it and undo whatever it changed in
		// onStart.
		if (callback != null) {
			callback.onToggleFailed(item, view, e);
		}
	}

	@Override
	public void notifyResult(Void result) {
		if (callback != null) {
			callback.onSuccess(item, view);
		}
	}
}
