package com.pelmetor.widget;

/**
 * Ids referenced from this library's layouts, assigned in a static block.
 */
public final class R$id {
	public static final int handler;

	public static final int manually;

	public static final int auto;
	static {
		handler = 2131361792;
		manually = 2131361794;
		auto = 2131361793;
	}
}
