// Stand-in for library internals: the ErrorResult that ErrorResult.create makes.
package unnamed;

final class DefaultErrorResult extends ErrorResult
{
    private final String mMessage;
    private final int mCode;
    private final Exception mCause;

    DefaultErrorResult(String message, int code, Exception cause)
    {
        mMessage = message;
        mCode = code;
        mCause = cause;
    }

    @Override
    public int getCode()
    {
        return mCode;
    }

    @Override
    public Exception getCause()
    {
        return mCause;
    }

    @Override
    public String getMessage()
    {
        return mMessage;
    }
}
