// Stand-in for library internals: time source of EventStats and SessionFactory.
package unnamed;

public enum Clock
{
    INSTANCE;

    public long now()
    {
        return System.currentTimeMillis();
    }
}
