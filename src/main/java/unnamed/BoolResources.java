/*
 * Groups int constants named for boolean settings. The six abc_ fields are compile-time constants.
 * The three default_ fields are blank finals filled by the static block at class initialization,
 * so callers read them from this class at run time rather than having the numbers copied in.
 */
package unnamed;

public final class BoolResources {
  public static final int abc_action_bar_embed_tabs_pre_jb = 2131165184;
  public static final int abc_action_bar_expanded_action_views_exclusive = 2131165187;
  public static final int abc_config_actionMenuItemAllCaps = 2131165188;
  public static final int abc_config_allowActionMenuItemTextWithIcon = 2131165185;
  public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131165189;
  public static final int abc_split_action_bar_is_narrow = 2131165186;
  public static final int default_circle_indicator_centered;
  public static final int default_circle_indicator_snap;
  public static final int default_title_indicator_selected_bold;
  
  static {
    default_circle_indicator_centered = 2131165190;
    default_circle_indicator_snap = 2131165191;
    default_title_indicator_selected_bold = 2131165193;
  }
  
} // end BoolResources
