package com.welbelia.places;

/**
 * Interface for calculating sunrise/sunset times.
 */

public interface ICalcSun {
	/**
	 * Get the sunrise time for the given observer.
	 * @param observer the observer for which the sunrise is calculated
	 */
	long CalcSunrise(Place observer);
	
	/**
	 * Get the sunset time for the given observer.
	 * @param observer the observer for which the sunset is calculated
	 */
	long CalcSunset(Place observer);
}
