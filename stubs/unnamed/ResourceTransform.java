// Stand-in for library internals: transformation that IdentityTransformation implements.
package unnamed;

import android.content.Context;

import java.security.MessageDigest;

public interface ResourceTransform
{
    void updateDiskCacheKey(MessageDigest messageDigest);

    ResourceHandle transform(Context context, ResourceHandle resource, int width, int height);
}
