/*
 * Holds one sun calculation's rise, set, azimuths, day length, noon and noon altitude as text.
 */
package com.welbelia.lunasolcal;

class CalcSunResult {
    public String sunrise;
    public String sunset;
    public String sunriseAzimuth;
    public String sunsetAzimuth;
    public String dayLength;
    public String noon;
    public String noonAltitude;
}
