// Stand-in for library internals: copies a list into an unmodifiable one.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Lists
{
    private Lists()
    {
    }

    public static List copyOf(List list)
    {
        return Collections.unmodifiableList(new ArrayList(list));
    }
}
