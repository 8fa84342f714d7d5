/*
 * Seven place attributes, with a static entry list built once from values().
 */
package unnamed;

public enum PlaceField {
    MEDIA,
    ADDRESS,
    RATING ,
    PRICE,
    TYPE,
    ACCESSIBLE_ENTRANCE_ICON,
    OPEN_NOW_STATUS;

    private static final EnumEntryList VALUE_LOOKUP = EnumEntryLists.of(values());
}
