package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

public final class AvailabilityCache {
  private final SparseIntArray cache = new SparseIntArray();
  private com.google.android.gms.common.b googleApiAvailability;

  public AvailabilityCache(com.google.android.gms.common.b availability) {
    NullChecks.checkNotNull(availability);
    googleApiAvailability = availability;
  }

  public final int getCachedCode(Context context, int minApkVersion) {
    return cache.get(minApkVersion, -1);
  }

  public final int checkApkAvailability(Context context, ApiDefinition.ServiceClient client) {
    NullChecks.checkNotNull(context);
    NullChecks.checkNotNull(client);
    if (!client.requiresPlayServices()) {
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
      if (keyAt > minApkVersion && cache.get(keyAt) == 0) {
        code = 0;
        break;
      }
    }
    if (code == -1) {
      code = googleApiAvailability.g(context, minApkVersion);
    }
    cache.put(minApkVersion, code);
    return code;
  }

  public final void clearCache() {
    cache.clear();
  }
}
