// Stand-in for library internals: control bytes of an empty ScatterMap.
package unnamed;

public final class EmptyLongs
{
    // One group of eight control bytes and the following one: the first byte is the end marker
    // (0xFF) and the other seven are empty (0x80), so a lookup in an empty map stops at once.
    public static final long[] EMPTY = { 0x80808080808080FFL, -1L };

    private EmptyLongs()
    {
    }
}
