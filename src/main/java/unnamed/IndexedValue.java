/*
 * Immutable pair of an index and a possibly null value, with value-based equality and hashing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue {
    private final int index;
    private final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final Object getValue() {
        return this.value;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IndexedValue)) {
            return false;
        }
        IndexedValue that = (IndexedValue) other;
        // Intrinsics.areEqual treats two nulls as equal, so IndexedValue(0, null) equals another
        // IndexedValue(0, null).
        return this.index == that.index && Intrinsics.areEqual(this.value, that.value);
    }

    public int hashCode() {
        // Null values add 0, e.g. index 2 with a null value hashes to 62, matching equals.
        return (Integer.hashCode(this.index) * 31) + (this.value == null ? 0 : this.value.hashCode());
    }

    public String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
    }
}
