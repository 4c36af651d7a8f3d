/*
 * Holds three int constants. abc_max_action_buttons is a compile-time constant, while the two
 * default_ fields receive 2131296257 and 2131296258 in the static block.
 */
package unnamed;

public final class IntegerResources {
  public static final int abc_max_action_buttons = 2131296256;
  public static final int default_circle_indicator_orientation;
  public static final int default_title_indicator_footer_indicator_style;
  
  static {
    default_circle_indicator_orientation = 2131296257;
    default_title_indicator_footer_indicator_style = 2131296258;
  }

} // end IntegerResources
