// Stand-in for library internals: the error an iterator throws when it has no next element.
package unnamed;

import java.util.NoSuchElementException;

public final class IteratorErrors
{
    private IteratorErrors()
    {
    }

    public static void noSuchElement()
    {
        throw new NoSuchElementException();
    }
}
