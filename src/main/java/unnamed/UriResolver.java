/*
 * Single-method interface that resolves a Uri with options and a callback, returning an Object.
 */
package unnamed;

import android.net.Uri;

public interface UriResolver {
    Object resolve(Uri uri, ResolverOptions options, Callback callback);
}
