/*
 * Holds one lunar eclipse that the eclipse package fills in through package-private setters. Code
 * outside the package can read only the type and the mid instant. Each contact has a Calendar and
 * an altitude that are set separately.
 */
package com.welbelia.lunasolcallibrary.eclipse;

import java.util.Calendar;

/**
 * A lunar eclipse seen at a place: its type, the times (UTC) of its contacts and the Moon's
 * altitude at each of them.
 */
public class LunarEclipse {
	public enum Type {
		PENUMBRAL,
		PARTIAL,
		TOTAL
	}

	/**
	 * Contacts that are never set keep Java defaults: a null Calendar and an altitude of 0.
	 */
	private Type type;
	private Calendar date;
	private Calendar penumbralBegin;
	private Calendar penumbralEnd;
	private Calendar partialBegin;
	private Calendar partialEnd;
	private Calendar totalBegin;
	private Calendar totalEnd;
	private Calendar mid;
	private double penumbralBeginAlt;
	private double penumbralEndAlt;
	private double partialBeginAlt;
	private double partialEndAlt;
	private double totalBeginAlt;
	private double totalEndAlt;
	private double midAlt;

	public Type getType() {
		return type;
	}

	void setType(Type type) {
		this.type = type;
	}

	void setDate(Calendar date) {
		this.date = date;
	}

	/**
	 * Stores the caller's Calendar reference as given, without copying it.
	 */
	void setPenumbralBegin(Calendar penumbralBegin) {
		this.penumbralBegin = penumbralBegin;
	}

	void setPenumbralEnd(Calendar penumbralEnd) {
		this.penumbralEnd = penumbralEnd;
	}

	void setPartialBegin(Calendar partialBegin) {
		this.partialBegin = partialBegin;
	}

	void setPartialEnd(Calendar partialEnd) {
		this.partialEnd = partialEnd;
	}

	void setTotalBegin(Calendar totalBegin) {
		this.totalBegin = totalBegin;
	}

	void setTotalEnd(Calendar totalEnd) {
		this.totalEnd = totalEnd;
	}

	/**
	 * Returns the stored reference itself, so a caller that changes it also changes this eclipse.
	 */
	public Calendar getMid() {
		return mid;
	}

	void setMid(Calendar mid) {
		this.mid = mid;
	}

	/**
	 * Altitudes are degrees of the Moon above the horizon at that contact; a negative value means
	 * the Moon is below the horizon.
	 */
	void setPenumbralBeginAlt(double penumbralBeginAlt) {
		this.penumbralBeginAlt = penumbralBeginAlt;
	}

	void setPenumbralEndAlt(double penumbralEndAlt) {
		this.penumbralEndAlt = penumbralEndAlt;
	}

	void setPartialBeginAlt(double partialBeginAlt) {
		this.partialBeginAlt = partialBeginAlt;
	}

	void setPartialEndAlt(double partialEndAlt) {
		this.partialEndAlt = partialEndAlt;
	}

	void setTotalBeginAlt(double totalBeginAlt) {
		this.totalBeginAlt = totalBeginAlt;
	}

	void setTotalEndAlt(double totalEndAlt) {
		this.totalEndAlt = totalEndAlt;
	}

	void setMidAlt(double midAlt) {
		this.midAlt = midAlt;
	}
}
