/*
 * No-op ResourceTransform shared as a singleton: transform returns the resource it was given
 * whatever the requested size, and updateDiskCacheKey adds nothing to the digest, so cache keys
 * are unaffected.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;

public final class IdentityTransformation
implements ResourceTransform {
    private static final ResourceTransform INSTANCE = new IdentityTransformation();

    private IdentityTransformation() {
    }

    public static IdentityTransformation getInstance() {
        return (IdentityTransformation)INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public ResourceHandle transform(Context context, ResourceHandle resource, int n, int n2) {
        return resource;
    }
}
