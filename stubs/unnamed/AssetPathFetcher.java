// Stand-in for library internals: loader base of AssetDescriptorLoader that opens and closes an asset by path.
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;

public abstract class AssetPathFetcher
{
    private final AssetManager mAssetManager;
    private final String mAssetPath;

    public AssetPathFetcher(AssetManager assetManager, String assetPath)
    {
        mAssetManager = assetManager;
        mAssetPath = assetPath;
    }

    public abstract Class getDataClass();

    protected abstract void closeResource(Object resource) throws IOException;

    protected abstract Object openResource(AssetManager assetManager, String path) throws IOException;
}
