/*
 * Presents a window of length elements, starting at offset, inside a parent ImmutableList by
 * holding a reference to the parent rather than a copy. Reads shift indexes by offset into the
 * parent, and the internal array bounds are the parent's start plus the window. Further sublists
 * are requested from the parent with shifted bounds, so they do not wrap this view.
 */
package unnamed;

import java.util.Objects;

final class ImmutableSubList extends ImmutableList {
    final ImmutableList original;
    final transient int offset;
    final transient int length;

    ImmutableSubList(ImmutableList parent, int offset, int length) {
        this.original = Objects.requireNonNull(parent);
        this.offset = offset;
        this.length = length;
    }

    @Override
    Object[] getBackingArray() {
        return this.original.getBackingArray();
    }

    @Override
    public Object get(int i) {
        Preconditions.checkElementIndex(i, this.length, "index");
        return this.original.get(i + this.offset);
    }

    @Override
    int internalArrayStart() {
        return this.original.internalArrayStart() + this.offset;
    }

    @Override
    int internalArrayEnd() {
        // End is the parent's start plus offset plus length; with parent start 4, offset 2 and
        // length 3, the view covers [6, 9).
        return this.original.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public ImmutableList subList(int i, int i2) {
        Preconditions.checkRange(i, i2, this.length);
        ImmutableList immutableList = this.original;
        int i3 = this.offset;
        // The range is checked against this view's length, then shifted: with offset 2 and length
        // 5, subList(1, 3) becomes original.subList(3, 5).
        return immutableList.subList(i + i3, i2 + i3);
    }

    @Override
    public int size() {
        return this.length;
    }
}
