/*
 * Maps names to fixed int values that run upward by one from 2131623936 in declaration order, with
 * gaps where ranges are skipped. Fields with an inline literal are compile-time constants that
 * callers inline. The others are blank finals that get their values only when the static block
 * runs during class initialization.
 */
package app.resources;

public final class StringIds {
  public static final int abc_action_bar_home_description = 2131623936;
  /**
   * Blank final: reading it forces this class to initialize, and because it is not a compile-time
   * constant it cannot be used as a case label.
   */
  public static final int abc_action_bar_up_description;
  public static final int abc_action_menu_overflow_description = 2131623938;
  public static final int abc_action_mode_done = 2131623939;
  public static final int abc_activity_chooser_view_see_all = 2131623940;
  public static final int abc_activitychooserview_choose_application = 2131623941;
  public static final int abc_capital_off = 2131623942;
  public static final int abc_capital_on = 2131623943;
  public static final int abc_font_family_body_1_material = 2131623944;
  public static final int abc_font_family_body_2_material = 2131623945;
  public static final int abc_font_family_button_material = 2131623946;
  public static final int abc_font_family_caption_material = 2131623947;
  public static final int abc_font_family_display_1_material = 2131623948;
  public static final int abc_font_family_display_2_material = 2131623949;
  public static final int abc_font_family_display_3_material = 2131623950;
  public static final int abc_font_family_display_4_material = 2131623951;
  public static final int abc_font_family_headline_material = 2131623952;
  public static final int abc_font_family_menu_material = 2131623953;
  public static final int abc_font_family_subhead_material = 2131623954;
  public static final int abc_font_family_title_material = 2131623955;
  /**
   * The nine abc_menu_*_shortcut_label fields plus abc_prepend_shortcut_label take the run
   * 2131623956 to 2131623965. That run fills the gap between abc_font_family_title_material
   * (2131623955) and abc_search_hint (2131623966).
   */
  public static final int abc_menu_alt_shortcut_label;
  public static final int abc_menu_ctrl_shortcut_label;
  public static final int abc_menu_delete_shortcut_label;
  public static final int abc_menu_enter_shortcut_label;
  public static final int abc_menu_function_shortcut_label;
  public static final int abc_menu_meta_shortcut_label;
  public static final int abc_menu_shift_shortcut_label;
  public static final int abc_menu_space_shortcut_label;
  public static final int abc_menu_sym_shortcut_label;
  public static final int abc_prepend_shortcut_label;
  public static final int abc_search_hint = 2131623966;
  public static final int abc_searchview_description_clear = 2131623967;
  public static final int abc_searchview_description_query = 2131623968;
  /**
   * Left blank, so the static block supplies 2131623969, the one value between
   * abc_searchview_description_query and abc_searchview_description_submit.
   */
  public static final int abc_searchview_description_search;
  public static final int abc_searchview_description_submit = 2131623970;
  public static final int abc_searchview_description_voice = 2131623971;
  public static final int abc_shareactionprovider_share_with = 2131623972;
  public static final int abc_shareactionprovider_share_with_application = 2131623973;
  public static final int abc_toolbar_collapse_description = 2131623974;
  /**
   * The sequence jumps from 2131623974 to 2131623999, so the 24 values in between are not named in
   * this class.
   */
  public static final int search_menu_title = 2131623999;
  public static final int status_bar_notification_info_overflow = 2131624000;
  
  static {
    // Each target here is a blank final, so every assignment must stay: dropping one or assigning
    // a field twice is a compile error.
    abc_action_bar_up_description = 2131623937;
    abc_menu_alt_shortcut_label = 2131623956;
    abc_menu_ctrl_shortcut_label = 2131623957;
    abc_menu_delete_shortcut_label = 2131623958;
    abc_menu_enter_shortcut_label = 2131623959;
    abc_menu_function_shortcut_label = 2131623960;
    abc_menu_meta_shortcut_label = 2131623961;
    abc_menu_shift_shortcut_label = 2131623962;
    abc_menu_space_shortcut_label = 2131623963;
    abc_menu_sym_shortcut_label = 2131623964;
    abc_prepend_shortcut_label = 2131623965;
    abc_searchview_description_search = 2131623969;
  }
}
