/*
 * Base type for actions that open an erratum screen for a progressive item.
 */
package com.pelmetor.udacet.component.share2;

import android.content.Context;

import com.pelmetor.udacet.model.Progressive;

public abstract class ErratumAction {
	
	public abstract void open(Context context, Progressive item);
}
