/*
 * Binds the AssetPathFetcher hooks to AssetFileDescriptor: openResource opens the given path with
 * AssetManager.openFd, getDataClass reports AssetFileDescriptor, and closeResource closes whatever
 * openResource returned.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetDescriptorLoader extends AssetPathFetcher {

    protected void closeDescriptor(AssetFileDescriptor descriptor) throws IOException {
        descriptor.close();
    }

    @Override
    public Class getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    protected void closeResource(Object resource) throws IOException {
        // The cast assumes the resource came from openResource, so any other type raises
        // ClassCastException before close is reached.
        this.closeDescriptor((AssetFileDescriptor) resource);
    }

    @Override
    protected AssetFileDescriptor openResource(AssetManager manager, String path) throws IOException {
        return manager.openFd(path);
    }

    public AssetDescriptorLoader(AssetManager manager, String path) {
        super(manager, path);
    }
}
