/*
 * DataLoader that handles java.net.URL models by wrapping each one in a RemoteUrl and passing the
 * request to a delegate loader. Its Factory gets that delegate from the registry as the loader
 * from RemoteUrl to InputStream.
 */
package unnamed;

import java.io.InputStream;
import java.net.URL;

public class UrlLoader
implements DataLoader {
    private final DataLoader delegate;

    public UrlLoader(DataLoader loader) {
        this.delegate = loader;
    }

    @Override
    public boolean handles(Object object) {
        // The model is cast to URL, so a model of any other type throws ClassCastException here;
        // handlesUrl accepts every URL unless a subclass overrides it.
        return this.handlesUrl((URL)object);
    }

    @Override
    public DataLoader.LoadData buildLoadData(Object object, int n, int n2, LoadOptions options) {
        return this.buildLoadDataInternal((URL)object, n, n2, options);
    }

    public DataLoader.LoadData buildLoadDataInternal(URL url, int n, int n2, LoadOptions options) {
        return this.delegate.buildLoadData(new RemoteUrl(url), n, n2, options);
    }

    public boolean handlesUrl(URL url) {
        return true;
    }

    public static class Factory
    implements DataLoaderFactory {
        @Override
        public DataLoader build(LoaderRegistry registry) {
            return new UrlLoader(registry.build(RemoteUrl.class, InputStream.class));
        }
    }
}
