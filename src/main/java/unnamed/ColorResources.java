/*
 * Holds int constants named for colours. The five default_ fields are declared without values and
 * assigned once in the static block, so they are not compile-time constants and cannot serve as
 * switch case labels. The abc_ and vpi__ fields are ordinary constants.
 */
package unnamed;

public final class ColorResources {
  /**
   * abc_search_url_text_holo (2131492952) is declared first but lies far above the three
   * abc_search_url_text_ variants that follow (2131492864 to 2131492866), because the list is
   * ordered by name.
   */
  public static final int abc_search_url_text_holo = 2131492952;
  public static final int abc_search_url_text_normal = 2131492864;
  public static final int abc_search_url_text_pressed = 2131492865;
  public static final int abc_search_url_text_selected = 2131492866;
  public static final int default_circle_indicator_fill_color;
  public static final int default_circle_indicator_stroke_color;
  public static final int default_title_indicator_footer_color;
  public static final int default_title_indicator_selected_color;
  public static final int default_title_indicator_text_color;
  public static final int vpi__background_holo_dark = 2131492942;
  public static final int vpi__background_holo_light = 2131492943;
  public static final int vpi__bright_foreground_disabled_holo_dark = 2131492944;
  public static final int vpi__bright_foreground_disabled_holo_light = 2131492945;
  public static final int vpi__bright_foreground_holo_dark = 2131492946;
  public static final int vpi__bright_foreground_holo_light = 2131492947;
  public static final int vpi__bright_foreground_inverse_holo_dark = 2131492948;
  public static final int vpi__bright_foreground_inverse_holo_light = 2131492949;
  public static final int vpi__dark_theme = 2131492960;
  public static final int vpi__light_theme = 2131492961;

  static {
    // The values are not consecutive: fill is 2131492894 and stroke 2131492896, then the three
    // title fields run from 2131492899 to 2131492901.
    default_circle_indicator_fill_color = 2131492894;
    default_circle_indicator_stroke_color = 2131492896;
    default_title_indicator_footer_color = 2131492899;
    default_title_indicator_selected_color = 2131492900;
    default_title_indicator_text_color = 2131492901;
  }
  
} // end ColorResources
