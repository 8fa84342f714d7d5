/*
 * Coroutine context key that pairs a root key with a function applied to context elements, so a
 * derived key still matches the key it wraps.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.CoroutineContext;

public abstract class ForwardingContext implements CoroutineContext.Key {
    private final CoroutineContext.Key root;
    private final Function1 delegate;

    public ForwardingContext(CoroutineContext.Key selector, Function1 function1) {
        selector.getClass();
        function1.getClass();
        this.delegate = function1;
        // Nested forwarding keys collapse to the first plain key: if B wraps plain key A and C
        // wraps B, C's root is A.
        this.root = selector instanceof ForwardingContext ? ((ForwardingContext) selector).root : selector;
    }

    public final boolean wraps(CoroutineContext.Key selector) {
        selector.getClass();
        return selector == this || root == selector;
    }

    public final CoroutineContext.Element apply(CoroutineContext.Element target) {
        target.getClass();
        return (CoroutineContext.Element) delegate.invoke(target);
    }
}
