/*
 * Read-only collection base. Each mutator inherited from AbstractCollection is overridden as final
 * and throws UnsupportedOperationException. Array export is built on subclass hooks that copy
 * elements and that expose an optional backing array with start and end bounds.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

/**
 * Base of an immutable collection; all mutating operations throw.
 */
public abstract class  ImmutableSequence extends AbstractCollection implements Serializable {
    abstract int copyInto(Object[] target, int offset);
    abstract Object[] getInternalArray();
    abstract int getStart();
    abstract int getEnd();
    abstract boolean isPartial();

    private static final Object[] EMPTY_ARRAY = new Object[0];

    @Override
    public final boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    public abstract RandomAccessMarker asImmutableList();

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        // An empty seed sends any non-empty sequence through the allocation branch, while an empty
        // sequence gets the shared empty array itself back.
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        // null check
        array.getClass();
        int size = size();
        int length = array.length;
        // If the given array is too small and a backing array exists, the start..end range is
        // copied straight into an array of the caller's runtime type. Otherwise a new array of
        // that component type is made and filled by copyInto.
        if (length < size) {
            Object[] internalArray = getInternalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, getStart(), getEnd(), array.getClass());
            }
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        } else if (length > size) {
            array[size] = null;
        }
        copyInto(array, 0);
        return array;
    }

    /**
     * Package-private, so subclasses must live in this package.
     */
    ImmutableSequence() {
    }
}
