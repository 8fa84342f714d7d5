/*
 * Holds int resource ids for the place widgets' strings as static finals on an abstract class, so
 * they are read statically and never through an instance. Most are assigned in their declarations.
 * Eleven are assigned in the static block instead, which changes how other classes see them, as
 * noted there.
 */
package unnamed;

/** String resource ids used by the places widgets. */
public abstract class PlaceStringIds {

  /**
   * Values rise with the names' alphabetical order throughout but are not contiguous between
   * groups, so code should name each id rather than compute it from a neighbour.
   */
  public static final int about_reviews_icon_content_description = 2132017277;
  public static final int about_these_results_body = 2132017278;
  public static final int about_these_results_title = 2132017279;
  /**
   * Blank final whose value comes from the static block, so it is not a compile-time constant and
   * cannot serve as a switch case label or annotation value.
   */
  public static final int autocomplete_error_loading_results_message;
  public static final int autocomplete_no_matching_results_for_query;
  public static final int autocomplete_search_hint;
  /**
   * Connector-type ids are spread across the list by name: ccs_combo_1, ccs_combo_2, chademo,
   * gb_t, j1772, nacs_outlet, tesla, type_2, unknown and wall_outlet.
   */
  public static final int ccs_combo_1_ev_connector_type = 2132017329;
  public static final int ccs_combo_2_ev_connector_type = 2132017330;
  public static final int chademo_ev_connector_type = 2132017331;
  public static final int consumer_alert_details = 2132017367;
  /**
   * The plain text and its content_description variant are two distinct ids; changing one leaves
   * the other untouched.
   */
  public static final int ev_charger_connectors_available = 2132017733;
  public static final int ev_charger_connectors_available_content_description = 2132017734;
  public static final int ev_charger_max_charge_rate_kw = 2132017735;
  /**
   * fuel_price and fuel_price_updated_over_24_hours_ago sit apart from stale_fuel_price, which is
   * declared near the end at 2132018202.
   */
  public static final int fuel_price = 2132017752;
  public static final int fuel_price_updated_over_24_hours_ago = 2132017753;
  /**
   * The four fuel types take consecutive ids in alphabetical order, diesel 2132017754 through
   * regular 2132017757.
   */
  public static final int fuel_type_diesel = 2132017754;
  public static final int fuel_type_midgrade = 2132017755;
  public static final int fuel_type_premium = 2132017756;
  public static final int fuel_type_regular = 2132017757;
  public static final int gb_t_ev_connector_type = 2132017758;
  /**
   * These three attribution and terms ids are consecutive, 2132017781 to 2132017783.
   */
  public static final int google_maps_attribution_image_description = 2132017781;
  public static final int google_maps_terms_title = 2132017782;
  public static final int google_maps_text_attribution = 2132017783;
  public static final int hide_weekly_hours_content_description = 2132017786;
  public static final int j1772_ev_connector_type = 2132017798;
  public static final int nacs_outlet_ev_connector_type = 2132017963;
  /**
   * The ten about-section ids run consecutively from accessibility at 2132017996 to
   * service_options at 2132018005, followed directly by the about tab name at 2132018006.
   */
  public static final int place_details_about_accessibility = 2132017996;
  public static final int place_details_about_amenities = 2132017997;
  public static final int place_details_about_children = 2132017998;
  public static final int place_details_about_known_for = 2132017999;
  public static final int place_details_about_offerings = 2132018000;
  public static final int place_details_about_parking = 2132018001;
  public static final int place_details_about_payments = 2132018002;
  public static final int place_details_about_pets = 2132018003;
  public static final int place_details_about_popular_for = 2132018004;
  public static final int place_details_about_service_options = 2132018005;
  public static final int place_details_about_tab_name = 2132018006;
  public static final int place_details_accessibility_entrance = 2132018007;
  public static final int place_details_accessibility_parking_lot = 2132018008;
  public static final int place_details_accessibility_restroom = 2132018009;
  public static final int place_details_accessibility_seating = 2132018010;
  public static final int place_details_address_icon_content_description = 2132018011;
  public static final int place_details_amenities_restroom = 2132018012;
  public static final int place_details_call_button_label = 2132018013;
  public static final int place_details_call_content_description = 2132018014;
  public static final int place_details_children_good_for_kids = 2132018015;
  public static final int place_details_children_kids_menu = 2132018016;
  public static final int place_details_content_spacer = 2132018017;
  public static final int place_details_curbside_pickup_service_option = 2132018018;
  /**
   * Weekday ids follow alphabetical order, friday 2132018019 to wednesday 2132018025, so monday is
   * 2132018020 and tuesday 2132018024; a lookup by day of week needs an explicit mapping, not an
   * offset.
   */
  public static final int place_details_day_of_week_friday = 2132018019;
  public static final int place_details_day_of_week_monday = 2132018020;
  public static final int place_details_day_of_week_saturday = 2132018021;
  public static final int place_details_day_of_week_sunday = 2132018022;
  public static final int place_details_day_of_week_thursday = 2132018023;
  public static final int place_details_day_of_week_tuesday = 2132018024;
  public static final int place_details_day_of_week_wednesday = 2132018025;
  public static final int place_details_delivery_service_option = 2132018026;
  public static final int place_details_dine_in_service_option = 2132018027;
  public static final int place_details_directions_button_label = 2132018028;
  public static final int place_details_directions_content_description = 2132018029;
  public static final int place_details_gen_ai_about_this_summary = 2132018030;
  public static final int place_details_gen_ai_report_summary = 2132018031;
  public static final int place_details_image_content_description = 2132018032;
  public static final int place_details_known_for_groups = 2132018033;
  public static final int place_details_known_for_live_music = 2132018034;
  public static final int place_details_known_for_sports = 2132018035;
  /**
   * The link_no_gmm_or_browser error body and title are adjacent ids, body 2132018036 before title
   * 2132018037.
   */
  public static final int place_details_link_no_gmm_or_browser_error_body = 2132018036;
  public static final int place_details_link_no_gmm_or_browser_error_title = 2132018037;
  public static final int place_details_loading_failed = 2132018038;
  /**
   * The maps button has both a label id and an a11y_label id; the wheelchair icon further down
   * repeats that pairing at 2132018102 and 2132018103.
   */
  public static final int place_details_maps_button_a11y_label = 2132018039;
  public static final int place_details_maps_button_label = 2132018040;
  public static final int place_details_more_options_button_content_description = 2132018041;
  /**
   * Four opening-time ids cover close or open time, each with and without the day; alphabetical
   * order puts close before open.
   */
  public static final int place_details_next_close_time = 2132018042;
  public static final int place_details_next_close_time_and_day = 2132018043;
  public static final int place_details_next_open_time = 2132018044;
  public static final int place_details_next_open_time_and_day = 2132018045;
  public static final int place_details_no_reviews = 2132018046;
  public static final int place_details_offerings_beer = 2132018047;
  public static final int place_details_offerings_cocktails = 2132018048;
  public static final int place_details_offerings_coffee = 2132018049;
  public static final int place_details_offerings_vegetarian_options = 2132018050;
  public static final int place_details_offerings_wine = 2132018051;
  public static final int place_details_open_hours_icon_content_description = 2132018052;
  public static final int place_details_open_in_maps = 2132018053;
  /**
   * The five opening-status ids are consecutive, 2132018054 to 2132018058, in alphabetical order
   * of their suffixes.
   */
  public static final int place_details_opening_status_closed = 2132018054;
  public static final int place_details_opening_status_open = 2132018055;
  public static final int place_details_opening_status_open_24_hours = 2132018056;
  public static final int place_details_opening_status_open_permanently_closed = 2132018057;
  public static final int place_details_opening_status_open_temporarily_closed = 2132018058;
  public static final int place_details_outdoor_seating_service_option = 2132018059;
  public static final int place_details_overview_tab_name = 2132018060;
  /**
   * Six free and paid parking variants plus valet are consecutive, 2132018061 to 2132018067, with
   * the free ones first.
   */
  public static final int place_details_parking_free_garage_parking = 2132018061;
  public static final int place_details_parking_free_parking_lot = 2132018062;
  public static final int place_details_parking_free_street_parking = 2132018063;
  public static final int place_details_parking_paid_garage_parking = 2132018064;
  public static final int place_details_parking_paid_parking_lot = 2132018065;
  public static final int place_details_parking_paid_street_parking = 2132018066;
  public static final int place_details_parking_valet = 2132018067;
  /**
   * The four payment ids follow directly, 2132018068 to 2132018071.
   */
  public static final int place_details_payments_cash_only = 2132018068;
  public static final int place_details_payments_credit_cards = 2132018069;
  public static final int place_details_payments_debit_cards = 2132018070;
  public static final int place_details_payments_nfc = 2132018071;
  public static final int place_details_pets_dogs = 2132018072;
  public static final int place_details_phone_icon_content_description = 2132018073;
  public static final int place_details_plus_code_icon_content_description = 2132018074;
  /**
   * The five popular_for ids run alphabetically, breakfast 2132018075 to lunch 2132018079.
   */
  public static final int place_details_popular_for_breakfast = 2132018075;
  public static final int place_details_popular_for_brunch = 2132018076;
  public static final int place_details_popular_for_dessert = 2132018077;
  public static final int place_details_popular_for_dinner = 2132018078;
  public static final int place_details_popular_for_lunch = 2132018079;
  /**
   * Price levels 1 to 4 are consecutive, 2132018080 to 2132018083, in numeric order, followed by
   * the two price-range ids.
   */
  public static final int place_details_price_level_1 = 2132018080;
  public static final int place_details_price_level_2 = 2132018081;
  public static final int place_details_price_level_3 = 2132018082;
  public static final int place_details_price_level_4 = 2132018083;
  public static final int place_details_price_range = 2132018084;
  public static final int place_details_price_range_no_upper_bound = 2132018085;
  public static final int place_details_report_review = 2132018086;
  public static final int place_details_review_count = 2132018087;
  public static final int place_details_reviews_tab_name = 2132018088;
  /**
   * see_original and see_translation are adjacent ids, 2132018089 and 2132018090.
   */
  public static final int place_details_see_original = 2132018089;
  public static final int place_details_see_translation = 2132018090;
  public static final int place_details_takeout_service_option = 2132018091;
  public static final int place_details_takes_reservations_service_option = 2132018092;
  /**
   * Midnight and noon have their own ids, next to each other.
   */
  public static final int place_details_time_midnight = 2132018093;
  public static final int place_details_time_noon = 2132018094;
  public static final int place_details_translated_by_google = 2132018095;
  public static final int place_details_view_review_author_content_description = 2132018096;
  public static final int place_details_visited_text = 2132018097;
  public static final int place_details_website_button_label = 2132018098;
  public static final int place_details_website_content_description = 2132018099;
  public static final int place_details_website_icon_content_description = 2132018100;
  public static final int place_details_website_text_content_description = 2132018101;
  public static final int place_details_wheelchair_icon_a11y_label = 2132018102;
  public static final int place_details_wheelchair_icon_label = 2132018103;
  /**
   * The photo viewer ids form one run from 2132018104 to 2132018112, ending with its own
   * report_review, distinct from place_details_report_review at 2132018086.
   */
  public static final int place_photo_viewer_attribution_user_profile_image_content_description = 2132018104;
  public static final int place_photo_viewer_close_button_content_description = 2132018105;
  public static final int place_photo_viewer_google_maps_logo_content_description = 2132018106;
  public static final int place_photo_viewer_image_load_failed_message = 2132018107;
  public static final int place_photo_viewer_next_image_button_content_description = 2132018108;
  public static final int place_photo_viewer_open_in_another_app_button_content_description = 2132018109;
  public static final int place_photo_viewer_photo_viewer_image_content_description = 2132018110;
  public static final int place_photo_viewer_previous_image_button_content_description = 2132018111;
  public static final int place_photo_viewer_report_review = 2132018112;
  /**
   * Search loading failure and no-places ids are consecutive, 2132018113 and 2132018114.
   */
  public static final int place_search_loading_failed = 2132018113;
  public static final int place_search_no_places_to_display = 2132018114;
  public static final int place_search_scroller_button_a11y_label = 2132018115;
  /**
   * Set in the static block to 2132018116; the next declared id, places_autocomplete_clear_button,
   * is 2132018118, so 2132018117 is not among these fields.
   */
  public static final int place_widgets_legal_disclosures_icon_a11y_label;
  public static final int places_autocomplete_clear_button = 2132018118;
  public static final int places_autocomplete_label = 2132018119;
  /**
   * These differ from autocomplete_no_matching_results_for_query and autocomplete_search_hint
   * above: the places_ pair is 2132018120 and 2132018121, the others 2132017300 and 2132017301.
   */
  public static final int places_autocomplete_no_results_for_query;
  public static final int places_autocomplete_search_hint;
  public static final int places_dialogs_ok_button = 2132018122;
  /**
   * The last-updated ids for days, hours, minutes and now are consecutive, 2132018123 to
   * 2132018126, in alphabetical order.
   */
  public static final int places_ev_charging_last_updated_days = 2132018123;
  public static final int places_ev_charging_last_updated_hours = 2132018124;
  public static final int places_ev_charging_last_updated_minutes = 2132018125;
  public static final int places_ev_charging_last_updated_now = 2132018126;
  public static final int places_navigate_up = 2132018127;
  public static final int places_powered_by_google = 2132018128;
  /**
   * places_search_error and the four review-ordering ids, 2132018129 to 2132018133, are all
   * assigned in the static block.
   */
  public static final int places_search_error;
  public static final int places_search_reviews_ordered_by_highest_rating;
  public static final int places_search_reviews_ordered_by_lowest_rating;
  public static final int places_search_reviews_ordered_by_most_relevant;
  public static final int places_search_reviews_ordered_by_newest;
  public static final int places_try_again = 2132018134;
  /**
   * The review_ordering_title and reviews_ordering_body ids are not adjacent, because the three
   * reviews_disclosure ids fall between them alphabetically.
   */
  public static final int report_business_conduct_link = 2132018146;
  public static final int report_business_conduct_title = 2132018147;
  public static final int review_ordering_title = 2132018152;
  public static final int reviews_disclosure_body = 2132018153;
  public static final int reviews_disclosure_learn_more = 2132018154;
  public static final int reviews_disclosure_title = 2132018155;
  public static final int reviews_ordering_body = 2132018156;
  public static final int show_weekly_hours_content_description = 2132018186;
  public static final int stale_fuel_price = 2132018202;
  public static final int tesla_ev_connector_type = 2132018227;
  public static final int type_2_ev_connector_type = 2132018240;
  public static final int unknown_ev_connector_type = 2132018241;
  /**
   * view_privacy_link and view_terms_link each pair with their own content-description id.
   */
  public static final int view_privacy_link = 2132018247;
  public static final int view_privacy_link_content_description = 2132018248;
  public static final int view_terms_link = 2132018249;
  public static final int view_terms_link_content_description = 2132018250;
  public static final int wall_outlet_ev_connector_type = 2132018252;

  static {
    // These assignments run once at class initialization; because the fields are not constant
    // variables, other classes read them at run time instead of having the values copied in at
    // compile time.
    autocomplete_error_loading_results_message = 2132017299;
    autocomplete_no_matching_results_for_query = 2132017300;
    autocomplete_search_hint = 2132017301;
    place_widgets_legal_disclosures_icon_a11y_label = 2132018116;
    places_autocomplete_no_results_for_query = 2132018120;
    places_autocomplete_search_hint = 2132018121;
    places_search_error = 2132018129;
    places_search_reviews_ordered_by_highest_rating = 2132018130;
    places_search_reviews_ordered_by_lowest_rating = 2132018131;
    places_search_reviews_ordered_by_most_relevant = 2132018132;
    places_search_reviews_ordered_by_newest = 2132018133;
  }
}
