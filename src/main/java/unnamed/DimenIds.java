/*
 * Groups int identifiers named after dimension resources as static final fields of an abstract
 * class.
 */
package unnamed;

public abstract class DimenIds {
    /**
     * These two fields are assigned in the static block instead of at their declaration, so they
     * aren't compile-time constants. Java therefore won't inline their values into other classes,
     * and reading them triggers initialization of this class. The remaining fields have constant
     * initializers, so their values are copied into referring code at compile time.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;

    public static final int compat_button_inset_horizontal_material = 2131165273;
    public static final int compat_button_inset_vertical_material = 2131165274;
    public static final int compat_button_padding_horizontal_material = 2131165275;
    public static final int compat_button_padding_vertical_material = 2131165276;
    public static final int compat_control_corner_material = 2131165277;
    public static final int compat_notification_large_icon_max_height = 2131165278;
    public static final int compat_notification_large_icon_max_width = 2131165279;
    public static final int notification_action_icon_size = 2131166345;
    public static final int notification_action_text_size = 2131166346;
    public static final int notification_big_circle_margin = 2131166347;
    public static final int notification_content_margin_start = 2131166348;
    public static final int notification_large_icon_height = 2131166349;
    public static final int notification_large_icon_width = 2131166350;
    public static final int notification_main_column_padding_top = 2131166351;
    public static final int notification_media_narrow_margin = 2131166352;
    public static final int notification_right_icon_size = 2131166353;
    public static final int notification_right_side_padding_top = 2131166354;
    public static final int notification_small_icon_background_padding = 2131166355;
    
    public static final int notification_small_icon_size_as_large = 2131166356;
    public static final int notification_subtext_size = 2131166357;
    public static final int notification_top_pad = 2131166358;
    public static final int notification_top_pad_large_text = 2131166359;

    static {
        // Blank static finals must be assigned exactly once during class initialization, so both
        // values are in place before any code can read them.
        browser_actions_context_menu_max_width = 2131165267;
        browser_actions_context_menu_min_padding = 2131165268;
    }
}
