/*
 * Holds one moon calculation's rise and set times, azimuths, age, phase and visibility age.
 */
package com.welbelia.lunasolcal;

class CalcMoonResult {
    public String moonrise;
    public String moonset;
    public String moonriseAzimuth;
    public String moonsetAzimuth;
    public double age;
    public String phase;
    public String visibilityAge;
}
