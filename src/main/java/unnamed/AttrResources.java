/*
 * Holds one public int constant per named attribute, with no methods or state beyond these fields,
 * so callers pass the number for a name by value. Most fields are compile-time constants set in
 * their declarations, so Java copies their values into any class that reads them.
 * vpiCirclePageIndicatorStyle and vpiTitlePageIndicatorStyle are blank finals that get their
 * values only when the static block runs at class initialization. The class is final, so no
 * subclass can add or shadow fields.
 */
package unnamed;

/**
 * <p>This class contains references to <tt>ids</tt> of attributes.</p>
 */

public final class AttrResources {
  /**
   * Fields are sorted by name, not by value: this first field holds 2130771968, yet later names
   * such as actionDropDownStyle (2130772114) jump far ahead, so a value can never be inferred from
   * a neighbouring field's value.
   */
  public static final int actionBarDivider = 2130771968;
  public static final int actionBarItemBackground = 2130771969;
  public static final int actionBarSize = 2130771970;
  public static final int actionBarSplitStyle = 2130771971;
  public static final int actionBarStyle = 2130771972;
  public static final int actionBarTabBarStyle = 2130771973;
  public static final int actionBarTabStyle = 2130771974;
  public static final int actionBarTabTextStyle = 2130771975;
  public static final int actionBarWidgetTheme = 2130771976;
  public static final int actionButtonStyle = 2130771977;
  public static final int actionDropDownStyle = 2130772114;
  /**
   * actionLayout, actionViewClass and actionProviderClass hold 2130772102, 2130772103 and
   * 2130772104, and showAsAction holds 2130772101, so these values follow one another although
   * their names are scattered through the list.
   */
  public static final int actionLayout = 2130772102;
  public static final int actionMenuTextAppearance = 2130771978;
  public static final int actionMenuTextColor = 2130771979;
  public static final int actionModeBackground = 2130771980;
  public static final int actionModeCloseButtonStyle = 2130771981;
  public static final int actionModeCloseDrawable = 2130771982;
  public static final int actionModeCopyDrawable = 2130771983;
  public static final int actionModeCutDrawable = 2130771984;
  public static final int actionModeFindDrawable = 2130771985;
  public static final int actionModePasteDrawable = 2130771986;
  public static final int actionModePopupWindowStyle = 2130771987;
  public static final int actionModeSelectAllDrawable = 2130771988;
  public static final int actionModeShareDrawable = 2130771989;
  public static final int actionModeSplitBackground = 2130771990;
  public static final int actionModeStyle = 2130771991;
  public static final int actionModeWebSearchDrawable = 2130771992;
  public static final int actionOverflowButtonStyle = 2130771993;
  public static final int actionProviderClass = 2130772104;
  public static final int actionViewClass = 2130772103;
  public static final int activityChooserViewStyle = 2130771994;
  /**
   * background, backgroundStacked and backgroundSplit take 2130772043, 2130772044 and 2130772045
   * in that order, which differs from the alphabetical order of the declarations.
   */
  public static final int background = 2130772043;
  public static final int backgroundSplit = 2130772045;
  public static final int backgroundStacked = 2130772044;
  public static final int buttonBarButtonStyle = 2130771995;
  public static final int buttonBarStyle = 2130771996;
  public static final int centered = 2130771997;
  public static final int clipPadding = 2130772120;
  public static final int customNavigationLayout = 2130772046;
  public static final int disableChildrenWhenDisabled = 2130772113;
  public static final int displayOptions = 2130772036;
  public static final int divider = 2130772042;
  public static final int dividerHorizontal = 2130771998;
  public static final int dividerPadding = 2130772080;
  public static final int dividerVertical = 2130771999;
  public static final int dropDownListViewStyle = 2130772000;
  public static final int dropdownListPreferredItemHeight = 2130772115;
  public static final int expandActivityOverflowButtonDrawable = 2130772056;
  public static final int fillColor = 2130772059;
  public static final int footerColor = 2130772121;
  public static final int footerIndicatorHeight = 2130772124;
  public static final int footerIndicatorStyle = 2130772123;
  public static final int footerIndicatorUnderlinePadding = 2130772125;
  public static final int footerLineHeight = 2130772122;
  public static final int footerPadding = 2130772126;
  public static final int height = 2130772001;
  public static final int homeAsUpIndicator = 2130772002;
  public static final int homeLayout = 2130772047;
  public static final int icon = 2130772040;
  public static final int iconifiedByDefault = 2130772105;
  public static final int indeterminateProgressStyle = 2130772049;
  public static final int initialActivityCount = 2130772055;
  public static final int isLightTheme = 2130772003;
  public static final int itemPadding = 2130772051;
  public static final int listChoiceBackgroundIndicator = 2130772119;
  public static final int listPopupWindowStyle = 2130772004;
  public static final int listPreferredItemHeight = 2130772005;
  public static final int listPreferredItemHeightLarge = 2130772006;
  public static final int listPreferredItemHeightSmall = 2130772007;
  public static final int listPreferredItemPaddingLeft = 2130772008;
  public static final int listPreferredItemPaddingRight = 2130772009;
  public static final int logo = 2130772041;
  public static final int navigationMode = 2130772035;
  public static final int orientation = 2130772060;
  /**
   * paddingStart (2130772136) is one less than paddingEnd (2130772137) even though it is declared
   * after it.
   */
  public static final int paddingEnd = 2130772137;
  public static final int paddingStart = 2130772136;
  public static final int panelMenuListTheme = 2130772118;
  public static final int panelMenuListWidth = 2130772117;
  public static final int popupMenuStyle = 2130772116;
  public static final int popupPromptView = 2130772112;
  public static final int progressBarPadding = 2130772050;
  public static final int progressBarStyle = 2130772048;
  public static final int prompt = 2130772110;
  public static final int queryHint = 2130772106;
  public static final int radius = 2130772061;
  public static final int searchDropdownBackground = 2130772010;
  public static final int searchResultListItemHeight = 2130772011;
  public static final int searchViewAutoCompleteTextView = 2130772012;
  public static final int searchViewCloseIcon = 2130772013;
  public static final int searchViewEditQuery = 2130772014;
  public static final int searchViewEditQueryBackground = 2130772015;
  public static final int searchViewGoIcon = 2130772016;
  public static final int searchViewSearchIcon = 2130772017;
  public static final int searchViewTextField = 2130772018;
  public static final int searchViewTextFieldRight = 2130772019;
  public static final int searchViewVoiceIcon = 2130772020;
  public static final int selectableItemBackground = 2130772021;
  public static final int selectedBold = 2130772127;
  public static final int selectedColor = 2130772022;
  public static final int showAsAction = 2130772101;
  public static final int showDividers = 2130772079;
  public static final int snap = 2130772062;
  public static final int spinnerDropDownItemStyle = 2130772023;
  public static final int spinnerMode = 2130772111;
  public static final int spinnerStyle = 2130772024;
  public static final int strokeColor = 2130772063;
  public static final int strokeWidth = 2130772025;
  public static final int subtitle = 2130772037;
  public static final int subtitleTextStyle = 2130772039;
  public static final int textAllCaps = 2130772065;
  public static final int textAppearanceLargePopupMenu = 2130772026;
  public static final int textAppearanceListItem = 2130772027;
  public static final int textAppearanceListItemSmall = 2130772028;
  public static final int textAppearanceSearchResultSubtitle = 2130772029;
  public static final int textAppearanceSearchResultTitle = 2130772030;
  public static final int textAppearanceSmallPopupMenu = 2130772031;
  public static final int textColor = 2130772128;
  public static final int textColorSearchUrl = 2130772032;
  public static final int textSize = 2130772129;
  public static final int title = 2130772033;
  public static final int titlePadding = 2130772130;
  public static final int titleTextStyle = 2130772038;
  public static final int topPadding = 2130772131;
  /**
   * Declared without an initializer, so Java requires the static block below to assign it exactly
   * once. Because it is not a constant expression, readers fetch it from this class at run time
   * instead of copying the number in, and it cannot appear as a case label in a switch.
   */
  public static final int vpiCirclePageIndicatorStyle;
  /**
   * vpiTabPageIndicatorStyle and vpiTabTextStyle keep plain initializers, so unlike the two blank
   * finals around them they are compile-time constants and can be used as switch labels.
   */
  public static final int vpiTabPageIndicatorStyle = 2130772140;
  public static final int vpiTabTextStyle = 2130772141;
  public static final int vpiTitlePageIndicatorStyle;
  /**
   * windowActionBar, windowActionBarOverlay and windowSplitActionBar take the consecutive values
   * 2130772052 to 2130772054.
   */
  public static final int windowActionBar = 2130772052;
  public static final int windowActionBarOverlay = 2130772053;
  public static final int windowSplitActionBar = 2130772054;

  static {
    // Runs once when the class is initialized, before any read of these two fields returns.
    // Deleting either assignment leaves a blank final unassigned, which Java rejects at compile
    // time.
    vpiCirclePageIndicatorStyle = 2130772138;
    // 2130772139 sits between vpiCirclePageIndicatorStyle (2130772138) and
    // vpiTabPageIndicatorStyle (2130772140), so the four vpi values form an unbroken run.
    vpiTitlePageIndicatorStyle = 2130772139;
  }
  
} // end AttrResources
