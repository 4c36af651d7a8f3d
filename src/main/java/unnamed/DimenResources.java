/*
 * Holds int constants named for dimensions. The abc_ fields are compile-time constants set where
 * they are declared. The ten default_ fields are blank finals that Java requires the static block
 * to assign exactly once, at class initialization. As a result, those ten can't be used in switch
 * case labels, and readers load them from this class at run time.
 */
package unnamed;

public final class DimenResources {
  public static final int abc_action_bar_default_height = 2131230720;
  public static final int abc_action_bar_icon_vertical_padding = 2131230721;
  /**
   * The two stacked entries and abc_action_button_min_width (2131230734 to 2131230736) sit above
   * the run 2131230720 to 2131230727 that holds most of the earlier abc_ fields, so neighbouring
   * names don't imply neighbouring values.
   */
  public static final int abc_action_bar_stacked_max_height = 2131230735;
  public static final int abc_action_bar_stacked_tab_max_width = 2131230736;
  public static final int abc_action_bar_subtitle_bottom_margin = 2131230722;
  public static final int abc_action_bar_subtitle_text_size = 2131230723;
  public static final int abc_action_bar_subtitle_top_margin = 2131230724;
  public static final int abc_action_bar_title_text_size = 2131230725;
  public static final int abc_action_button_min_width = 2131230734;
  public static final int abc_config_prefDialogWidth = 2131230726;
  public static final int abc_dropdownitem_icon_width = 2131230737;
  public static final int abc_dropdownitem_text_padding_left = 2131230738;
  public static final int abc_dropdownitem_text_padding_right = 2131230739;
  public static final int abc_panel_menu_list_width = 2131230740;
  public static final int abc_search_view_preferred_width = 2131230741;
  public static final int abc_search_view_text_min_width = 2131230727;
  public static final int default_circle_indicator_radius;
  public static final int default_circle_indicator_stroke_width;
  public static final int default_title_indicator_clip_padding;
  public static final int default_title_indicator_footer_indicator_height;
  public static final int default_title_indicator_footer_indicator_underline_padding;
  public static final int default_title_indicator_footer_line_height;
  public static final int default_title_indicator_footer_padding;
  public static final int default_title_indicator_text_size;
  public static final int default_title_indicator_title_padding;
  public static final int default_title_indicator_top_padding;
  
  static {
    // The eight title indicator values run without a break from 2131230749 to 2131230756. The two
    // circle values, 2131230744 and 2131230745, come before that run.
    default_circle_indicator_radius = 2131230744;
    default_circle_indicator_stroke_width = 2131230745;
    default_title_indicator_clip_padding = 2131230749;
    default_title_indicator_footer_indicator_height = 2131230750;
    default_title_indicator_footer_indicator_underline_padding = 2131230751;
    default_title_indicator_footer_line_height = 2131230752;
    default_title_indicator_footer_padding = 2131230753;
    default_title_indicator_text_size = 2131230754;
    default_title_indicator_title_padding = 2131230755;
    default_title_indicator_top_padding = 2131230756;
  }
  
} // end DimenResources
