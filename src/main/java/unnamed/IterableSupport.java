/*
 * Builds iterators driven by a suspend block. The SequenceIterator serves as both receiver and
 * completion of the unintercepted coroutine, which it stores as its next step. asIterable starts a
 * fresh coroutine on each iterator() call.
 */
package unnamed;

import java.util.Iterator;

abstract class IterableSupport {

    public static final Iterator newIterator(SuspendBlock block) {
        SequenceIterator iterator = new SequenceIterator();
        iterator.setNextStep(Coroutines.createUnintercepted(block, iterator, iterator));
        return iterator;
    }

    public static ElementSequence asIterable(SuspendBlock block) {
        return new ElementSequence() {
            @Override
            public Iterator iterator() {
                return IterableSupport.newIterator(block);
            }
        };
    }
}
