/*
 * Applies a wrapped bitmap transformation to an animated drawable by transforming its first frame.
 * The frame is wrapped in a pooled resource and passed through the transformation. The result and
 * the transformation are then handed to the drawable, and the original resource is returned as is.
 * Equality, hashing and digest all delegate to the wrapped transformation, so two wrappers are
 * equal exactly when their wrapped ones are.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

public class TransformationWrapper implements ResourceTransformation {
    private final ResourceTransformation wrapped;

    public TransformationWrapper(ResourceTransformation transformation) {
        wrapped = (ResourceTransformation) Checks.checkNotNull(transformation);
    }

    @Override
    public PooledResource transform(Context context, PooledResource resource, int outWidth, int outHeight) {
        GifFrameDrawable fsGifDrawable = (GifFrameDrawable) resource.get();
        BitmapReusePool bitmapPool = com.bumptech.glide.a.c(context).f();
        PooledResource bitmapResource = new PooledBitmapResource(fsGifDrawable.getFirstFrame(), bitmapPool);
        PooledResource transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);
        // The temporary first-frame resource is recycled only when the transformation returned a
        // different one; when it returned the same one, that resource holds the bitmap used below.
        if (bitmapResource != transformed) {
            bitmapResource.recycle();
        }
        final Bitmap firstFrame = (Bitmap) transformed.get();
        // The drawable keeps both the transformation and its transformed first frame.
        fsGifDrawable.setFrameTransformation(wrapped, firstFrame);
        return resource;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        wrapped.updateDigest(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TransformationWrapper) {
            TransformationWrapper other = (TransformationWrapper) o;
            return wrapped.equals(other.wrapped);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
