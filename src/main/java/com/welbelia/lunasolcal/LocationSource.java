package com.welbelia.lunasolcal;

/**
 * Where the current place came from. DataModel stores it as -1 (UNKNOWN) to 5 (MAP).
 */
enum LocationSource {
    UNKNOWN,
    CITY_SELECTOR,
    GPS_RECEIVER,
    LOCATION_COORDS,
    LOCATION_HISTORY,
    LOCATION_PLACES,
    MAP
}
