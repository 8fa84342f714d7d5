/*
 * Walks an arithmetic progression from first toward last by step, stopping once the returned value
 * equals last; e.g. 1, 3, step 1 yields 1, 2, 3.
 */
package unnamed;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private final int end;
    private boolean inRange;
    private int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasElements = false;
        // A step of zero or below is treated as descending, so it needs first >= last to produce
        // anything.
        if (step > 0) {
            if (first <= last) {
                hasElements = true;
            }
        } else if (first >= last) {
            hasElements = true;
        }
        this.inRange = hasElements;
        // An empty range parks next at last, e.g. first 5, last 1, step 1.
        this.next = this.inRange ? first : last;
    }

    @Override
    public int nextInt() {
        int i = this.next;
        if (i != this.end) {
            this.next += this.step;
        } else {
            if (!this.inRange) {
                IteratorErrors.noSuchElement();
                return 0;
            }
            // Returning the end value clears inRange, so hasNext turns false and a further call
            // throws.
            this.inRange = false;
        }
        return i;
    }

    @Override
    public boolean hasNext() {
        return this.inRange;
    }
}
