// Stand-in for library internals: the list of an enum's constants, as PlaceField keeps it.
package unnamed;

import java.util.AbstractList;

public final class EnumEntryList extends AbstractList
{
    private final Object[] mEntries;

    EnumEntryList(Object[] entries)
    {
        mEntries = entries;
    }

    @Override
    public Object get(int index)
    {
        return mEntries[index];
    }

    @Override
    public int size()
    {
        return mEntries.length;
    }
}
