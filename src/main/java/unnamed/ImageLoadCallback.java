/*
 * Resumes target with the same Outcome of EmptyValue.INSTANCE whether the load fails or succeeds,
 * and returns false from both callbacks.
 */
package unnamed;

import android.graphics.Bitmap;

/** Resumes the waiting handle once an image load fails or finishes. */
public final class ImageLoadCallback implements ImageLoadListener {
    final ResumeHandle target;

    ImageLoadCallback(ResumeHandle imageView) {
        target = imageView;
    }

    @Override
    public final boolean onFailed(LoadException error, Object model, LoadTarget loadTarget, boolean isFirstResource) {
        ResumeHandle imageView = target;
        // Only an active handle is resumed; once it is inactive, the callback does nothing.
        if (imageView.isActive()) {
            Outcome.Companion companion = Outcome.COMPANION;
            imageView.resume(Outcome.of(EmptyValue.INSTANCE));
        }
        return false;
    }

    @Override
    public final boolean onReady(Object resource, Object model, LoadTarget loadTarget, DataOrigin dataSource, boolean isFirstResource) {
        // The cast throws ClassCastException if the resource is not a Bitmap, before target is
        // touched.
        Bitmap bitmap = (Bitmap) resource;

        ResumeHandle imageView = target;
        if (imageView.isActive()) {
            Outcome.Companion companion = Outcome.COMPANION;
            imageView.resume(Outcome.of(EmptyValue.INSTANCE));
        }
        return false;
    }
}
