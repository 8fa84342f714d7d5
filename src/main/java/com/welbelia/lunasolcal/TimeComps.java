/*
 * Mutable holder for hours, minutes and seconds as public integer fields.
 */
package com.welbelia.lunasolcal;

public class TimeComps {
    public int hours;
    public int minutes;
    public int seconds;
}
