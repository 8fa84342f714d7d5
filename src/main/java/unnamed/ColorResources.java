/*
 * Declares a fixed table of 626 named int constants and nothing else: there are no methods, no
 * instance fields and no mutable state, so there is no call order to respect and every reader sees
 * the same values. The names run in character-code order and the values rise with them in three
 * unbroken runs: 2131099763 to 2131100003, 2131100860 to 2131100901, and 2131100913 to 2131101255.
 * As a result, no two names share a number. Each field is a compile-time constant, so javac copies
 * its literal into every class that reads it, and a changed value reaches those classes only when
 * they are recompiled.
 */
package unnamed;

/**
 * Being abstract, the class cannot be created with new. The compiler still supplies a public
 * no-argument constructor, so a subclass may extend it and inherit every constant by simple name.
 * No instance is ever needed, since all fields are static:
 * ColorResources.gmp_ref_palette_primary40, for example, evaluates to 2131099800. Because every
 * field is a constant variable, each one may also appear in switch case labels and annotation
 * values.
 */
public abstract class ColorResources {
  /**
   * Opens the first run, whose values climb by exactly one per declaration through 241 fields,
   * ending with the second logo entry at 2131100003. The first sixteen fields form the neutral
   * scale. Their numeric suffixes are ordered as text, not as numbers, so neutral100 (2131099765)
   * sits right after neutral10 (2131099764) and before neutral20.
   */
  public static final int gmp_ref_palette_neutral0 = 2131099763;
  
  public static final int gmp_ref_palette_neutral10 = 2131099764;
  
  public static final int gmp_ref_palette_neutral100 = 2131099765;
  
  public static final int gmp_ref_palette_neutral20 = 2131099766;
  
  /**
   * The 24 step, at 2131099767, exists only in the neutral scale; no other palette family here has
   * a 24 entry.
   */
  public static final int gmp_ref_palette_neutral24 = 2131099767;
  
  public static final int gmp_ref_palette_neutral30 = 2131099768;
  
  public static final int gmp_ref_palette_neutral40 = 2131099769;
  
  public static final int gmp_ref_palette_neutral50 = 2131099770;
  
  /**
   * Step 6 lands between 50 and 60 because its first character, 6, compares after the 5 of
   * neutral50, and its shorter name sorts before neutral60. Its value, 2131099771, is exactly one
   * above neutral50 and one below neutral60. Keeping the run unbroken after inserting a step
   * anywhere here therefore means renumbering every later field in the class.
   */
  public static final int gmp_ref_palette_neutral6 = 2131099771;
  
  public static final int gmp_ref_palette_neutral60 = 2131099772;
  
  public static final int gmp_ref_palette_neutral70 = 2131099773;
  
  public static final int gmp_ref_palette_neutral80 = 2131099774;
  
  public static final int gmp_ref_palette_neutral90 = 2131099775;
  
  public static final int gmp_ref_palette_neutral95 = 2131099776;
  
  /**
   * The 98 step, 2131099777, is likewise found only in the neutral scale and sits just before 99.
   */
  public static final int gmp_ref_palette_neutral98 = 2131099777;
  
  public static final int gmp_ref_palette_neutral99 = 2131099778;
  
  /**
   * Thirteen tint steps follow, from 2131099779 through 2131099791. They come after neutral99
   * rather than among the numbered steps because the underscore character sorts after every digit.
   * The same rule places each family's _tonal entries after its highest numbered step.
   */
  public static final int gmp_ref_palette_neutral_tint10 = 2131099779;
  
  public static final int gmp_ref_palette_neutral_tint100 = 2131099780;
  
  public static final int gmp_ref_palette_neutral_tint12 = 2131099781;
  
  public static final int gmp_ref_palette_neutral_tint16 = 2131099782;
  
  public static final int gmp_ref_palette_neutral_tint17 = 2131099783;
  
  public static final int gmp_ref_palette_neutral_tint22 = 2131099784;
  
  public static final int gmp_ref_palette_neutral_tint30 = 2131099785;
  
  public static final int gmp_ref_palette_neutral_tint87 = 2131099786;
  
  public static final int gmp_ref_palette_neutral_tint90 = 2131099787;
  
  public static final int gmp_ref_palette_neutral_tint92 = 2131099788;
  
  public static final int gmp_ref_palette_neutral_tint94 = 2131099789;
  
  public static final int gmp_ref_palette_neutral_tint96 = 2131099790;
  
  public static final int gmp_ref_palette_neutral_tint98 = 2131099791;
  
  /**
   * Each of the six palette families with a tonal entry (neutral, primary, red, secondary,
   * tertiary and yellow) pairs it with a _tonal_selected entry whose value is the tonal value plus
   * one. Here the pair is 2131099792 and 2131099793; for primary it is 2131099808 and 2131099809.
   */
  public static final int gmp_ref_palette_neutral_tonal = 2131099792;
  
  public static final int gmp_ref_palette_neutral_tonal_selected = 2131099793;
  
  /**
   * The transparent entry closes the neutral group at 2131099794. The neutral group therefore
   * spans 32 consecutive values from 2131099763: sixteen steps, thirteen tints, the tonal pair and
   * this entry.
   */
  public static final int gmp_ref_palette_neutral_transparent = 2131099794;
  
  /**
   * The primary scale starts at 2131099795 with thirteen steps: 0, 10, 100, 20, 30, 40, 50, 60,
   * 70, 80, 90, 95 and 99. This is the neutral step set without 6, 24 and 98. The red, tertiary
   * and yellow scales repeat exactly this step list, each followed by its tonal pair, so each of
   * those families occupies fifteen consecutive values.
   */
  public static final int gmp_ref_palette_primary0 = 2131099795;
  
  public static final int gmp_ref_palette_primary10 = 2131099796;
  
  public static final int gmp_ref_palette_primary100 = 2131099797;
  
  public static final int gmp_ref_palette_primary20 = 2131099798;
  
  public static final int gmp_ref_palette_primary30 = 2131099799;
  
  public static final int gmp_ref_palette_primary40 = 2131099800;
  
  public static final int gmp_ref_palette_primary50 = 2131099801;
  
  public static final int gmp_ref_palette_primary60 = 2131099802;
  
  public static final int gmp_ref_palette_primary70 = 2131099803;
  
  public static final int gmp_ref_palette_primary80 = 2131099804;
  
  public static final int gmp_ref_palette_primary90 = 2131099805;
  
  public static final int gmp_ref_palette_primary95 = 2131099806;
  
  public static final int gmp_ref_palette_primary99 = 2131099807;
  
  public static final int gmp_ref_palette_primary_tonal = 2131099808;
  
  public static final int gmp_ref_palette_primary_tonal_selected = 2131099809;
  
  /**
   * Red0 is 2131099810, exactly fifteen above primary0, because the primary family before it has
   * thirteen steps and a tonal pair. The same stride of fifteen separates red0 from secondary0 at
   * 2131099825. A family's first value can thus be checked by counting the entries of the family
   * ahead of it.
   */
  public static final int gmp_ref_palette_red0 = 2131099810;
  
  public static final int gmp_ref_palette_red10 = 2131099811;
  
  public static final int gmp_ref_palette_red100 = 2131099812;
  
  public static final int gmp_ref_palette_red20 = 2131099813;
  
  public static final int gmp_ref_palette_red30 = 2131099814;
  
  public static final int gmp_ref_palette_red40 = 2131099815;
  
  public static final int gmp_ref_palette_red50 = 2131099816;
  
  public static final int gmp_ref_palette_red60 = 2131099817;
  
  public static final int gmp_ref_palette_red70 = 2131099818;
  
  public static final int gmp_ref_palette_red80 = 2131099819;
  
  public static final int gmp_ref_palette_red90 = 2131099820;
  
  public static final int gmp_ref_palette_red95 = 2131099821;
  
  public static final int gmp_ref_palette_red99 = 2131099822;
  
  public static final int gmp_ref_palette_red_tonal = 2131099823;
  
  public static final int gmp_ref_palette_red_tonal_selected = 2131099824;
  
  /**
   * Secondary has fifteen numbered steps instead of thirteen. Counting its tonal pair, its block
   * from 2131099825 to 2131099841 is seventeen values long, two longer than the primary, red,
   * tertiary and yellow blocks.
   */
  public static final int gmp_ref_palette_secondary0 = 2131099825;
  
  public static final int gmp_ref_palette_secondary10 = 2131099826;
  
  public static final int gmp_ref_palette_secondary100 = 2131099827;
  
  public static final int gmp_ref_palette_secondary20 = 2131099828;
  
  /**
   * The extra 25 step, 2131099829, sorts between 20 and 30 on its second digit.
   */
  public static final int gmp_ref_palette_secondary25 = 2131099829;
  
  public static final int gmp_ref_palette_secondary30 = 2131099830;
  
  public static final int gmp_ref_palette_secondary40 = 2131099831;
  
  public static final int gmp_ref_palette_secondary50 = 2131099832;
  
  public static final int gmp_ref_palette_secondary60 = 2131099833;
  
  public static final int gmp_ref_palette_secondary70 = 2131099834;
  
  public static final int gmp_ref_palette_secondary80 = 2131099835;
  
  /**
   * The extra 88 step, 2131099836, sits between 80 (2131099835) and 90 (2131099837) by the same
   * text comparison. No 85 step is declared with the secondary prefix; the only 85 entry is the
   * separately spelled field after the tonal pair.
   */
  public static final int gmp_ref_palette_secondary88 = 2131099836;
  
  public static final int gmp_ref_palette_secondary90 = 2131099837;
  
  public static final int gmp_ref_palette_secondary95 = 2131099838;
  
  public static final int gmp_ref_palette_secondary99 = 2131099839;
  
  public static final int gmp_ref_palette_secondary_tonal = 2131099840;
  
  public static final int gmp_ref_palette_secondary_tonal_selected = 2131099841;
  
  /**
   * This field takes 2131099842, right after secondary_tonal_selected. At the sixth character its
   * name has o where the secondary names have d, and o compares after d. It is therefore outside
   * the 2131099825 to 2131099841 secondary range, and a match on the exact secondary prefix does
   * not find it.
   */
  public static final int gmp_ref_palette_seconodary85 = 2131099842;
  
  /**
   * The five surface entries take 2131099843 to 2131099847. They are numbered 1 to 5, with no 0
   * step and no tonal pair, so they share none of the step-list structure of the families around
   * them. Their one-digit suffixes keep text order and numeric order the same.
   */
  public static final int gmp_ref_palette_surface1 = 2131099843;
  
  public static final int gmp_ref_palette_surface2 = 2131099844;
  
  public static final int gmp_ref_palette_surface3 = 2131099845;
  
  public static final int gmp_ref_palette_surface4 = 2131099846;
  
  public static final int gmp_ref_palette_surface5 = 2131099847;
  
  /**
   * Tertiary starts at 2131099848, twenty-three after secondary0. Between them lie the
   * seventeen-value secondary block, the separately spelled 85 entry and the five surface entries.
   * From here the stride returns to fifteen, so yellow0 lands at 2131099863.
   */
  public static final int gmp_ref_palette_tertiary0 = 2131099848;
  
  public static final int gmp_ref_palette_tertiary10 = 2131099849;
  
  public static final int gmp_ref_palette_tertiary100 = 2131099850;
  
  public static final int gmp_ref_palette_tertiary20 = 2131099851;
  
  public static final int gmp_ref_palette_tertiary30 = 2131099852;
  
  public static final int gmp_ref_palette_tertiary40 = 2131099853;
  
  public static final int gmp_ref_palette_tertiary50 = 2131099854;
  
  public static final int gmp_ref_palette_tertiary60 = 2131099855;
  
  public static final int gmp_ref_palette_tertiary70 = 2131099856;
  
  public static final int gmp_ref_palette_tertiary80 = 2131099857;
  
  public static final int gmp_ref_palette_tertiary90 = 2131099858;
  
  public static final int gmp_ref_palette_tertiary95 = 2131099859;
  
  public static final int gmp_ref_palette_tertiary99 = 2131099860;
  
  public static final int gmp_ref_palette_tertiary_tonal = 2131099861;
  
  public static final int gmp_ref_palette_tertiary_tonal_selected = 2131099862;
  
  public static final int gmp_ref_palette_yellow0 = 2131099863;
  
  public static final int gmp_ref_palette_yellow10 = 2131099864;
  
  public static final int gmp_ref_palette_yellow100 = 2131099865;
  
  public static final int gmp_ref_palette_yellow20 = 2131099866;
  
  public static final int gmp_ref_palette_yellow30 = 2131099867;
  
  public static final int gmp_ref_palette_yellow40 = 2131099868;
  
  public static final int gmp_ref_palette_yellow50 = 2131099869;
  
  public static final int gmp_ref_palette_yellow60 = 2131099870;
  
  public static final int gmp_ref_palette_yellow70 = 2131099871;
  
  public static final int gmp_ref_palette_yellow80 = 2131099872;
  
  public static final int gmp_ref_palette_yellow90 = 2131099873;
  
  public static final int gmp_ref_palette_yellow95 = 2131099874;
  
  public static final int gmp_ref_palette_yellow99 = 2131099875;
  
  /**
   * The yellow tonal pair, 2131099876 and 2131099877, ends the palette entries. Together the
   * palette entries occupy 115 consecutive values starting at 2131099763.
   */
  public static final int gmp_ref_palette_yellow_tonal = 2131099876;
  
  public static final int gmp_ref_palette_yellow_tonal_selected = 2131099877;
  
  /**
   * The system color group starts here. Its dark and light halves list the same 62 suffixes in the
   * same order, so every light field equals its dark counterpart plus 62. For example,
   * dark_caution is 2131099878 and light_caution is 2131099940.
   */
  public static final int gmp_sys_color_dark_caution = 2131099878;
  
  public static final int gmp_sys_color_dark_caution_container = 2131099879;
  
  /**
   * caution_container_variant precedes caution_variant because, at the character after caution_, c
   * compares before v. The light half has the same ordering, which keeps the offset of 62 uniform.
   */
  public static final int gmp_sys_color_dark_caution_container_variant = 2131099880;
  
  public static final int gmp_sys_color_dark_caution_variant = 2131099881;
  
  public static final int gmp_sys_color_dark_custom_list = 2131099882;
  
  public static final int gmp_sys_color_dark_default = 2131099883;
  
  public static final int gmp_sys_color_dark_disabled_surface = 2131099884;
  
  public static final int gmp_sys_color_dark_favorite = 2131099885;
  
  public static final int gmp_sys_color_dark_immersive = 2131099886;
  
  public static final int gmp_sys_color_dark_info = 2131099887;
  
  public static final int gmp_sys_color_dark_info_container = 2131099888;
  
  public static final int gmp_sys_color_dark_inverse_primary = 2131099889;
  
  public static final int gmp_sys_color_dark_inverse_surface = 2131099890;
  
  public static final int gmp_sys_color_dark_local_guides = 2131099891;
  
  public static final int gmp_sys_color_dark_negative = 2131099892;
  
  public static final int gmp_sys_color_dark_negative_container = 2131099893;
  
  public static final int gmp_sys_color_dark_negative_container_variant = 2131099894;
  
  public static final int gmp_sys_color_dark_neutral_container = 2131099895;
  
  public static final int gmp_sys_color_dark_neutral_container_variant = 2131099896;
  
  /**
   * The on_ entries sit together from 2131099897 to 2131099915, nineteen values, rather than
   * beside the colors they pair with by name, because text order groups them by the on_ prefix.
   * On_caution therefore lies nineteen values after caution, not one.
   */
  public static final int gmp_sys_color_dark_on_caution = 2131099897;
  
  public static final int gmp_sys_color_dark_on_caution_container = 2131099898;
  
  public static final int gmp_sys_color_dark_on_disabled_surface = 2131099899;
  
  public static final int gmp_sys_color_dark_on_info = 2131099900;
  
  public static final int gmp_sys_color_dark_on_info_container = 2131099901;
  
  public static final int gmp_sys_color_dark_on_inverse_surface = 2131099902;
  
  public static final int gmp_sys_color_dark_on_negative = 2131099903;
  
  public static final int gmp_sys_color_dark_on_negative_container = 2131099904;
  
  public static final int gmp_sys_color_dark_on_neutral_container = 2131099905;
  
  public static final int gmp_sys_color_dark_on_neutral_container_variant = 2131099906;
  
  public static final int gmp_sys_color_dark_on_positive = 2131099907;
  
  public static final int gmp_sys_color_dark_on_positive_container = 2131099908;
  
  public static final int gmp_sys_color_dark_on_primary_container = 2131099909;
  
  public static final int gmp_sys_color_dark_on_secondary_container = 2131099910;
  
  public static final int gmp_sys_color_dark_on_selected_container = 2131099911;
  
  public static final int gmp_sys_color_dark_on_surface = 2131099912;
  
  public static final int gmp_sys_color_dark_on_surface_immersive = 2131099913;
  
  public static final int gmp_sys_color_dark_on_surface_tonal = 2131099914;
  
  public static final int gmp_sys_color_dark_on_surface_variant = 2131099915;
  
  /**
   * The four outline entries, 2131099916 to 2131099919, run decorative, disabled, interactive,
   * transparent in plain alphabetical order.
   */
  public static final int gmp_sys_color_dark_outline_decorative = 2131099916;
  
  public static final int gmp_sys_color_dark_outline_disabled = 2131099917;
  
  public static final int gmp_sys_color_dark_outline_interactive = 2131099918;
  
  public static final int gmp_sys_color_dark_outline_transparent = 2131099919;
  
  public static final int gmp_sys_color_dark_positive = 2131099920;
  
  public static final int gmp_sys_color_dark_positive_container = 2131099921;
  
  public static final int gmp_sys_color_dark_primary = 2131099922;
  
  public static final int gmp_sys_color_dark_primary_container = 2131099923;
  
  public static final int gmp_sys_color_dark_secondary_container = 2131099924;
  
  public static final int gmp_sys_color_dark_secondary_container_variant = 2131099925;
  
  public static final int gmp_sys_color_dark_selected_container = 2131099926;
  
  /**
   * star_rating comes before starred because the underscore after star compares below r. Its light
   * twin, 2131099989, is again exactly 62 higher.
   */
  public static final int gmp_sys_color_dark_star_rating = 2131099927;
  
  public static final int gmp_sys_color_dark_starred = 2131099928;
  
  /**
   * The surface entries run from 2131099929 to 2131099936. surface_dim sorts after the six
   * surface_container entries because d follows c at the character after surface_. Within the
   * containers, each shorter name precedes its longer form: high before highest, low before
   * lowest.
   */
  public static final int gmp_sys_color_dark_surface_bright = 2131099929;
  
  public static final int gmp_sys_color_dark_surface_container = 2131099930;
  
  public static final int gmp_sys_color_dark_surface_container_bold = 2131099931;
  
  public static final int gmp_sys_color_dark_surface_container_high = 2131099932;
  
  public static final int gmp_sys_color_dark_surface_container_highest = 2131099933;
  
  public static final int gmp_sys_color_dark_surface_container_low = 2131099934;
  
  public static final int gmp_sys_color_dark_surface_container_lowest = 2131099935;
  
  public static final int gmp_sys_color_dark_surface_dim = 2131099936;
  
  public static final int gmp_sys_color_dark_surface_immersive = 2131099937;
  
  public static final int gmp_sys_color_dark_transparent_surface = 2131099938;
  
  /**
   * want_to_go closes the dark half at 2131099939; it is the 62nd dark entry counting from
   * dark_caution at 2131099878.
   */
  public static final int gmp_sys_color_dark_want_to_go = 2131099939;
  
  /**
   * The light half begins immediately at 2131099940 with no gap, so the two halves together span
   * 124 values. A suffix added to only one half would break the fixed offset for every suffix
   * after it in text order.
   */
  public static final int gmp_sys_color_light_caution = 2131099940;
  
  public static final int gmp_sys_color_light_caution_container = 2131099941;
  
  public static final int gmp_sys_color_light_caution_container_variant = 2131099942;
  
  public static final int gmp_sys_color_light_caution_variant = 2131099943;
  
  public static final int gmp_sys_color_light_custom_list = 2131099944;
  
  public static final int gmp_sys_color_light_default = 2131099945;
  
  public static final int gmp_sys_color_light_disabled_surface = 2131099946;
  
  public static final int gmp_sys_color_light_favorite = 2131099947;
  
  public static final int gmp_sys_color_light_immersive = 2131099948;
  
  public static final int gmp_sys_color_light_info = 2131099949;
  
  public static final int gmp_sys_color_light_info_container = 2131099950;
  
  public static final int gmp_sys_color_light_inverse_primary = 2131099951;
  
  public static final int gmp_sys_color_light_inverse_surface = 2131099952;
  
  public static final int gmp_sys_color_light_local_guides = 2131099953;
  
  public static final int gmp_sys_color_light_negative = 2131099954;
  
  public static final int gmp_sys_color_light_negative_container = 2131099955;
  
  public static final int gmp_sys_color_light_negative_container_variant = 2131099956;
  
  public static final int gmp_sys_color_light_neutral_container = 2131099957;
  
  public static final int gmp_sys_color_light_neutral_container_variant = 2131099958;
  
  public static final int gmp_sys_color_light_on_caution = 2131099959;
  
  public static final int gmp_sys_color_light_on_caution_container = 2131099960;
  
  public static final int gmp_sys_color_light_on_disabled_surface = 2131099961;
  
  public static final int gmp_sys_color_light_on_info = 2131099962;
  
  public static final int gmp_sys_color_light_on_info_container = 2131099963;
  
  public static final int gmp_sys_color_light_on_inverse_surface = 2131099964;
  
  public static final int gmp_sys_color_light_on_negative = 2131099965;
  
  public static final int gmp_sys_color_light_on_negative_container = 2131099966;
  
  public static final int gmp_sys_color_light_on_neutral_container = 2131099967;
  
  public static final int gmp_sys_color_light_on_neutral_container_variant = 2131099968;
  
  public static final int gmp_sys_color_light_on_positive = 2131099969;
  
  public static final int gmp_sys_color_light_on_positive_container = 2131099970;
  
  public static final int gmp_sys_color_light_on_primary_container = 2131099971;
  
  public static final int gmp_sys_color_light_on_secondary_container = 2131099972;
  
  public static final int gmp_sys_color_light_on_selected_container = 2131099973;
  
  public static final int gmp_sys_color_light_on_surface = 2131099974;
  
  public static final int gmp_sys_color_light_on_surface_immersive = 2131099975;
  
  public static final int gmp_sys_color_light_on_surface_tonal = 2131099976;
  
  public static final int gmp_sys_color_light_on_surface_variant = 2131099977;
  
  public static final int gmp_sys_color_light_outline_decorative = 2131099978;
  
  public static final int gmp_sys_color_light_outline_disabled = 2131099979;
  
  public static final int gmp_sys_color_light_outline_interactive = 2131099980;
  
  public static final int gmp_sys_color_light_outline_transparent = 2131099981;
  
  public static final int gmp_sys_color_light_positive = 2131099982;
  
  public static final int gmp_sys_color_light_positive_container = 2131099983;
  
  /**
   * light_primary, 2131099984, equals dark_primary (2131099922) plus 62. The inverse_primary
   * entries sit far from it, at 2131099889 and 2131099951, because text order files them under i.
   */
  public static final int gmp_sys_color_light_primary = 2131099984;
  
  public static final int gmp_sys_color_light_primary_container = 2131099985;
  
  public static final int gmp_sys_color_light_secondary_container = 2131099986;
  
  public static final int gmp_sys_color_light_secondary_container_variant = 2131099987;
  
  public static final int gmp_sys_color_light_selected_container = 2131099988;
  
  public static final int gmp_sys_color_light_star_rating = 2131099989;
  
  public static final int gmp_sys_color_light_starred = 2131099990;
  
  public static final int gmp_sys_color_light_surface_bright = 2131099991;
  
  public static final int gmp_sys_color_light_surface_container = 2131099992;
  
  public static final int gmp_sys_color_light_surface_container_bold = 2131099993;
  
  public static final int gmp_sys_color_light_surface_container_high = 2131099994;
  
  public static final int gmp_sys_color_light_surface_container_highest = 2131099995;
  
  public static final int gmp_sys_color_light_surface_container_low = 2131099996;
  
  public static final int gmp_sys_color_light_surface_container_lowest = 2131099997;
  
  public static final int gmp_sys_color_light_surface_dim = 2131099998;
  
  public static final int gmp_sys_color_light_surface_immersive = 2131099999;
  
  public static final int gmp_sys_color_light_transparent_surface = 2131100000;
  
  /**
   * light_want_to_go, at 2131100001, is the last system entry, 62 above its dark twin at
   * 2131099939.
   */
  public static final int gmp_sys_color_light_want_to_go = 2131100001;
  
  /**
   * The two logo entries, 2131100002 and 2131100003, continue the first run without a gap, because
   * their names sort after every gmp name at the second letter (o after m). The next value used in
   * this class is 2131100860, so the 856 values in between do not appear here.
   */
  public static final int google_maps_logo_dark_gray = 2131100002;
  
  public static final int google_maps_logo_white = 2131100003;
  
  /**
   * The second run starts at 2131100860 and climbs by one through 42 entries to 2131100901. The
   * two photo_viewer entries come first because ph compares below pl.
   */
  public static final int photo_viewer_gradient_dark = 2131100860;
  
  public static final int photo_viewer_indicator_unselected_color = 2131100861;
  
  /**
   * The place_details entries precede every places entry because the underscore after place
   * compares below s. The three attribution colors take 2131100862 to 2131100864 in the order
   * black, gray, white.
   */
  public static final int place_details_attribution_color_black = 2131100862;
  
  public static final int place_details_attribution_color_gray = 2131100863;
  
  public static final int place_details_attribution_color_white = 2131100864;
  
  /**
   * The eleven autocomplete entries span 2131100865 to 2131100875.
   * prediction_primary_text_highlight follows prediction_primary_text directly because a name that
   * is a prefix of another sorts first. progress_tint follows all prediction entries because e
   * compares below o.
   */
  public static final int places_autocomplete_error_button = 2131100865;
  
  public static final int places_autocomplete_error_message = 2131100866;
  
  public static final int places_autocomplete_fullscreen_background = 2131100867;
  
  public static final int places_autocomplete_list_background = 2131100868;
  
  public static final int places_autocomplete_prediction_primary_text = 2131100869;
  
  public static final int places_autocomplete_prediction_primary_text_highlight = 2131100870;
  
  public static final int places_autocomplete_prediction_secondary_text = 2131100871;
  
  public static final int places_autocomplete_progress_tint = 2131100872;
  
  public static final int places_autocomplete_search_hint = 2131100873;
  
  public static final int places_autocomplete_search_text = 2131100874;
  
  public static final int places_autocomplete_separator = 2131100875;
  
  /**
   * The seventeen places_color entries, 2131100876 to 2131100892, reuse many system suffixes such
   * as on_surface, primary and star_rating. Their values, however, have no fixed offset to either
   * system half. For instance, places_color_primary is 966 below dark_primary, while
   * places_color_on_surface is 972 below dark_on_surface.
   */
  public static final int places_color_disabled_surface = 2131100876;
  
  public static final int places_color_neutral_container = 2131100877;
  
  public static final int places_color_on_disabled_surface = 2131100878;
  
  public static final int places_color_on_neutral_container = 2131100879;
  
  public static final int places_color_on_neutral_container_variant = 2131100880;
  
  public static final int places_color_on_positive_container = 2131100881;
  
  public static final int places_color_on_primary_container = 2131100882;
  
  public static final int places_color_on_secondary_container = 2131100883;
  
  public static final int places_color_on_surface = 2131100884;
  
  public static final int places_color_on_surface_variant = 2131100885;
  
  public static final int places_color_outline_decorative = 2131100886;
  
  public static final int places_color_positive_container = 2131100887;
  
  public static final int places_color_primary = 2131100888;
  
  public static final int places_color_primary_container = 2131100889;
  
  public static final int places_color_secondary_container = 2131100890;
  
  public static final int places_color_star_rating = 2131100891;
  
  public static final int places_color_surface_container_lowest = 2131100892;
  
  /**
   * The negative, positive and rating_info entries follow at 2131100893 to 2131100895, ordered n,
   * p, r by their first letter after the places_ prefix.
   */
  public static final int places_negative_color = 2131100893;
  
  public static final int places_positive_color = 2131100894;
  
  public static final int places_rating_info_color = 2131100895;
  
  /**
   * The four text entries run from 2131100896 to 2131100899 as black 60, black 87, white 60, white
   * 87. The white entry for a given alpha suffix is therefore the black one plus two.
   */
  public static final int places_text_black_alpha_60 = 2131100896;
  
  public static final int places_text_black_alpha_87 = 2131100897;
  
  public static final int places_text_white_alpha_60 = 2131100898;
  
  public static final int places_text_white_alpha_87 = 2131100899;
  
  /**
   * The two ui_default entries end the second run at 2131100900 and 2131100901, with primary_dark
   * after primary because the shorter name is its prefix. The eleven values from 2131100902
   * through 2131100912 are not used anywhere in this class.
   */
  public static final int places_ui_default_primary = 2131100900;
  
  public static final int places_ui_default_primary_dark = 2131100901;
  
  /**
   * The third run starts here at 2131100913 and climbs by one through 343 entries to the last
   * field. The amber family has no bare base entry, only fourteen suffixed ones: ten numbered
   * steps and the A100, A200, A400 and A700 accents.
   */
  public static final int quantum_amber100 = 2131100913;
  
  public static final int quantum_amber200 = 2131100914;
  
  public static final int quantum_amber300 = 2131100915;
  
  public static final int quantum_amber400 = 2131100916;
  
  /**
   * amber50 sits between 400 and 500 at 2131100917, four above amber100, because its first digit 5
   * follows 4 and its shorter name precedes amber500. Every numbered family in this run places its
   * 50 entry the same way.
   */
  public static final int quantum_amber50 = 2131100917;
  
  public static final int quantum_amber500 = 2131100918;
  
  public static final int quantum_amber600 = 2131100919;
  
  public static final int quantum_amber700 = 2131100920;
  
  public static final int quantum_amber800 = 2131100921;
  
  public static final int quantum_amber900 = 2131100922;
  
  /**
   * The accent entries come after 900 because the letter A compares above every digit. In each
   * family of fifteen they take the last four slots; cyanA100 to cyanA700, for example, are
   * 2131100965 to 2131100968.
   */
  public static final int quantum_amberA100 = 2131100923;
  
  public static final int quantum_amberA200 = 2131100924;
  
  public static final int quantum_amberA400 = 2131100925;
  
  public static final int quantum_amberA700 = 2131100926;
  
  /**
   * The five black entries, 2131100927 to 2131100931, use the same suffixes in the same order as
   * the five white entries near the end. Each white value is therefore its black counterpart plus
   * 309.
   */
  public static final int quantum_black_100 = 2131100927;
  
  public static final int quantum_black_divider = 2131100928;
  
  public static final int quantum_black_hint_text = 2131100929;
  
  public static final int quantum_black_secondary_text = 2131100930;
  
  public static final int quantum_black_text = 2131100931;
  
  /**
   * bluegrey has no base or accent entries but adds a 950 step after 900, giving eleven values
   * from 2131100932 to 2131100942.
   */
  public static final int quantum_bluegrey100 = 2131100932;
  
  public static final int quantum_bluegrey200 = 2131100933;
  
  public static final int quantum_bluegrey300 = 2131100934;
  
  public static final int quantum_bluegrey400 = 2131100935;
  
  public static final int quantum_bluegrey50 = 2131100936;
  
  public static final int quantum_bluegrey500 = 2131100937;
  
  public static final int quantum_bluegrey600 = 2131100938;
  
  public static final int quantum_bluegrey700 = 2131100939;
  
  public static final int quantum_bluegrey800 = 2131100940;
  
  public static final int quantum_bluegrey900 = 2131100941;
  
  public static final int quantum_bluegrey950 = 2131100942;
  
  /**
   * From here most families open with a bare base name, which sorts before its suffixed forms.
   * brown has that base plus ten steps and no accents, eleven values in all from 2131100943 to
   * 2131100953.
   */
  public static final int quantum_brown = 2131100943;
  
  public static final int quantum_brown100 = 2131100944;
  
  public static final int quantum_brown200 = 2131100945;
  
  public static final int quantum_brown300 = 2131100946;
  
  public static final int quantum_brown400 = 2131100947;
  
  public static final int quantum_brown50 = 2131100948;
  
  public static final int quantum_brown500 = 2131100949;
  
  public static final int quantum_brown600 = 2131100950;
  
  public static final int quantum_brown700 = 2131100951;
  
  public static final int quantum_brown800 = 2131100952;
  
  public static final int quantum_brown900 = 2131100953;
  
  /**
   * cyan shows the full fifteen-value pattern: a base at 2131100954, then ten steps and four
   * accents, ending at 2131100968. Keeping that stride, deeporange starts at 2131100969 and
   * deeppurple at 2131100984.
   */
  public static final int quantum_cyan = 2131100954;
  
  public static final int quantum_cyan100 = 2131100955;
  
  public static final int quantum_cyan200 = 2131100956;
  
  public static final int quantum_cyan300 = 2131100957;
  
  public static final int quantum_cyan400 = 2131100958;
  
  public static final int quantum_cyan50 = 2131100959;
  
  public static final int quantum_cyan500 = 2131100960;
  
  public static final int quantum_cyan600 = 2131100961;
  
  public static final int quantum_cyan700 = 2131100962;
  
  public static final int quantum_cyan800 = 2131100963;
  
  public static final int quantum_cyan900 = 2131100964;
  
  public static final int quantum_cyanA100 = 2131100965;
  
  public static final int quantum_cyanA200 = 2131100966;
  
  public static final int quantum_cyanA400 = 2131100967;
  
  public static final int quantum_cyanA700 = 2131100968;
  
  /**
   * deeporange sorts before deeppurple because, after the shared deep, o compares below p.
   */
  public static final int quantum_deeporange = 2131100969;
  
  public static final int quantum_deeporange100 = 2131100970;
  
  public static final int quantum_deeporange200 = 2131100971;
  
  public static final int quantum_deeporange300 = 2131100972;
  
  public static final int quantum_deeporange400 = 2131100973;
  
  public static final int quantum_deeporange50 = 2131100974;
  
  public static final int quantum_deeporange500 = 2131100975;
  
  public static final int quantum_deeporange600 = 2131100976;
  
  public static final int quantum_deeporange700 = 2131100977;
  
  public static final int quantum_deeporange800 = 2131100978;
  
  public static final int quantum_deeporange900 = 2131100979;
  
  public static final int quantum_deeporangeA100 = 2131100980;
  
  public static final int quantum_deeporangeA200 = 2131100981;
  
  public static final int quantum_deeporangeA400 = 2131100982;
  
  public static final int quantum_deeporangeA700 = 2131100983;
  
  public static final int quantum_deeppurple = 2131100984;
  
  public static final int quantum_deeppurple100 = 2131100985;
  
  public static final int quantum_deeppurple200 = 2131100986;
  
  public static final int quantum_deeppurple300 = 2131100987;
  
  public static final int quantum_deeppurple400 = 2131100988;
  
  public static final int quantum_deeppurple50 = 2131100989;
  
  public static final int quantum_deeppurple500 = 2131100990;
  
  public static final int quantum_deeppurple600 = 2131100991;
  
  public static final int quantum_deeppurple700 = 2131100992;
  
  public static final int quantum_deeppurple800 = 2131100993;
  
  public static final int quantum_deeppurple900 = 2131100994;
  
  public static final int quantum_deeppurpleA100 = 2131100995;
  
  public static final int quantum_deeppurpleA200 = 2131100996;
  
  public static final int quantum_deeppurpleA400 = 2131100997;
  
  public static final int quantum_deeppurpleA700 = 2131100998;
  
  /**
   * The two error entries, 2131100999 and 2131101000, are the only ones in this run without a
   * scale. They fall between deeppurple and the families after them because e sorts between d and
   * g.
   */
  public static final int quantum_error_dark = 2131100999;
  
  public static final int quantum_error_light = 2131101000;
  
  /**
   * Four fifteen-value families follow back to back from 2131101001 to 2131101060. Each has a
   * base, ten steps and four accents, so their base values are 2131101001, 2131101016, 2131101031
   * and 2131101046, fifteen apart.
   */
  public static final int quantum_googblue = 2131101001;
  
  public static final int quantum_googblue100 = 2131101002;
  
  public static final int quantum_googblue200 = 2131101003;
  
  public static final int quantum_googblue300 = 2131101004;
  
  public static final int quantum_googblue400 = 2131101005;
  
  public static final int quantum_googblue50 = 2131101006;
  
  public static final int quantum_googblue500 = 2131101007;
  
  public static final int quantum_googblue600 = 2131101008;
  
  public static final int quantum_googblue700 = 2131101009;
  
  public static final int quantum_googblue800 = 2131101010;
  
  public static final int quantum_googblue900 = 2131101011;
  
  public static final int quantum_googblueA100 = 2131101012;
  
  public static final int quantum_googblueA200 = 2131101013;
  
  public static final int quantum_googblueA400 = 2131101014;
  
  public static final int quantum_googblueA700 = 2131101015;
  
  public static final int quantum_googgreen = 2131101016;
  
  public static final int quantum_googgreen100 = 2131101017;
  
  public static final int quantum_googgreen200 = 2131101018;
  
  public static final int quantum_googgreen300 = 2131101019;
  
  public static final int quantum_googgreen400 = 2131101020;
  
  public static final int quantum_googgreen50 = 2131101021;
  
  public static final int quantum_googgreen500 = 2131101022;
  
  public static final int quantum_googgreen600 = 2131101023;
  
  public static final int quantum_googgreen700 = 2131101024;
  
  public static final int quantum_googgreen800 = 2131101025;
  
  public static final int quantum_googgreen900 = 2131101026;
  
  public static final int quantum_googgreenA100 = 2131101027;
  
  public static final int quantum_googgreenA200 = 2131101028;
  
  public static final int quantum_googgreenA400 = 2131101029;
  
  public static final int quantum_googgreenA700 = 2131101030;
  
  public static final int quantum_googred = 2131101031;
  
  public static final int quantum_googred100 = 2131101032;
  
  public static final int quantum_googred200 = 2131101033;
  
  public static final int quantum_googred300 = 2131101034;
  
  public static final int quantum_googred400 = 2131101035;
  
  public static final int quantum_googred50 = 2131101036;
  
  public static final int quantum_googred500 = 2131101037;
  
  public static final int quantum_googred600 = 2131101038;
  
  public static final int quantum_googred700 = 2131101039;
  
  public static final int quantum_googred800 = 2131101040;
  
  public static final int quantum_googred900 = 2131101041;
  
  public static final int quantum_googredA100 = 2131101042;
  
  public static final int quantum_googredA200 = 2131101043;
  
  public static final int quantum_googredA400 = 2131101044;
  
  public static final int quantum_googredA700 = 2131101045;
  
  public static final int quantum_googyellow = 2131101046;
  
  public static final int quantum_googyellow100 = 2131101047;
  
  public static final int quantum_googyellow200 = 2131101048;
  
  public static final int quantum_googyellow300 = 2131101049;
  
  public static final int quantum_googyellow400 = 2131101050;
  
  public static final int quantum_googyellow50 = 2131101051;
  
  public static final int quantum_googyellow500 = 2131101052;
  
  public static final int quantum_googyellow600 = 2131101053;
  
  public static final int quantum_googyellow700 = 2131101054;
  
  public static final int quantum_googyellow800 = 2131101055;
  
  public static final int quantum_googyellow900 = 2131101056;
  
  public static final int quantum_googyellowA100 = 2131101057;
  
  public static final int quantum_googyellowA200 = 2131101058;
  
  public static final int quantum_googyellowA400 = 2131101059;
  
  public static final int quantum_googyellowA700 = 2131101060;
  
  /**
   * grey has a base and ten steps, 2131101061 to 2131101071, followed by greyblack1000 at
   * 2131101072 and greywhite1000 at 2131101073. These two sort after grey900 because the letter
   * after grey compares above any digit.
   */
  public static final int quantum_grey = 2131101061;
  
  public static final int quantum_grey100 = 2131101062;
  
  public static final int quantum_grey200 = 2131101063;
  
  public static final int quantum_grey300 = 2131101064;
  
  public static final int quantum_grey400 = 2131101065;
  
  public static final int quantum_grey50 = 2131101066;
  
  public static final int quantum_grey500 = 2131101067;
  
  public static final int quantum_grey600 = 2131101068;
  
  public static final int quantum_grey700 = 2131101069;
  
  public static final int quantum_grey800 = 2131101070;
  
  public static final int quantum_grey900 = 2131101071;
  
  public static final int quantum_greyblack1000 = 2131101072;
  
  public static final int quantum_greywhite1000 = 2131101073;
  
  /**
   * Eight full fifteen-value families run without a break from here to 2131101193: indigo,
   * lightblue, lightgreen, lime, orange, pink, purple and teal. Indigo's base is 2131101074, so
   * teal's base lands seven strides later at 2131101179.
   */
  public static final int quantum_indigo = 2131101074;
  
  public static final int quantum_indigo100 = 2131101075;
  
  public static final int quantum_indigo200 = 2131101076;
  
  public static final int quantum_indigo300 = 2131101077;
  
  public static final int quantum_indigo400 = 2131101078;
  
  public static final int quantum_indigo50 = 2131101079;
  
  public static final int quantum_indigo500 = 2131101080;
  
  public static final int quantum_indigo600 = 2131101081;
  
  public static final int quantum_indigo700 = 2131101082;
  
  public static final int quantum_indigo800 = 2131101083;
  
  public static final int quantum_indigo900 = 2131101084;
  
  public static final int quantum_indigoA100 = 2131101085;
  
  public static final int quantum_indigoA200 = 2131101086;
  
  public static final int quantum_indigoA400 = 2131101087;
  
  public static final int quantum_indigoA700 = 2131101088;
  
  /**
   * lightblue precedes lightgreen because b compares below g after light. Both precede lime
   * because g compares below m at the third letter.
   */
  public static final int quantum_lightblue = 2131101089;
  
  public static final int quantum_lightblue100 = 2131101090;
  
  public static final int quantum_lightblue200 = 2131101091;
  
  public static final int quantum_lightblue300 = 2131101092;
  
  public static final int quantum_lightblue400 = 2131101093;
  
  public static final int quantum_lightblue50 = 2131101094;
  
  public static final int quantum_lightblue500 = 2131101095;
  
  public static final int quantum_lightblue600 = 2131101096;
  
  public static final int quantum_lightblue700 = 2131101097;
  
  public static final int quantum_lightblue800 = 2131101098;
  
  public static final int quantum_lightblue900 = 2131101099;
  
  public static final int quantum_lightblueA100 = 2131101100;
  
  public static final int quantum_lightblueA200 = 2131101101;
  
  public static final int quantum_lightblueA400 = 2131101102;
  
  public static final int quantum_lightblueA700 = 2131101103;
  
  public static final int quantum_lightgreen = 2131101104;
  
  public static final int quantum_lightgreen100 = 2131101105;
  
  public static final int quantum_lightgreen200 = 2131101106;
  
  public static final int quantum_lightgreen300 = 2131101107;
  
  public static final int quantum_lightgreen400 = 2131101108;
  
  public static final int quantum_lightgreen50 = 2131101109;
  
  public static final int quantum_lightgreen500 = 2131101110;
  
  public static final int quantum_lightgreen600 = 2131101111;
  
  public static final int quantum_lightgreen700 = 2131101112;
  
  public static final int quantum_lightgreen800 = 2131101113;
  
  public static final int quantum_lightgreen900 = 2131101114;
  
  public static final int quantum_lightgreenA100 = 2131101115;
  
  public static final int quantum_lightgreenA200 = 2131101116;
  
  public static final int quantum_lightgreenA400 = 2131101117;
  
  public static final int quantum_lightgreenA700 = 2131101118;
  
  public static final int quantum_lime = 2131101119;
  
  public static final int quantum_lime100 = 2131101120;
  
  public static final int quantum_lime200 = 2131101121;
  
  public static final int quantum_lime300 = 2131101122;
  
  public static final int quantum_lime400 = 2131101123;
  
  public static final int quantum_lime50 = 2131101124;
  
  public static final int quantum_lime500 = 2131101125;
  
  public static final int quantum_lime600 = 2131101126;
  
  public static final int quantum_lime700 = 2131101127;
  
  public static final int quantum_lime800 = 2131101128;
  
  public static final int quantum_lime900 = 2131101129;
  
  public static final int quantum_limeA100 = 2131101130;
  
  public static final int quantum_limeA200 = 2131101131;
  
  public static final int quantum_limeA400 = 2131101132;
  
  public static final int quantum_limeA700 = 2131101133;
  
  public static final int quantum_orange = 2131101134;
  
  public static final int quantum_orange100 = 2131101135;
  
  public static final int quantum_orange200 = 2131101136;
  
  public static final int quantum_orange300 = 2131101137;
  
  public static final int quantum_orange400 = 2131101138;
  
  public static final int quantum_orange50 = 2131101139;
  
  public static final int quantum_orange500 = 2131101140;
  
  public static final int quantum_orange600 = 2131101141;
  
  public static final int quantum_orange700 = 2131101142;
  
  public static final int quantum_orange800 = 2131101143;
  
  public static final int quantum_orange900 = 2131101144;
  
  public static final int quantum_orangeA100 = 2131101145;
  
  public static final int quantum_orangeA200 = 2131101146;
  
  public static final int quantum_orangeA400 = 2131101147;
  
  public static final int quantum_orangeA700 = 2131101148;
  
  public static final int quantum_pink = 2131101149;
  
  public static final int quantum_pink100 = 2131101150;
  
  public static final int quantum_pink200 = 2131101151;
  
  public static final int quantum_pink300 = 2131101152;
  
  public static final int quantum_pink400 = 2131101153;
  
  public static final int quantum_pink50 = 2131101154;
  
  public static final int quantum_pink500 = 2131101155;
  
  public static final int quantum_pink600 = 2131101156;
  
  public static final int quantum_pink700 = 2131101157;
  
  public static final int quantum_pink800 = 2131101158;
  
  public static final int quantum_pink900 = 2131101159;
  
  public static final int quantum_pinkA100 = 2131101160;
  
  public static final int quantum_pinkA200 = 2131101161;
  
  public static final int quantum_pinkA400 = 2131101162;
  
  public static final int quantum_pinkA700 = 2131101163;
  
  public static final int quantum_purple = 2131101164;
  
  public static final int quantum_purple100 = 2131101165;
  
  public static final int quantum_purple200 = 2131101166;
  
  public static final int quantum_purple300 = 2131101167;
  
  public static final int quantum_purple400 = 2131101168;
  
  public static final int quantum_purple50 = 2131101169;
  
  public static final int quantum_purple500 = 2131101170;
  
  public static final int quantum_purple600 = 2131101171;
  
  public static final int quantum_purple700 = 2131101172;
  
  public static final int quantum_purple800 = 2131101173;
  
  public static final int quantum_purple900 = 2131101174;
  
  public static final int quantum_purpleA100 = 2131101175;
  
  public static final int quantum_purpleA200 = 2131101176;
  
  public static final int quantum_purpleA400 = 2131101177;
  
  public static final int quantum_purpleA700 = 2131101178;
  
  public static final int quantum_teal = 2131101179;
  
  public static final int quantum_teal100 = 2131101180;
  
  public static final int quantum_teal200 = 2131101181;
  
  public static final int quantum_teal300 = 2131101182;
  
  public static final int quantum_teal400 = 2131101183;
  
  public static final int quantum_teal50 = 2131101184;
  
  public static final int quantum_teal500 = 2131101185;
  
  public static final int quantum_teal600 = 2131101186;
  
  public static final int quantum_teal700 = 2131101187;
  
  public static final int quantum_teal800 = 2131101188;
  
  public static final int quantum_teal900 = 2131101189;
  
  public static final int quantum_tealA100 = 2131101190;
  
  public static final int quantum_tealA200 = 2131101191;
  
  public static final int quantum_tealA400 = 2131101192;
  
  public static final int quantum_tealA700 = 2131101193;
  
  /**
   * The three vanilla families have no base entry, so each holds fourteen values: blue from
   * 2131101194 to 2131101207, green from 2131101208 to 2131101221 and red from 2131101222 to
   * 2131101235.
   */
  public static final int quantum_vanillablue100 = 2131101194;
  
  public static final int quantum_vanillablue200 = 2131101195;
  
  public static final int quantum_vanillablue300 = 2131101196;
  
  public static final int quantum_vanillablue400 = 2131101197;
  
  public static final int quantum_vanillablue50 = 2131101198;
  
  public static final int quantum_vanillablue500 = 2131101199;
  
  public static final int quantum_vanillablue600 = 2131101200;
  
  public static final int quantum_vanillablue700 = 2131101201;
  
  public static final int quantum_vanillablue800 = 2131101202;
  
  public static final int quantum_vanillablue900 = 2131101203;
  
  public static final int quantum_vanillablueA100 = 2131101204;
  
  public static final int quantum_vanillablueA200 = 2131101205;
  
  public static final int quantum_vanillablueA400 = 2131101206;
  
  public static final int quantum_vanillablueA700 = 2131101207;
  
  public static final int quantum_vanillagreen100 = 2131101208;
  
  public static final int quantum_vanillagreen200 = 2131101209;
  
  public static final int quantum_vanillagreen300 = 2131101210;
  
  public static final int quantum_vanillagreen400 = 2131101211;
  
  public static final int quantum_vanillagreen50 = 2131101212;
  
  public static final int quantum_vanillagreen500 = 2131101213;
  
  public static final int quantum_vanillagreen600 = 2131101214;
  
  public static final int quantum_vanillagreen700 = 2131101215;
  
  public static final int quantum_vanillagreen800 = 2131101216;
  
  public static final int quantum_vanillagreen900 = 2131101217;
  
  public static final int quantum_vanillagreenA100 = 2131101218;
  
  public static final int quantum_vanillagreenA200 = 2131101219;
  
  public static final int quantum_vanillagreenA400 = 2131101220;
  
  public static final int quantum_vanillagreenA700 = 2131101221;
  
  public static final int quantum_vanillared100 = 2131101222;
  
  public static final int quantum_vanillared200 = 2131101223;
  
  public static final int quantum_vanillared300 = 2131101224;
  
  public static final int quantum_vanillared400 = 2131101225;
  
  public static final int quantum_vanillared50 = 2131101226;
  
  public static final int quantum_vanillared500 = 2131101227;
  
  public static final int quantum_vanillared600 = 2131101228;
  
  public static final int quantum_vanillared700 = 2131101229;
  
  public static final int quantum_vanillared800 = 2131101230;
  
  public static final int quantum_vanillared900 = 2131101231;
  
  public static final int quantum_vanillaredA100 = 2131101232;
  
  public static final int quantum_vanillaredA200 = 2131101233;
  
  public static final int quantum_vanillaredA400 = 2131101234;
  
  public static final int quantum_vanillaredA700 = 2131101235;
  
  /**
   * white_100 at 2131101236 leads the white group because the digit 1 compares below the letters
   * that start divider, hint_text, secondary_text and text, matching the order of the black group.
   */
  public static final int quantum_white_100 = 2131101236;
  
  public static final int quantum_white_divider = 2131101237;
  
  public static final int quantum_white_hint_text = 2131101238;
  
  public static final int quantum_white_secondary_text = 2131101239;
  
  public static final int quantum_white_text = 2131101240;
  
  /**
   * This bare yellow family is distinct from the earlier fifteen-value yellow family with a longer
   * prefix. It takes the last fifteen values, from 2131101241 to 2131101255.
   */
  public static final int quantum_yellow = 2131101241;
  
  public static final int quantum_yellow100 = 2131101242;
  
  public static final int quantum_yellow200 = 2131101243;
  
  public static final int quantum_yellow300 = 2131101244;
  
  public static final int quantum_yellow400 = 2131101245;
  
  public static final int quantum_yellow50 = 2131101246;
  
  public static final int quantum_yellow500 = 2131101247;
  
  public static final int quantum_yellow600 = 2131101248;
  
  public static final int quantum_yellow700 = 2131101249;
  
  public static final int quantum_yellow800 = 2131101250;
  
  public static final int quantum_yellow900 = 2131101251;
  
  public static final int quantum_yellowA100 = 2131101252;
  
  public static final int quantum_yellowA200 = 2131101253;
  
  public static final int quantum_yellowA400 = 2131101254;
  
  /**
   * The final value, 2131101255, is 16382392 below the largest int, 2147483647, so the run could
   * grow by that many entries before a literal would no longer fit in an int.
   */
  public static final int quantum_yellowA700 = 2131101255;
}
