/*
 * Tallies increment calls in an AtomicLong, so updates from concurrent threads are not lost.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

final class CounterListener implements Meter {
    private final AtomicLong counter = new AtomicLong();

    @Override
    public final void increment(long delta) {
        this.counter.getAndAdd(1L);
    }
}
