/*
 * Callbacks for a favorite toggle: before the request, on failure with the exception, and on
 * success.
 */
package com.pelmetor.udacet.component.share2;

import android.view.View;

import com.pelmetor.udacet.model.Favoritable;

public interface FavoriteCallback {
	void onToggled(Favoritable item, View view);
	void onToggleFailed(Favoritable item, View view, Exception e);
	void onSuccess(Favoritable item, View view);
}
