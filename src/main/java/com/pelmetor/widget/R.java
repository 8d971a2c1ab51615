package com.pelmetor.widget;

/**
 * Resource ids of this library; each equals the app's value of the same name.
 */
public final class R {
	/**
	 * Resource constants for this library's attributes. Each value must equal the entry at the same
	 * position in the arrays in R$styleable.
	 */
	public static final class attr {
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
		public static final int CircleProgressViewStyle = 0x7f0100a7;
		public static final int CycleViewFlipperStyle = 0x7f0100a8;
	}

	/**
	 * Drawable ids used by the widgets here. The seek bar style is assigned in a static block.
	 */
	public static final class drawable {
		public static final int toggle_pinned_downshadow = 0x7f020114;

		public static final int toggle_pinned_upshadow = 0x7f020115;
	
		public static final int x_seekbar_progress_style;
		static {
			x_seekbar_progress_style = 0x7f020118;
		}
	}

	/**
	 * Ids referenced from this library's layouts, assigned in a static block.
	 */
	public static final class id {
		public static final int handler;

		public static final int manually;

		public static final int auto;
		static {
			handler = 2131361792;
			manually = 2131361794;
			auto = 2131361793;
		}
	}

	/**
	 * String resource id, assigned in a static block.
	 */
	public static final class string {
		public static final int app_name;
		static {
			app_name = 2131427334;
		}
	}

	/**
	 * Default style resources that pair with the style attributes in R$attr.
	 */
	public static final class style {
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
		public static final int DefaultCircleProgressViewStyle = 0x7f060033;
		public static final int DefaultCycleViewFlipperStyle = 0x7f060034;
	}

	/**
	 * Arrays of attribute ids given to obtainStyledAttributes. The Name_attr constants are indexes
	 * into the matching array, not attribute ids.
	 */
	public static final class styleable {
		public static final int[] ColorBlockTextView;

		public static final int ColorBlockTextView_blockColor;

		public static final int ColorBlockTextView_blockWidth;
		public static final int ColorBlockTextView_blockGap;
		public static final int ColorBlockTextView_showBlock;
		public static final int ColorBlockTextView_extraSize;

		public static final int[] DashLineView;

		public static final int DashLineView_lineLength;

		public static final int DashLineView_dashLength;

		public static final int DashLineView_strokeLineWidth;

		public static final int DashLineView_strokeColor;

		public static final int[] EqualWidthLayout;

		public static final int EqualWidthLayout_equalColumns;

		/**
		 * The platform gravity attribute shares this array with the library's own attributes.
		 */
		public static final int EqualWidthLayout_android_gravity;

		public static final int[] LineChartView;

		public static final int LineChartView_curveColor;

		public static final int LineChartView_axisColor;

		public static final int LineChartView_textColor;

		public static final int LineChartView_dotColor;

		public static final int LineChartView_chartBackground;

		public static final int LineChartView_fontSize;

		public static final int LineChartView_lineStrokeWidth;

		public static final int LineChartView_dotRadius;

		public static final int LineChartView_axisStrokeWidth;

		public static final int LineChartView_chartMargin;

		public static final int LineChartView_axisMargin;

		public static final int LineChartView_autoScale;

		public static final int LineChartView_yx;

		public static final int LineChartView_maxY;

		public static final int LineChartView_minY;

		public static final int[] MessLayout;

		public static final int MessLayout_rowgap;

		public static final int[] PeriodicProgressView;

		public static final int PeriodicProgressView_stripeWidth;

		public static final int PeriodicProgressView_stripeCount;

		public static final int PeriodicProgressView_stripeColor;

		public static final int PeriodicProgressView_repeatInterval;

		public static final int PeriodicProgressView_startMode;

		public static final int[] PinnedHeaderLayout;

		public static final int PinnedHeaderLayout_pinnedView;
		public static final int PinnedHeaderLayout_waitContent;

		/**
		 * Read by PinnedHeaderScrollableLayout.init. Indexes 0 to 2 must stay aligned with tmp8.
		 */
		public static final int[] PinnedHeaderScrollableLayout;

		public static final int PinnedHeaderScrollableLayout_header;
		public static final int PinnedHeaderScrollableLayout_pinned;
		public static final int PinnedHeaderScrollableLayout_scrollable;

		public static final int[] RadarChartView;

		public static final int RadarChartView_closureStrokeColor;
		public static final int RadarChartView_fillColor;
		public static final int RadarChartView_scaleThickness;
		public static final int RadarChartView_scaleTextSize;
		public static final int RadarChartView_axisTextSize;
		public static final int RadarChartView_scaleTextColor;
		public static final int RadarChartView_scaleCount;
		public static final int RadarChartView_scaleColor;
		public static final int RadarChartView_radius;
		public static final int RadarChartView_extraAxisLength;
		public static final int RadarChartView_scaleMaxValue;

		public static final int[] SplitView;

		public static final int SplitView_splitRatio;
		public static final int SplitView_minSplitTop;
		public static final int SplitView_minSplitBottom;

		public static final int[] SwipeDismissLayout;

		public static final int SwipeDismissLayout_swipeOutEdge;

		public static final int SwipeDismissLayout_swipeThreshold;

		public static final int[] SwipeableItemLayout;

		public static final int SwipeableItemLayout_contentId;
		public static final int SwipeableItemLayout_buttonId;
		public static final int SwipeableItemLayout_btnGravity;
		public static final int SwipeableItemLayout_outEdge;

		public static final int[] SwipeableLayout;

		public static final int SwipeableLayout_listId;
		public static final int SwipeableLayout_swipeableItemId;

		public static final int[] TogglePinnedLayout;

		public static final int TogglePinnedLayout_scrollHotSpotHeight;

		public static final int TogglePinnedLayout_downShadow;
		public static final int TogglePinnedLayout_shadowHeight;
		public static final int TogglePinnedLayout_upShadow;

		public static final int[] ViewportLayout;

		public static final int ViewportLayout_viewport;

		public static final int[] WrapLayout;

		public static final int WrapLayout_gap;
		public static final int WrapLayout_rowGap;
		public static final int WrapLayout_colGap;
		public static final int WrapLayout_fixGap;

		public static final int[] XAbsSpinner;

		public static final int XAbsSpinner_entries;

		public static final int[] XGallery;

		public static final int XGallery_animationDuration;

		public static final int XGallery_gravity;

		public static final int[] XSeekBar;

		public static final int XSeekBar_progressDrawable;
		public static final int XSeekBar_progressBarHeight;

		public static final int XGallery_spacing;

		static {
			// Every index must point to the slot in its array that holds the attribute named after it,
			// or TypedArray reads return another attribute's value.
			ColorBlockTextView_blockColor = 0;
			ColorBlockTextView_blockWidth = 1;
			ColorBlockTextView_blockGap = 2;
			ColorBlockTextView_showBlock = 3;
			ColorBlockTextView_extraSize = 4;

			DashLineView_lineLength = 0;
			DashLineView_dashLength = 1;
			DashLineView_strokeLineWidth = 2;
			DashLineView_strokeColor = 3;

			// Index 0 is the platform gravity entry in tmp3, so the library attribute comes second.
			EqualWidthLayout_android_gravity = 0;
			EqualWidthLayout_equalColumns = 1;

			LineChartView_curveColor = 0;
			LineChartView_axisColor = 1;
			LineChartView_textColor = 2;
			LineChartView_dotColor = 3;
			LineChartView_chartBackground = 4;
			LineChartView_fontSize = 5;
			LineChartView_lineStrokeWidth = 6;
			LineChartView_dotRadius = 7;
			LineChartView_axisStrokeWidth = 8;
			LineChartView_chartMargin = 9;
			LineChartView_axisMargin = 10;
			LineChartView_autoScale = 11;
			LineChartView_yx = 12;
			// Order follows the array, not the declarations: minY = 13 selects tmp4[13] = 2130772051,
			// which is R$attr.minY.
			LineChartView_minY = 13;
			LineChartView_maxY = 14;

			MessLayout_rowgap = 0;

			PeriodicProgressView_stripeWidth = 0;
			PeriodicProgressView_stripeCount = 1;
			PeriodicProgressView_stripeColor = 2;
			PeriodicProgressView_repeatInterval = 3;
			PeriodicProgressView_startMode = 4;

			PinnedHeaderLayout_pinnedView = 0;
			PinnedHeaderLayout_waitContent = 1;

			PinnedHeaderScrollableLayout_header = 0;
			PinnedHeaderScrollableLayout_pinned = 1;
			PinnedHeaderScrollableLayout_scrollable = 2;

			RadarChartView_closureStrokeColor = 0;
			RadarChartView_fillColor = 1;
			RadarChartView_scaleThickness = 2;
			RadarChartView_scaleTextSize = 3;
			RadarChartView_scaleTextColor = 4;
			// axisTextSize = 5 selects tmp9[5] = 2130772082, which matches R$attr.axisTextSize even
			// though that field is declared later.
			RadarChartView_axisTextSize = 5;
			RadarChartView_scaleCount = 6;
			RadarChartView_scaleColor = 7;
			RadarChartView_radius = 8;
			RadarChartView_extraAxisLength = 9;
			RadarChartView_scaleMaxValue = 10;

			SplitView_splitRatio = 0;
			SplitView_minSplitTop = 1;
			SplitView_minSplitBottom = 2;

			SwipeDismissLayout_swipeOutEdge = 0;
			SwipeDismissLayout_swipeThreshold = 1;

			SwipeableItemLayout_contentId = 0;
			SwipeableItemLayout_buttonId = 1;
			SwipeableItemLayout_btnGravity = 2;
			SwipeableItemLayout_outEdge = 3;

			SwipeableLayout_listId = 0;
			SwipeableLayout_swipeableItemId = 1;

			TogglePinnedLayout_scrollHotSpotHeight = 0;
			// shadowHeight = 1 matches tmp14[1] = 2130772115 = R$attr.shadowHeight.
			TogglePinnedLayout_shadowHeight = 1;
			TogglePinnedLayout_upShadow = 2;
			TogglePinnedLayout_downShadow = 3;

			ViewportLayout_viewport = 0;

			WrapLayout_gap = 0;
			WrapLayout_rowGap = 1;
			WrapLayout_colGap = 2;
			WrapLayout_fixGap = 3;

			XAbsSpinner_entries = 0;

			XGallery_gravity = 0;
			XGallery_animationDuration = 1;
			XGallery_spacing = 2;

			XSeekBar_progressDrawable = 0;
			XSeekBar_progressBarHeight = 1;

			// The array lengths must cover the largest index declared for each view.
			// ColorBlockTextView uses indexes 0 to 4, so it needs 5 entries.
			int[] tmp = new int[5];
			tmp[0] = 2130771980;
			tmp[1] = 2130771981;
			tmp[2] = 2130771982;
			tmp[3] = 2130771983;
			tmp[4] = 2130771984;
			ColorBlockTextView = tmp;

			int[] tmp2 = new int[4];
			tmp2[0] = 2130771990;
			tmp2[1] = 2130771991;
			tmp2[2] = 2130771992;
			tmp2[3] = 2130771993;
			DashLineView = tmp2;

			// 16842927 is the platform attribute sitting at index 0, matching
			// EqualWidthLayout_android_gravity = 0.
			int[] tmp3 = new int[2];
			tmp3[0] = 16842927;
			tmp3[1] = 2130771994;
			EqualWidthLayout = tmp3;

			int[] tmp4 = new int[15];
			tmp4[0] = 2130772038;
			tmp4[1] = 2130772039;
			tmp4[2] = 2130772040;
			tmp4[3] = 2130772041;
			tmp4[4] = 2130772042;
			tmp4[5] = 2130772043;
			tmp4[6] = 2130772044;
			tmp4[7] = 2130772045;
			tmp4[8] = 2130772046;
			tmp4[9] = 2130772047;
			tmp4[10] = 2130772048;
			tmp4[11] = 2130772049;
			tmp4[12] = 2130772050;
			tmp4[13] = 2130772051;
			tmp4[14] = 2130772052;
			LineChartView = tmp4;

			int[] tmp5 = new int[1];
			tmp5[0] = 2130772055;
			MessLayout = tmp5;

			int[] tmp6 = new int[5];
			tmp6[0] = 2130772067;
			tmp6[1] = 2130772068;
			tmp6[2] = 2130772069;
			tmp6[3] = 2130772070;
			tmp6[4] = 2130772071;
			PeriodicProgressView = tmp6;

			int[] tmp7 = new int[2];
			tmp7[0] = 2130772072;
			tmp7[1] = 2130772073;
			PinnedHeaderLayout = tmp7;

			// Holds header, pinned and scrollable in that order, matching indexes 0, 1 and 2.
			int[] tmp8 = new int[3];
			tmp8[0] = 2130772074;
			tmp8[1] = 2130772075;
			tmp8[2] = 2130772076;
			PinnedHeaderScrollableLayout = tmp8;

			int[] tmp9 = new int[11];
			tmp9[0] = 2130772077;
			tmp9[1] = 2130772078;
			tmp9[2] = 2130772079;
			tmp9[3] = 2130772080;
			tmp9[4] = 2130772081;
			tmp9[5] = 2130772082;
			tmp9[6] = 2130772083;
			tmp9[7] = 2130772084;
			tmp9[8] = 2130772085;
			tmp9[9] = 2130772086;
			tmp9[10] = 2130772087;
			RadarChartView = tmp9;

			int[] tmp10 = new int[3];
			tmp10[0] = 2130772095;
			tmp10[1] = 2130772096;
			tmp10[2] = 2130772097;
			SplitView = tmp10;

			int[] tmp11 = new int[2];
			tmp11[0] = 2130772104;
			tmp11[1] = 2130772105;
			SwipeDismissLayout = tmp11;

			int[] tmp12 = new int[4];
			tmp12[0] = 2130772106;
			tmp12[1] = 2130772107;
			tmp12[2] = 2130772108;
			tmp12[3] = 2130772109;
			SwipeableItemLayout = tmp12;

			int[] tmp13 = new int[2];
			tmp13[0] = 2130772110;
			tmp13[1] = 2130772111;
			SwipeableLayout = tmp13;

			int[] tmp14 = new int[4];
			tmp14[0] = 2130772114;
			tmp14[1] = 2130772115;
			tmp14[2] = 2130772116;
			tmp14[3] = 2130772117;
			TogglePinnedLayout = tmp14;

			int[] tmp15 = new int[1];
			tmp15[0] = 2130772120;
			ViewportLayout = tmp15;

			int[] tmp16 = new int[4];
			tmp16[0] = 2130772121;
			tmp16[1] = 2130772122;
			tmp16[2] = 2130772123;
			tmp16[3] = 2130772124;
			WrapLayout = tmp16;

			int[] tmp17 = new int[1];
			tmp17[0] = 2130772125;
			XAbsSpinner = tmp17;

			// XGallery_gravity = 0 here refers to the library's own gravity attribute, not the
			// platform one.
			int[] tmp18 = new int[3];
			tmp18[0] = 2130772126;
			tmp18[1] = 2130772127;
			tmp18[2] = 2130772128;
			XGallery = tmp18;

			int[] tmp19 = new int[2];
			tmp19[0] = 2130772133;
			tmp19[1] = 2130772134;
			XSeekBar = tmp19;
		}

		// Arrays hold their attribute ids in ascending order, as obtainStyledAttributes requires.
		public static final int[] CircleProgressView = {
			0x7f010041, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac,
			0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1,
			0x7f0100b2, 0x7f0100b3, 0x7f0100b4, 0x7f0100b5, 0x7f0100b6,
			0x7f0100b7, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb};
		public static final int CircleProgressView_ringThickness = 0;
		public static final int CircleProgressView_backgroundCircleThickness = 1;
		public static final int CircleProgressView_circleRadius = 2;
		public static final int CircleProgressView_colorProgressText = 3;
		public static final int CircleProgressView_topTextColor = 4;
		public static final int CircleProgressView_BottomTextColor = 5;
		public static final int CircleProgressView_progressText = 6;
		public static final int CircleProgressView_topText = 7;
		public static final int CircleProgressView_bottomText = 8;
		public static final int CircleProgressView_colorProgressBackground = 9;
		public static final int CircleProgressView_colorProgressForeground = 10;
		public static final int CircleProgressView_colorSecondaryProgressForeground = 11;
		public static final int CircleProgressView_progressTextSize = 12;
		public static final int CircleProgressView_topTextSize = 13;
		public static final int CircleProgressView_bottomTextSize = 14;
		public static final int CircleProgressView_gapBetweenTopAndCenter = 15;
		public static final int CircleProgressView_gapBetweenBottomAndCenter = 16;
		public static final int CircleProgressView_maxValue = 17;
		public static final int CircleProgressView_progress_percent = 18;
		public static final int CircleProgressView_secondary_progress_percent = 19;
		public static final int[] CycleViewFlipper = {0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf};
		public static final int CycleViewFlipper_pageGap = 0;
		public static final int CycleViewFlipper_scrollDuration = 1;
		public static final int CycleViewFlipper_swapInterval = 2;
		public static final int CycleViewFlipper_autoSwap = 3;
	}
}
