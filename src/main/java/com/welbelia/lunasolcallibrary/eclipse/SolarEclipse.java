package com.welbelia.lunasolcallibrary.eclipse;

import java.util.Calendar;

/**
 * A solar eclipse seen at a place: the time (UTC) of its greatest phase there and its type there.
 */
public class SolarEclipse {
	public enum Type {
		NONE,
		PARTIAL,
		ANNULAR,
		TOTAL
	}

	private final Calendar maximumEclipse;
	private final Type type;

	SolarEclipse(Calendar maximumEclipse, Type type) {
		this.maximumEclipse = maximumEclipse;
		this.type = type;
	}

	public Calendar getMaximumEclipse() {
		return maximumEclipse;
	}

	public Type getType() {
		return type;
	}
}
