package com.welbelia.lunasolcallibrary;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Rise, transit and set of a celestial object during one day. Event times are hours UTC relative
 * to 0:00 UTC of a reference day; they are negative or above 24 when the event falls on the
 * previous or the next UTC day.
 */
public class CelestialObjectRiseSet {

    public enum EventType {
        RISE, SET, TRANSIT
    }

    public enum RiseSetType {
        Normal, AllDayBelowHorizon, AllDayAboveHorizon
    }

    /**
     * The day's events of each type, in time order. The moon can rise or set twice in a day, or
     * not at all.
     */
    public static class Events {
        private final EnumMap<EventType, ArrayList<Double>> mTimes = new EnumMap<>(EventType.class);

        void add(EventType type, double time) {
            ArrayList<Double> times = mTimes.get(type);
            if (times == null) {
                times = new ArrayList<>();
                mTimes.put(type, times);
            }
            times.add(time);
        }

        /**
         * The first event of the type, or 0 when the day has none.
         */
        public double getEventTime(EventType type) {
            ArrayList<Double> times = mTimes.get(type);
            return times == null ? 0 : times.get(0);
        }

        /**
         * All events of the type, or null when the day has none.
         */
        public ArrayList<Double> getEventTimes(EventType type) {
            return mTimes.get(type);
        }

        public boolean hasEventType(EventType type) {
            return mTimes.containsKey(type);
        }
    }

    public RiseSetType type = RiseSetType.Normal;
    public final Events events = new Events();
}
