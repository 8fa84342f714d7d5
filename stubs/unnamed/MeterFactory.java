// Stand-in for library internals: makes the Meter that EventStats counts ticks on.
package unnamed;

public final class MeterFactory
{
    private MeterFactory()
    {
    }

    public static Meter create()
    {
        return new CounterListener();
    }
}
