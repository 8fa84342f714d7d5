// Stand-in for library internals: makes the EnumEntryList of an enum's constants.
package unnamed;

public final class EnumEntryLists
{
    private EnumEntryLists()
    {
    }

    public static EnumEntryList of(Object[] entries)
    {
        return new EnumEntryList(entries);
    }
}
