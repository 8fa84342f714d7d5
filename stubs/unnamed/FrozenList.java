// Stand-in for library internals: unmodifiable list that Metadata hands out.
package unnamed;

import java.util.AbstractList;

public final class FrozenList extends AbstractList
{
    private static final FrozenList EMPTY = new FrozenList(new Object[0]);

    private final Object[] mItems;

    private FrozenList(Object[] items)
    {
        mItems = items;
    }

    public static FrozenList copyOf(Object[] items)
    {
        return new FrozenList(items.clone());
    }

    public static FrozenList empty()
    {
        return EMPTY;
    }

    @Override
    public Object get(int index)
    {
        return mItems[index];
    }

    @Override
    public int size()
    {
        return mItems.length;
    }
}
