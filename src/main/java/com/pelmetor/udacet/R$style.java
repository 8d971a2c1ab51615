package com.pelmetor.udacet;

/**
 * Style IDs use type byte 0x06. Unlike layouts and strings, the indices here do not follow the
 * listed order: AppBaseTheme holds entry 0x0000, while ActivityAnimation, listed first, holds
 * 0x0001. Do not reorder or renumber these to match the field order.
 */
public final class R$style {
    public static final int ActivityAnimation = 0x7f060001;
    /**
     * AppBaseTheme is entry 0; all other styles start at 0x0001.
     */
    public static final int AppBaseTheme = 0x7f060000;
    public static final int AppCheckBoxStyle = 0x7f060002;
    public static final int AppColorBlockTextViewStyle = 0x7f060003;
    public static final int AppProgressLarge = 0x7f060004;
    public static final int AppTextViewStyle = 0x7f060005;
    public static final int AppTheme = 0x7f060006;
    /**
     * Names containing an underscore, such as AppTheme_Editor, are separate entries with their own
     * IDs. They are not fields nested under AppTheme.
     */
    public static final int AppTheme_Editor = 0x7f060007;
    public static final int AppTheme_FullScreen = 0x7f060008;
    public static final int AppTheme_HalfTranslucent_NoTitleBar = 0x7f060009;
    public static final int ArticleText = 0x7f06000a;
    public static final int ClickableTextViewStyle = 0x7f06000b;
    public static final int DefaultColorBlockTextViewStyle = 0x7f06000c;
    public static final int DefaultDashLineViewStyle = 0x7f06000d;
    public static final int DefaultPeriodicProgressStyle = 0x7f06000e;
    public static final int DefaultRadarChartViewStyle = 0x7f06000f;
    public static final int DefaultSwipeDismissLayoutStyle = 0x7f060010;
    public static final int DefaultTogglePinnedLayoutStyle = 0x7f060011;
    public static final int DefaultXSeekBarStyle = 0x7f060012;
    public static final int DropShadowText = 0x7f060013;
    public static final int EditorAnimation = 0x7f060014;
    public static final int FunctionTextViewStyle = 0x7f060015;
    public static final int HeaderImageStyle = 0x7f060016;
    public static final int PeriodicProgressStyle = 0x7f060017;
    public static final int PracticeTipItem = 0x7f060018;
    public static final int ProfileRightText = 0x7f060019;
    public static final int ProfileText = 0x7f06001a;
    public static final int RadarChartViewStyle = 0x7f06001b;
    public static final int ScaleUpDownStyle = 0x7f06001c;
    public static final int ScanResultTabStripTextStyle = 0x7f06001d;
    public static final int SettingText = 0x7f06001e;
    public static final int SlideUpDownStyle = 0x7f06001f;
    public static final int SwipeDismissLayoutStyle = 0x7f060020;
    public static final int TabStripTextStyle = 0x7f060021;
    public static final int TipText = 0x7f060022;
    public static final int TitleText = 0x7f060023;
    public static final int TitleText_Item = 0x7f060024;
    public static final int TitleText_Tip = 0x7f060025;
    public static final int TitleText_Value = 0x7f060026;
    public static final int TrainingItemText = 0x7f060027;
    public static final int UCenterTextItem = 0x7f060028;
    public static final int UcenterHomeItem = 0x7f060029;
    public static final int UcenterHomeItemSepLine = 0x7f06002a;
    public static final int WhiteEdit = 0x7f06002b;
    public static final int XSeekBarStyle = 0x7f06002c;
    /**
     * floatingDialog is the last entry, at 0x2d, so there are 46 styles. It starts with a
     * lowercase letter and is referenced by exactly that name.
     */
    public static final int floatingDialog = 0x7f06002d;
}
