/*
 * Multi-producer queue that delegates to a chain of LockFreeTaskQueueCore segments, starting with
 * one of capacity 8. The current segment sits in a volatile field that, after construction,
 * changes only by compare-and-set; each operation retries on whichever segment is current and
 * moves the field to cur.next() when the segment cannot serve the request.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeTaskQueueCore;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {
    private static final AtomicReferenceFieldUpdater curUpdater = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeQueue.class, Object.class, "_cur$volatile");
    private volatile Object _cur$volatile;

    public LockFreeQueue(boolean singleConsumer) {
        _cur$volatile = new LockFreeTaskQueueCore(8, singleConsumer);
    }

    private static final AtomicReferenceFieldUpdater getCurUpdater() {
        return curUpdater;
    }

    public final boolean addItem(Object item) {
        AtomicReferenceFieldUpdater updater = getCurUpdater();
        while (true) {
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) updater.get(this);
            // Result 0 means stored; 2 makes addItem return false; 1 moves the field to the next
            // segment and retries; any other code retries with a fresh read.
            int result = cur.addLast(item);
            if (result == 0) {
                return true;
            }
            if (result != 1) {
                if (result != 2) {
                    continue;
                }
                return false;
            }
            // help other threads move on to the next node
            getCurUpdater().compareAndSet(this, cur, cur.next());
        }
    }

    public final void close() {
        AtomicReferenceFieldUpdater updater = getCurUpdater();
        while (true) {
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) updater.get(this);
            if (cur.close()) {
                return;
            }
            // help other threads move on to the next node
            getCurUpdater().compareAndSet(this, cur, cur.next());
        }
    }

    public final int size() {
        return ((LockFreeTaskQueueCore) getCurUpdater().get(this)).getSize();
    }

    public final Object receive() {
        AtomicReferenceFieldUpdater updater = getCurUpdater();
        while (true) {
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) updater.get(this);
            Object result = cur.removeFirstOrNull();
            // REMOVE_FROZEN means this segment no longer serves removals, so the field is moved
            // on; any other result, including null for an empty queue, is returned.
            if (result != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return result;
            }
            getCurUpdater().compareAndSet(this, cur, cur.next());
        }
    }
}
