/*
 * Keeps running counters of plain events, true and false outcomes, summed amounts and meter ticks,
 * each updated by its own record method. The counters are plain fields with no locking; only the
 * last tick timestamp is volatile. A static SessionFactory built on the shared clock is created
 * once, when the class loads, and getDefault returns it.
 */
package unnamed;

public final class EventStats {
    private static final SessionFactory defaultStats;
    private long amountTotal;
    private long eventCount;
    private long falseCount;
    private volatile long lastTimestamp;
    private final Clock clock;
    private final Meter meter;
    private long trueCount;

    EventStats(Clock clock, byte[] bs) {
        Meter create = MeterFactory.create();
        this.meter = create;
        this.clock = clock;
    }

    public EventStats() {
        Meter create = MeterFactory.create();
        this.meter = create;
        this.clock = Clock.INSTANCE;
    }

    public static SessionFactory getDefault() {
        return defaultStats;
    }

    public final void recordEvent() {
        this.eventCount++;
        this.clock.now();
    }

    public final void recordBoolean(boolean value) {
        if (value) {
            this.trueCount++;
        } else {
            this.falseCount++;
        }
    }

    /**
     * Zero amounts are skipped. Each int is widened to long before adding, so the total can grow
     * past the int range.
     */
    public final void recordAmount(int amount) {
        if (amount != 0) {
            this.amountTotal += (long) amount;
            this.clock.now();
        }
    }

    public final void recordTick() {
        this.meter.increment(1L);
        // The clock is read after the meter is incremented, and volatile makes the newest
        // timestamp visible to other threads.
        this.lastTimestamp = this.clock.now();
    }

    static {
        Clock instance = Clock.INSTANCE;
        defaultStats = new SessionFactory(instance);
    }
}
