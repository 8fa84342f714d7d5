// Stand-in for library internals: source of a Random, as PerThreadRandomProvider gives one.
package unnamed;

import java.util.Random;

public abstract class RandomProvider
{
    public abstract Random random();
}
