/*
 * Helpers for combining Selectors and for finding undispatched frames. Selectors are joined with
 * plus, or rebuilt element by element through fold when containsPassThrough reports flagged
 * elements, and plusWithDefault also appends the default selector. The frame helpers walk the
 * caller chain of a StackFrame and save thread context on the first UndispatchedFrame they find.
 */
package unnamed;

public abstract class ContextsKt {
    public static final Selector plusElement(final Selector selector, Selector.Target target) {
        return selector.plus(target);
    }

    public static boolean foldFlag(boolean flag, Selector.Target target) {
        return flag;
    }

    public static Selector foldElement(ObjectHolder holder, boolean flag, Selector selector, Selector.Target target) {
        return selector.plus(target);
    }

    // Joins two selectors; when either side has flagged elements, they are folded element by element.
    private static final Selector plusInternal(Selector selector, Selector other, boolean flag) {
        // Each side is checked once up front, and the answers decide both the fast path and
        // whether other is rebuilt below.
        boolean hasOwn = ContextsKt.containsPassThrough(selector);
        boolean hasOther = ContextsKt.containsPassThrough(other);
        if (!hasOwn && !hasOther) {
            return selector.plus(other);
        }
        ObjectHolder holder = new ObjectHolder();
        holder.value = other;
        EmptySelector empty = EmptySelector.INSTANCE;
        // foldElement ignores holder and flag, so this pass rebuilds selector by adding each of
        // its targets to the empty selector in turn.
        Selector result = (Selector)selector.fold(empty, (given0, given1) -> foldElement(holder, flag, (Selector)given0, (Selector.Target)given1));
        if (hasOther) {
            holder.value = ((Selector)holder.value).fold(empty, (given0, given1) -> plusElement((Selector)given0, (Selector.Target)given1));
        }
        return result.plus((Selector)holder.value);
    }

    public static final String nameOrNull(Selector selector) {
        return null;
    }

    private static final boolean containsPassThrough(Selector selector) {
        // Every target is folded through foldFlag, starting from FALSE, and the final Boolean is
        // the answer.
        return ((Boolean)selector.fold(Boolean.FALSE, (given0, given1) -> foldFlag((Boolean)given0, (Selector.Target)given1))).booleanValue();
    }

    public static final Selector plusSafely(Selector selector, Selector other) {
        return !ContextsKt.containsPassThrough(other) ? selector.plus(other) : ContextsKt.plusInternal(selector, other, false);
    }

    public static final Selector plusWithDefault(ScopeOwner scope, Selector selector) {
        Selector combined = ContextsKt.plusInternal(scope.getContext(), selector, true);
        // The default is appended only when the combined selector is not itself the default and
        // has no entry under InterceptorKeys.KEY.
        return combined != DefaultSelectors.getDefault() && combined.get(InterceptorKeys.KEY) == null ? combined.plus(DefaultSelectors.getDefault()) : combined;
    }

    public static final UndispatchedFrame findFirstDispatcher(StackFrame frame) {
        // The starting frame is tested only for BoundaryFrame, so the first frame checked for
        // UndispatchedFrame is its caller; a BoundaryFrame or the end of the chain yields null.
        do {
            if (frame instanceof BoundaryFrame) return null;
            if ((frame = frame.getCallerFrame()) != null) continue;
            return null;
        } while (!(frame instanceof UndispatchedFrame));
        return (UndispatchedFrame)frame;
    }

    public static final UndispatchedFrame findContinuationCompletion(ContinuationRef continuation, Selector selector, Object object) {
        if (!(continuation instanceof StackFrame)) {
            return null;
        }
        // Nothing is searched unless the selector carries UndispatchedMarker.KEY, and a frame that
        // is found records the selector and object before it is returned.
        if (selector.get(UndispatchedMarker.KEY) != null) {
            UndispatchedFrame frame = findFirstDispatcher((StackFrame)continuation);
            if (frame != null) {
                frame.saveThreadContext(selector, object);
            }
            return frame;
        } else {
            return null;
        }
    }
}
