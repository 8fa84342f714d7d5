/*
 * Mutable holder for the intermediate and final values of one solar eclipse contact, tagged by an
 * EventType fixed at construction; every other field is package-private. clone makes a
 * field-by-field shallow copy, and reset zeroes every number, sets localEventType to NONE and
 * visibility to ABOVE_HORIZON while keeping type, so one instance can be reused.
 */
package com.welbelia.lunasolcallibrary.eclipse;

class SolarCircumstance implements Cloneable {
		enum EventType {
			C1,
			C2,
			MID,
			C3,
			C4,
			PENUMBRAL_END
		}
		enum Visibility {
			ABOVE_HORIZON,
			BELOW_HORIZON,
			SUNRISE,
			SUNSET,
			BELOW_HORIZON_DISREGARD

		}
		double t;
		double x, y, d, sinD, cosD, mu, l1, l2;
		double dx, dy, dd, dmu, dl1, dl2;
		double h, sinH, cosH;
		double xi, eta, zeta;
		double dxi, deta;
		double u, v2;
		double a, b, l1a, l2a;
		double nSquare, p;
		double alt, q, v, azi, m, magnitude, moon_div_sun;
		SolarEclipse.Type localEventType;
		Visibility visibility;

		final EventType type;
		SolarCircumstance(EventType type) {
			this.type = type;
		}

		@Override
		protected SolarCircumstance clone() throws CloneNotSupportedException {
			final SolarCircumstance clone = (SolarCircumstance) super.clone();
			return clone;
		}

	protected void reset() {
		t = 0;
		x = 0; y = 0; d = 0; sinD = 0; cosD = 0; mu = 0; l1 = 0; l2 = 0;
		dx = 0; dy = 0; dd = 0; dmu = 0; dl1 = 0; dl2 = 0;
		h = 0; sinH = 0; cosH = 0;
		xi = 0; eta = 0; zeta = 0;
		dxi = 0; deta = 0;
		u = 0; v2 = 0;
		a = 0; b = 0; l1a = 0; l2a = 0;
		nSquare = 0; p = 0;
		alt = 0; q = 0; v = 0; azi = 0; m = 0; magnitude = 0; moon_div_sun = 0;
		localEventType = SolarEclipse.Type.NONE;
		visibility = Visibility.ABOVE_HORIZON;
	}
	}
