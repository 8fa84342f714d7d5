// Stand-in for library internals: protobuf list base of AbstractRandomList, told at creation whether it may change.
package unnamed;

public abstract class AbstractList extends java.util.AbstractList
{
    private final boolean mMutable;

    protected AbstractList(boolean mutable)
    {
        mMutable = mutable;
    }
}
