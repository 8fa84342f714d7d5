// Stand-in for library internals: logs the parse errors of DistinguishedNameParser.
package unnamed;

import android.util.Log;

public final class ErrorLogger
{
    private static final String TAG = "ErrorLogger";

    private ErrorLogger()
    {
    }

    public static void log(String message)
    {
        Log.w(TAG, message);
    }
}
