/*
 * Holds sun and moon times, moon rise order, illumination, phase index and age.
 */
package com.welbelia.lunasolcal;

class CalcResult {
    public String sunrise;
    public String sunset;

    public String moonrise;
    public String moonset;
    boolean moonriseBeforeMoonset;

    double moonPercentage;
    int moonphaseIdx;
    double moonAge;

}
