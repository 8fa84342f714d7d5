/*
 * Immutable byte string that views a window of a shared array, given by offset and length, and
 * keeps the array by reference. Reads, copies, writes, hashing and equality all add offset to each
 * index, so callers work in window coordinates. substring returns a new view over the same array
 * rather than copying bytes.
 */
package unnamed;

import java.io.IOException;

final class ArrayByteString extends ByteStringLiteral {
    private final byte[] bytes;
    private final int offset;
    private final int length;

    ArrayByteString(byte[] bytes, int offset, int length) {
        super(null);
        ImmutableBytes.checkRange(offset, offset + length, bytes.length);
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    @Override
    final byte byteAt(int index) {
        // The index is relative to the window; this method checks it only against the bounds of
        // the backing array.
        byte value = bytes[offset + index];
        return value;
    }

    @Override
    public final int size() {
        return this.length;
    }

    final int getOffsetIntoBytes() {
        return this.offset;
    }

    @Override
    public final ImmutableBytes substring(int beginIndex, int endIndex) {
        int count = ImmutableBytes.checkRange(beginIndex, endIndex, this.length);
        ImmutableBytes result;
        // An empty range returns the shared EMPTY instance; otherwise substring(2, 5) on a view at
        // offset 4 starts the new view at array position 6.
        if (count == 0) {
            result = ImmutableBytes.EMPTY;
        } else {
            byte[] source = this.bytes;
            int start = this.offset + beginIndex;
            result = new ArrayByteString(source, start, count);
        }

        return result;
    }

    @Override
    public final CodedInput newInput() {
        throw null;
    }

    @Override
    protected final void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        System.arraycopy(this.bytes, this.offset + sourceOffset, target, targetOffset, numberToCopy);
    }

    final byte[] getBytes() {
        return this.bytes;
    }

    @Override
    final void writeTo(ByteOutput output) throws IOException {
        // Writes only the window, not the whole backing array.
        output.write(this.bytes, this.getOffsetIntoBytes(), this.size());
    }

    @Override
    protected final boolean equalsRange(ImmutableBytes other) {
        boolean isLiteral = other instanceof LiteralBytes;
        // Types other than the two array-backed kinds are asked to compare themselves against this
        // one, so those types handle the mixed case.
        if (!isLiteral && !(other instanceof ArrayByteString)) {
            return other.equalsRange(this);
        }
        int length = this.length;
        if (length > other.size()) {
            throw new IllegalArgumentException("Length too large: " + length + length);
        }
        if (length > other.size()) {
            int otherSize = other.size();
            throw new IllegalArgumentException("Ran off end of other: 0, " + length + ", " + otherSize);
        }
        // Array-backed peers compare bytes directly with rangesEqual, each side starting at its
        // own offset, over this view's length.
        if (isLiteral) {
            LiteralBytes literal = (LiteralBytes) other;
            return ImmutableBytes.rangesEqual(this.bytes, this.offset, literal.getBytes(), 0, length);
        }
        if (other instanceof ArrayByteString) {
            ArrayByteString array = (ArrayByteString) other;
            return ImmutableBytes.rangesEqual(this.bytes, this.offset, array.bytes, array.offset, length);
        }
        ImmutableBytes prefix = other.substring(0, length);
        int start = this.offset;
        return prefix.equals(substring(start, length + start));
    }

    @Override
    protected final int partialHash(int hash, int offset, int length) {
        // Folds only this window's bytes into the hash, shifting offset into array coordinates
        // before calling a33.hashBytes.
        return a33.hashBytes(hash, bytes, this.offset + offset, length);
    }

}
