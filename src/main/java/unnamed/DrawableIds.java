/*
 * Maps names to fixed int identifiers, held as public static final fields and loosely grouped by
 * name prefix. The class is abstract, so it cannot be instantiated directly, and only its static
 * fields are read. All but one field are initialized inline with literals. That makes them
 * compile-time constants, which javac copies into every class that reads them, so a changed value
 * reaches those readers only when they are recompiled.
 */
package unnamed;

public abstract class DrawableIds {
    /**
     * Field order does not follow numeric order, so code must not assume that neighbouring fields
     * hold neighbouring values.
     */
    public static final int google_maps_attribution_image = 2131230906;
    public static final int current_tab_indicator = 2131230890;
    public static final int about_tab_horizontal_divider = 2131230839;
    public static final int lightbox_button_background = 2131230983;
    public static final int bar_indicator = 2131230845;

    public static final int autocomplete_list_item_icon_background = 2131230842;
    public static final int search_bar_background = 2131231226;

    public static final int cancel_icon = 2131230869;

    public static final int place_search_button_background = 2131231189;
    public static final int place_card_foreground = 2131231184;
    public static final int place_details_image_loading_background = 2131231185;
    public static final int place_details_placeholder_horizontal = 2131231186;
    public static final int place_details_placeholder_vertical = 2131231187;
    public static final int place_details_review_publish_time_badge = 2131231188;
    public static final int place_widgets_foreground = 2131231190;
    public static final int places_autocomplete_toolbar_shadow = 2131231191;
    public static final int places_lightbox_bottom_gradient = 2131231192;
    public static final int places_lightbox_top_gradient = 2131231193;
    public static final int places_powered_by_google_dark = 2131231194;
    public static final int places_powered_by_google_light = 2131231195;
    public static final int places_widgets_circle_primary_button_background = 2131231196;
    public static final int places_widgets_circle_secondary_button_background = 2131231197;
    public static final int places_widgets_dialog_background = 2131231198;
    public static final int places_widgets_primary_button_background = 2131231199;
    public static final int places_widgets_secondary_button_background = 2131231200;

    public static final int quantum_ic_search_grey600_24 = 2131231217;

    public static final int googlemaps_logo_withdarkoutline = 2131230910;

    public static final int user_profile_background = 2131231239;
    public static final int review_author_image_placeholder = 2131231222;
    public static final int quantum_ic_cloud_off_vd_theme_24 = 2131231216;
    public static final int quantum_ic_clear_grey600_24 = 2131231215;
    public static final int quantum_ic_arrow_back_grey600_24 = 2131231214;
    public static final int ratings_empty_star = 2131231218;
    public static final int ratings_half_star = 2131231220;
    public static final int ratings_full_star = 2131231219;
    public static final int gs_schedule_vd_24 = 2131230929;
    public static final int gs_check_vd_24 = 2131230917;
    public static final int gs_photo_library_vd_24 = 2131230926;
    /**
     * Blank final with no initializer: Java requires the static block below to assign it exactly
     * once. Because it is not a constant variable, readers load it from this class at run time,
     * which also triggers this class's initialization.
     */
    public static final int location_on_icon;
    public static final int gs_directions_fill1_vd_20 = 2131230919;
    public static final int gs_public_vd_24 = 2131230928;
    public static final int gs_plus_code_vd_24 = 2131230927;
    public static final int gs_call_fill1_vd_24 = 2131230914;
    public static final int gs_ev_station_vd_24 = 2131230921;
    public static final int gs_open_in_new_vd_24 = 2131230925;
    public static final int gs_cancel_vd_theme_24 = 2131230916;
    public static final int gs_keyboard_arrow_down_vd_24 = 2131230923;
    public static final int gs_info_vd_24 = 2131230922;
    public static final int gs_warning_vd_24 = 2131230930;
    public static final int gs_call_vd_24 = 2131230915;
    public static final int gs_arrow_forward_ios_vd_20 = 2131230913;
    public static final int gs_accessible_forward_vd_24 = 2131230912;
    public static final int gs_close_vd_24 = 2131230918;
    public static final int gs_more_vert_vd_24 = 2131230924;
    public static final int gs_error_vd_20 = 2131230920;

    public static final int open_in_new = 2131231180;

    static {
        // The only assignment of location_on_icon; a change here reaches readers without
        // recompiling them, unlike the inline fields above.
        location_on_icon = 2131230984;
    }
}
