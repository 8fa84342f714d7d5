// Stand-in for library internals: protobuf input reader over a byte range.
package unnamed;

public final class CodedInput
{
    private final byte[] mBuffer;
    private final int mOffset;
    private final int mLimit;

    private CodedInput(byte[] buffer, int offset, int limit)
    {
        mBuffer = buffer;
        mOffset = offset;
        mLimit = limit;
    }

    public static CodedInput newInstance(byte[] buffer, int offset, int length, boolean immutable)
    {
        return new CodedInput(buffer, offset, offset + length);
    }
}
