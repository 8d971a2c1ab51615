package com.pelmetor.widget;

/**
 * Drawable ids used by the widgets here. The seek bar style is assigned in a static block.
 */
public final class R$drawable {
	public static final int toggle_pinned_downshadow = 0x7f020114;

	public static final int toggle_pinned_upshadow = 0x7f020115;
	
	public static final int x_seekbar_progress_style;
	static {
		x_seekbar_progress_style = 0x7f020118;
	}
}
