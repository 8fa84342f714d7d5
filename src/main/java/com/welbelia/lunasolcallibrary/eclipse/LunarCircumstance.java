package com.welbelia.lunasolcallibrary.eclipse;

/**
 * One contact of a lunar eclipse at the place: its time t in hours after T0, the Moon's altitude
 * in degrees and whether it is seen.
 */
class LunarCircumstance {
	enum Visibility {
		BELOW_HORIZON,
		ABOVE_HORIZON,
		NO_EVENT
	}

	double t;
	double altitude;
	Visibility visibility;
}
