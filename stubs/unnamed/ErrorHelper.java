// Stand-in for library internals: builds an IllegalArgumentException message from its parts and throws it.
package unnamed;

public final class ErrorHelper
{
    private ErrorHelper()
    {
    }

    public static void illegalArgument(Object... parts)
    {
        StringBuilder message = new StringBuilder();
        for (Object part : parts)
        {
            message.append(part);
        }
        throw new IllegalArgumentException(message.toString());
    }
}
