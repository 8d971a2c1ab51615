package com.pelmetor.widget;

/**
 * String resource id, assigned in a static block.
 */
public final class R$string {
	public static final int app_name;
	static {
		app_name = 2131427334;
	}
}
