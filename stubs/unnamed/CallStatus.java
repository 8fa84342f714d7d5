// Stand-in for library internals: status of a call, as StatusException2 carries it.
package unnamed;

public final class CallStatus
{
    private final String mDescription;
    private final Throwable mCause;

    public CallStatus(String description, Throwable cause)
    {
        mDescription = description;
        mCause = cause;
    }

    public static String toMessage(CallStatus status)
    {
        return status.mDescription;
    }

    public Throwable getCause()
    {
        return mCause;
    }
}
