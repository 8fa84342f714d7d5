// Stand-in for library internals: marker value that InAppReviewServiceProxy reads before it writes a parcelable.
package unnamed;

public final class BinderCodes
{
    public static final int marker = 0;

    private BinderCodes()
    {
    }
}
