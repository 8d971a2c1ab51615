package com.pelmetor.widget;

/**
 * Default style resources that pair with the style attributes in R$attr.
 */
public final class R$style {
	public static final int DefaultDashLineViewStyle;

	public static final int DefaultTogglePinnedLayoutStyle;

	public static final int DefaultColorBlockTextViewStyle;

	public static final int DefaultPeriodicProgressStyle;

	public static final int DefaultRadarChartViewStyle;

	public static final int DefaultSwipeDismissLayoutStyle;

	public static final int DefaultXSeekBarStyle;

	static {
		// Each default style is matched by name to its attribute in R$attr. For example,
		// DefaultXSeekBarStyle goes with XSeekBarStyle.
		DefaultDashLineViewStyle = 0x7f06000d;
		DefaultTogglePinnedLayoutStyle = 0x7f060011;
		DefaultColorBlockTextViewStyle = 0x7f06000c;
		DefaultPeriodicProgressStyle = 0x7f06000e;
		DefaultRadarChartViewStyle = 0x7f06000f;
		DefaultSwipeDismissLayoutStyle = 0x7f060010;
		DefaultXSeekBarStyle = 0x7f060012;
	}
}
