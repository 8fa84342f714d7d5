/*
 * Caches Google Play services availability codes, keyed by the minimum APK version a client asks
 * for. checkApkAvailability returns 0 at once for clients that don't need Play services. Otherwise
 * it answers, in order, from an exact cache entry, then from any cached success for a higher
 * version, and only then by querying GoogleApiAvailabilityLight. Every computed code is stored,
 * and clearCache drops them all, so a later call queries again.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import android.content.Context;
import android.util.SparseIntArray;

public final class AvailabilityCache {
  /**
   * Maps minimum APK version to result code; -1 is used as the "no entry" sentinel.
   */
  private final SparseIntArray cache = new SparseIntArray();
  private GoogleApiAvailabilityLight googleApiAvailability;

  public AvailabilityCache(GoogleApiAvailabilityLight availability) {
    Preconditions.checkNotNull(availability);
    googleApiAvailability = availability;
  }

  /**
   * Returns -1 when nothing is stored for this version; the context is not consulted.
   */
  public final int getCachedCode(Context context, int minApkVersion) {
    return cache.get(minApkVersion, -1);
  }

  public final int checkApkAvailability(Context context, Api.Client client) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(client);
    // These clients get 0 and leave the cache untouched.
    if (!client.requiresGooglePlayServices()) {
      return 0;
    }
    int minApkVersion = client.getMinApkVersion();
    int cached = getCachedCode(context, minApkVersion);
    if (cached != -1) {
      return cached;
    }
    // A newer version already known to be available answers the request.
    int code = -1;
    for (int i = 0; i < cache.size(); i++) {
      int keyAt = cache.keyAt(i);
      // For example, with version 20 cached as 0, a request for version 10 gets 0 without a query;
      // an entry for 20 cached as nonzero does not count.
      if (keyAt > minApkVersion && cache.get(keyAt) == 0) {
        code = 0;
        break;
      }
    }
    if (code == -1) {
      code = googleApiAvailability.isGooglePlayServicesAvailable(context, minApkVersion);
    }
    // The derived 0 is cached too, so the next request for this version returns from the exact
    // lookup.
    cache.put(minApkVersion, code);
    return code;
  }

  public final void clearCache() {
    cache.clear();
  }
}
