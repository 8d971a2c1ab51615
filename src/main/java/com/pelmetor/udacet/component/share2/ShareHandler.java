/*
 * Base for handlers that start a favorite toggle for an item and return a Future for the running
 * work.
 */
package com.pelmetor.udacet.component.share2;

import android.content.Context;
import android.view.View;

import com.pelmetor.udacet.model.Favoritable;

import java.util.concurrent.Future;

public abstract class ShareHandler {
	
	public abstract Future share(Context context, Favoritable item, View view, FavoriteCallback callback);
}
