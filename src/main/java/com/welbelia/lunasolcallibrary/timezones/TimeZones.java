/*
 * Holds a fixed, sorted list of zone ids and identifies each zone by its position in that list.
 * getTzIdx turns an id into a position by binary search and getTimeZoneId turns a position back
 * into the id, so both depend on the list staying sorted and on positions not shifting.
 * getTimeZoneCity builds a display name for a position, preferring ICU's localized exemplar city
 * and otherwise deriving it from the id. getOffset formats the offset of any TimeZone at a given
 * instant and does not use the list. All members are static.
 */
package com.welbelia.lunasolcallibrary.timezones;

import android.content.Context;
import android.icu.text.TimeZoneNames;
import android.os.Build;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zones a user can choose from: the zones of the tz database's zone.tab, sorted by id
 * (the list is printed by tools/tz_selected_ids.py). A zone is addressed by its index in
 * selectedTimeZones.
 */
public final class TimeZones {
  /**
   * The order is part of the contract: indices are the public handle for a zone, so inserting or
   * removing an id shifts the index of every later zone. The array must also stay in
   * String.compareTo order for the binary search in getTzIdx, which puts '-' before '_' before
   * lowercase letters, as in Port-au-Prince, Port_of_Spain, Porto_Velho.
   */
  public static final String[] selectedTimeZones = {
      "Africa/Abidjan", "Africa/Accra", "Africa/Addis_Ababa", "Africa/Algiers", "Africa/Asmara",
      "Africa/Bamako", "Africa/Bangui", "Africa/Banjul", "Africa/Bissau", "Africa/Blantyre",
      "Africa/Brazzaville", "Africa/Bujumbura", "Africa/Cairo", "Africa/Casablanca", "Africa/Ceuta",
      "Africa/Conakry", "Africa/Dakar", "Africa/Dar_es_Salaam", "Africa/Djibouti", "Africa/Douala",
      "Africa/El_Aaiun", "Africa/Freetown", "Africa/Gaborone", "Africa/Harare",
      "Africa/Johannesburg", "Africa/Juba", "Africa/Kampala", "Africa/Khartoum", "Africa/Kigali",
      "Africa/Kinshasa", "Africa/Lagos", "Africa/Libreville", "Africa/Lome", "Africa/Luanda",
      "Africa/Lubumbashi", "Africa/Lusaka", "Africa/Malabo", "Africa/Maputo", "Africa/Maseru",
      "Africa/Mbabane", "Africa/Mogadishu", "Africa/Monrovia", "Africa/Nairobi", "Africa/Ndjamena",
      "Africa/Niamey", "Africa/Nouakchott", "Africa/Ouagadougou", "Africa/Porto-Novo",
      "Africa/Sao_Tome", "Africa/Tripoli", "Africa/Tunis", "Africa/Windhoek", "America/Adak",
      "America/Anchorage", "America/Anguilla", "America/Antigua", "America/Araguaina",
      "America/Argentina/Buenos_Aires", "America/Argentina/Catamarca", "America/Argentina/Cordoba",
      "America/Argentina/Jujuy", "America/Argentina/La_Rioja", "America/Argentina/Mendoza",
      "America/Argentina/Rio_Gallegos", "America/Argentina/Salta", "America/Argentina/San_Juan",
      "America/Argentina/San_Luis", "America/Argentina/Tucuman", "America/Argentina/Ushuaia",
      "America/Aruba", "America/Asuncion", "America/Atikokan", "America/Bahia",
      "America/Bahia_Banderas", "America/Barbados", "America/Belem", "America/Belize",
      "America/Blanc-Sablon", "America/Boa_Vista", "America/Bogota", "America/Boise",
      "America/Cambridge_Bay", "America/Campo_Grande", "America/Cancun", "America/Caracas",
      "America/Cayenne", "America/Cayman", "America/Chicago", "America/Chihuahua",
      "America/Ciudad_Juarez", "America/Costa_Rica", "America/Coyhaique", "America/Creston",
      "America/Cuiaba", "America/Curacao", "America/Danmarkshavn", "America/Dawson",
      "America/Dawson_Creek", "America/Denver", "America/Detroit", "America/Dominica",
      "America/Edmonton", "America/Eirunepe", "America/El_Salvador", "America/Fort_Nelson",
      "America/Fortaleza", "America/Glace_Bay", "America/Goose_Bay", "America/Grand_Turk",
      "America/Grenada", "America/Guadeloupe", "America/Guatemala", "America/Guayaquil",
      "America/Guyana", "America/Halifax", "America/Havana", "America/Hermosillo",
      "America/Indiana/Indianapolis", "America/Indiana/Knox", "America/Indiana/Marengo",
      "America/Indiana/Petersburg", "America/Indiana/Tell_City", "America/Indiana/Vevay",
      "America/Indiana/Vincennes", "America/Indiana/Winamac", "America/Inuvik", "America/Iqaluit",
      "America/Jamaica", "America/Juneau", "America/Kentucky/Louisville",
      "America/Kentucky/Monticello", "America/Kralendijk", "America/La_Paz", "America/Lima",
      "America/Los_Angeles", "America/Lower_Princes", "America/Maceio", "America/Managua",
      "America/Manaus", "America/Marigot", "America/Martinique", "America/Matamoros",
      "America/Mazatlan", "America/Menominee", "America/Merida", "America/Metlakatla",
      "America/Mexico_City", "America/Miquelon", "America/Moncton", "America/Monterrey",
      "America/Montevideo", "America/Montserrat", "America/Nassau", "America/New_York",
      "America/Nome", "America/Noronha", "America/North_Dakota/Beulah",
      "America/North_Dakota/Center", "America/North_Dakota/New_Salem", "America/Nuuk",
      "America/Ojinaga", "America/Panama", "America/Paramaribo", "America/Phoenix",
      "America/Port-au-Prince", "America/Port_of_Spain", "America/Porto_Velho",
      "America/Puerto_Rico", "America/Punta_Arenas", "America/Rankin_Inlet", "America/Recife",
      "America/Regina", "America/Resolute", "America/Rio_Branco", "America/Santarem",
      "America/Santiago", "America/Santo_Domingo", "America/Sao_Paulo", "America/Scoresbysund",
      "America/Sitka", "America/St_Barthelemy", "America/St_Johns", "America/St_Kitts",
      "America/St_Lucia", "America/St_Thomas", "America/St_Vincent", "America/Swift_Current",
      "America/Tegucigalpa", "America/Thule", "America/Tijuana", "America/Toronto",
      "America/Tortola", "America/Vancouver", "America/Whitehorse", "America/Winnipeg",
      "America/Yakutat", "Antarctica/Casey", "Antarctica/Davis", "Antarctica/DumontDUrville",
      "Antarctica/Macquarie", "Antarctica/Mawson", "Antarctica/McMurdo", "Antarctica/Palmer",
      "Antarctica/Rothera", "Antarctica/Syowa", "Antarctica/Troll", "Antarctica/Vostok",
      "Arctic/Longyearbyen", "Asia/Aden", "Asia/Almaty", "Asia/Amman", "Asia/Anadyr", "Asia/Aqtau",
      "Asia/Aqtobe", "Asia/Ashgabat", "Asia/Atyrau", "Asia/Baghdad", "Asia/Bahrain", "Asia/Baku",
      "Asia/Bangkok", "Asia/Barnaul", "Asia/Beirut", "Asia/Bishkek", "Asia/Brunei", "Asia/Chita",
      "Asia/Colombo", "Asia/Damascus", "Asia/Dhaka", "Asia/Dili", "Asia/Dubai", "Asia/Dushanbe",
      "Asia/Famagusta", "Asia/Gaza", "Asia/Hebron", "Asia/Ho_Chi_Minh", "Asia/Hong_Kong",
      "Asia/Hovd", "Asia/Irkutsk", "Asia/Jakarta", "Asia/Jayapura", "Asia/Jerusalem", "Asia/Kabul",
      "Asia/Kamchatka", "Asia/Karachi", "Asia/Kathmandu", "Asia/Khandyga", "Asia/Kolkata",
      "Asia/Krasnoyarsk", "Asia/Kuala_Lumpur", "Asia/Kuching", "Asia/Kuwait", "Asia/Macau",
      "Asia/Magadan", "Asia/Makassar", "Asia/Manila", "Asia/Muscat", "Asia/Nicosia",
      "Asia/Novokuznetsk", "Asia/Novosibirsk", "Asia/Omsk", "Asia/Oral", "Asia/Phnom_Penh",
      "Asia/Pontianak", "Asia/Pyongyang", "Asia/Qatar", "Asia/Qostanay", "Asia/Qyzylorda",
      "Asia/Riyadh", "Asia/Sakhalin", "Asia/Samarkand", "Asia/Seoul", "Asia/Shanghai",
      "Asia/Singapore", "Asia/Srednekolymsk", "Asia/Taipei", "Asia/Tashkent", "Asia/Tbilisi",
      "Asia/Tehran", "Asia/Thimphu", "Asia/Tokyo", "Asia/Tomsk", "Asia/Ulaanbaatar", "Asia/Urumqi",
      "Asia/Ust-Nera", "Asia/Vientiane", "Asia/Vladivostok", "Asia/Yakutsk", "Asia/Yangon",
      "Asia/Yekaterinburg", "Asia/Yerevan", "Atlantic/Azores", "Atlantic/Bermuda",
      "Atlantic/Canary", "Atlantic/Cape_Verde", "Atlantic/Faroe", "Atlantic/Madeira",
      "Atlantic/Reykjavik", "Atlantic/South_Georgia", "Atlantic/St_Helena", "Atlantic/Stanley",
      "Australia/Adelaide", "Australia/Brisbane", "Australia/Broken_Hill", "Australia/Darwin",
      "Australia/Eucla", "Australia/Hobart", "Australia/Lindeman", "Australia/Lord_Howe",
      "Australia/Melbourne", "Australia/Perth", "Australia/Sydney", "Europe/Amsterdam",
      "Europe/Andorra", "Europe/Astrakhan", "Europe/Athens", "Europe/Belgrade", "Europe/Berlin",
      "Europe/Bratislava", "Europe/Brussels", "Europe/Bucharest", "Europe/Budapest",
      "Europe/Busingen", "Europe/Chisinau", "Europe/Copenhagen", "Europe/Dublin",
      "Europe/Gibraltar", "Europe/Guernsey", "Europe/Helsinki", "Europe/Isle_of_Man",
      "Europe/Istanbul", "Europe/Jersey", "Europe/Kaliningrad", "Europe/Kirov", "Europe/Kyiv",
      "Europe/Lisbon", "Europe/Ljubljana", "Europe/London", "Europe/Luxembourg", "Europe/Madrid",
      "Europe/Malta", "Europe/Mariehamn", "Europe/Minsk", "Europe/Monaco", "Europe/Moscow",
      "Europe/Oslo", "Europe/Paris", "Europe/Podgorica", "Europe/Prague", "Europe/Riga",
      "Europe/Rome", "Europe/Samara", "Europe/San_Marino", "Europe/Sarajevo", "Europe/Saratov",
      "Europe/Simferopol", "Europe/Skopje", "Europe/Sofia", "Europe/Stockholm", "Europe/Tallinn",
      "Europe/Tirane", "Europe/Ulyanovsk", "Europe/Vaduz", "Europe/Vatican", "Europe/Vienna",
      "Europe/Vilnius", "Europe/Volgograd", "Europe/Warsaw", "Europe/Zagreb", "Europe/Zurich",
      "Indian/Antananarivo", "Indian/Chagos", "Indian/Christmas", "Indian/Cocos", "Indian/Comoro",
      "Indian/Kerguelen", "Indian/Mahe", "Indian/Maldives", "Indian/Mauritius", "Indian/Mayotte",
      "Indian/Reunion", "Pacific/Apia", "Pacific/Auckland", "Pacific/Bougainville",
      "Pacific/Chatham", "Pacific/Chuuk", "Pacific/Easter", "Pacific/Efate", "Pacific/Fakaofo",
      "Pacific/Fiji", "Pacific/Funafuti", "Pacific/Galapagos", "Pacific/Gambier",
      "Pacific/Guadalcanal", "Pacific/Guam", "Pacific/Honolulu", "Pacific/Kanton",
      "Pacific/Kiritimati", "Pacific/Kosrae", "Pacific/Kwajalein", "Pacific/Majuro",
      "Pacific/Marquesas", "Pacific/Midway", "Pacific/Nauru", "Pacific/Niue", "Pacific/Norfolk",
      "Pacific/Noumea", "Pacific/Pago_Pago", "Pacific/Palau", "Pacific/Pitcairn", "Pacific/Pohnpei",
      "Pacific/Port_Moresby", "Pacific/Rarotonga", "Pacific/Saipan", "Pacific/Tahiti",
      "Pacific/Tarawa", "Pacific/Tongatapu", "Pacific/Wake", "Pacific/Wallis",
  };

  /**
   * The private constructor prevents instances, since every member is static.
   */
  private TimeZones() {
  }

  /**
   * Index of the zone in selectedTimeZones, -1 if it is not listed.
   */
  public static int getTzIdx(String tzId) {
    // Arrays.binarySearch returns the match's index, or -(insertion point) - 1 when the id is
    // absent. The comparison is case-sensitive, so "europe/berlin" is not found. A null id throws
    // NullPointerException, because each probe calls String.compareTo with it.
    int idx = Arrays.binarySearch(selectedTimeZones, tzId);
    // Every negative search result becomes -1, so callers cannot recover the insertion point. For
    // example, "Etc/UTC" is not listed and yields -1.
    return idx < 0 ? -1 : idx;
  }

  /**
   * This is the inverse of getTzIdx for any index in range.
   */
  public static String getTimeZoneId(int idx) {
    // There is no bounds check. An index outside 0 to length-1, including the -1 that getTzIdx
    // returns for an unknown id, throws ArrayIndexOutOfBoundsException, so callers must check it
    // first.
    return selectedTimeZones[idx];
  }

  /**
   * The zone's city in the language of the context. Before Android 7 and where ICU knows no name
   * it is taken from the id, e.g. "Port of Spain" for "America/Port_of_Spain".
   */
  public static String getTimeZoneCity(int idx, Context context) {
    // This throws on an out-of-range index in the same way as getTimeZoneId.
    String id = selectedTimeZones[idx];
    String city = null;
    // android.icu.text.TimeZoneNames exists only from API 24 (N). On older devices city stays null
    // and the fallback below is used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Only the first locale of the configuration's locale list is used, not any of the user's
      // further preferred languages.
      Locale locale = context.getResources().getConfiguration().getLocales().get(0);
      // ICU returns null when it has no exemplar location for the id in that locale, which leads
      // into the fallback below.
      city = TimeZoneNames.getInstance(locale).getExemplarLocationName(id);
    }
    // This single check covers both cases where no name came from ICU: a device below API 24, or
    // ICU knowing no name.
    if (city == null) {
      // Only the last path segment is kept, so "America/Argentina/Buenos_Aires" gives "Buenos
      // Aires" and "America/Indiana/Tell_City" gives "Tell City". An id without '/' makes
      // lastIndexOf return -1, so the whole id is used.
      city = id.substring(id.lastIndexOf('/') + 1).replace('_', ' ');
    }
    // The result is never null: it comes either from ICU or from the id itself.
    return city;
  }

  /**
   * The zone's offset from UTC at the given time, daylight saving time included, e.g.
   * "UTC+05:30" or "UTC-03:00".
   */
  public static String getOffset(TimeZone tz, Calendar at) {
    // TimeZone.getOffset(long) returns milliseconds and includes any daylight saving in effect at
    // that instant. Integer division truncates toward zero, so 19800000 ms becomes 330 minutes and
    // any leftover seconds are dropped.
    int minutes = tz.getOffset(at.getTimeInMillis()) / 60000;
    // The sign is taken from minutes and the magnitude split into hours and minutes, so 330 gives
    // "UTC+05:30", -210 gives "UTC-03:30" and 0 gives "UTC+00:00". Locale.US keeps the digits
    // ASCII whatever the default locale is.
    return String.format(Locale.US, "UTC%c%02d:%02d", minutes < 0 ? '-' : '+',
            Math.abs(minutes) / 60, Math.abs(minutes) % 60);
  }
}
