/*
 * Holds the four season event texts as ready-to-show strings for SeasonsFragment.
 */
package com.welbelia.lunasolcal;

public class SeasonEvents {
    public String spring;
    public String summer;
    public String fall;
    public String winter;
}
