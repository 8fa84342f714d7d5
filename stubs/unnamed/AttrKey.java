// Stand-in for library internals: attribute key that AbstractNameResolver names by string.
package unnamed;

public final class AttrKey
{
    private final String mName;

    private AttrKey(String name)
    {
        mName = name;
    }

    public static AttrKey create(String name)
    {
        return new AttrKey(name);
    }

    @Override
    public String toString()
    {
        return mName;
    }
}
