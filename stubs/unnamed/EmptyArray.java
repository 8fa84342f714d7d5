// Stand-in for library internals: the shared empty object array.
package unnamed;

public final class EmptyArray
{
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    private EmptyArray()
    {
    }
}
