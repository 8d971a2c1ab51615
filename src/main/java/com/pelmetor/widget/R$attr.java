package com.pelmetor.widget;

/**
 * Resource constants for this library's attributes. Each value must equal the entry at the same
 * position in the arrays in R$styleable.
 */
public final class R$attr {
	public static final int DashLineViewStyle;
	public static final int TogglePinnedStyle;
	public static final int ColorBlockTextViewStyle;
	public static final int PeriodicProgressStyle;
	public static final int RadarChartViewStyle;
	public static final int SwipeDismissLayoutStyle;
	public static final int XSeekBarStyle;
	public static final int XAbsSpinnerStyle;
	public static final int XGalleryStyle;

	public static final int blockColor = 2130771980;

	public static final int blockWidth = 2130771981;

	public static final int blockGap = 2130771982;

	public static final int showBlock = 2130771983;

	public static final int extraSize = 2130771984;

	public static final int radius = 2130772085;

	public static final int lineLength = 2130771990;

	public static final int dashLength = 2130771991;

	public static final int strokeLineWidth = 2130771992;

	public static final int strokeColor = 2130771993;

	public static final int equalColumns = 2130771994;

	public static final int curveColor = 2130772038;

	public static final int axisColor = 2130772039;

	public static final int textColor = 2130772040;

	public static final int dotColor = 2130772041;

	public static final int chartBackground = 2130772042;

	public static final int fontSize = 2130772043;

	public static final int lineStrokeWidth = 2130772044;

	public static final int dotRadius = 2130772045;

	public static final int axisStrokeWidth = 2130772046;

	public static final int chartMargin = 2130772047;

	public static final int axisMargin = 2130772048;

	public static final int autoScale = 2130772049;

	public static final int yx = 2130772050;

	public static final int maxY = 2130772052;

	public static final int minY = 2130772051;

	public static final int rowgap = 2130772055;

	public static final int stripeWidth = 2130772067;

	public static final int stripeCount = 2130772068;

	public static final int stripeColor = 2130772069;

	public static final int repeatInterval = 2130772070;

	public static final int startMode = 2130772071;

	public static final int pinnedView = 2130772072;
	public static final int waitContent = 2130772073;
	public static final int header = 2130772074;
	public static final int pinned = 2130772075;
	public static final int scrollable = 2130772076;
	public static final int swipeOutEdge = 2130772104;
	public static final int swipeThreshold = 2130772105;
	public static final int contentId = 2130772106;
	public static final int buttonId = 2130772107;
	public static final int btnGravity = 2130772108;
	public static final int outEdge = 2130772109;
	public static final int listId = 2130772110;
	public static final int swipeableItemId = 2130772111;
	public static final int scrollHotSpotHeight = 2130772114;
	public static final int downShadow = 2130772117;
	public static final int shadowHeight = 2130772115;
	public static final int viewport = 2130772120;
	public static final int upShadow = 2130772116;
	public static final int gap = 2130772121;
	public static final int rowGap = 2130772122;
	public static final int colGap = 2130772123;
	public static final int fixGap = 2130772124;
	public static final int entries = 2130772125;
	public static final int gravity = 2130772126;
	public static final int animationDuration = 2130772127;
	public static final int spacing = 2130772128;
	public static final int axisTextSize = 2130772082;
	public static final int closureStrokeColor = 2130772077;
	public static final int extraAxisLength = 2130772086;
	public static final int fillColor = 2130772078;
	public static final int scaleColor = 2130772084;
	public static final int scaleCount = 2130772083;
	public static final int scaleTextColor = 2130772081;
	public static final int scaleTextSize = 2130772080;
	public static final int scaleThickness = 2130772079;
	public static final int scaleMaxValue = 2130772087;
	public static final int splitRatio = 2130772095;
	public static final int minSplitTop = 2130772096;
	public static final int minSplitBottom = 2130772097;
	public static final int progressDrawable = 2130772133;
	public static final int progressBarHeight = 2130772134;

	static {
		// The theme style attributes are assigned in a static block rather than inline.
		XAbsSpinnerStyle = 0x7f010006;
		XGalleryStyle = 0x7f010007;

		DashLineViewStyle = 0x7f010001;
		TogglePinnedStyle = 0x7f010005;
		ColorBlockTextViewStyle = 0x7f010000;
		PeriodicProgressStyle = 0x7f010002;
		RadarChartViewStyle = 0x7f010003;
		SwipeDismissLayoutStyle = 0x7f010004;
		XSeekBarStyle = 0x7f010008;
	}
}
