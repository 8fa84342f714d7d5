/*
 * Wraps an AppViewModelCreator so InstanceFactories can supply it as an InstanceProvider; create
 * passes the Application straight to the delegate.
 */
package unnamed;

import android.app.Application;

public final class ViewModelFactoryProvider {
    private final AppViewModelCreator delegate;

    ViewModelFactoryProvider(AppViewModelCreator delegate) {
        this.delegate = delegate;
    }

    public static InstanceProvider provideFactory(AppViewModelCreator delegate) {
        return InstanceFactories.of(new ViewModelFactoryProvider(delegate));
    }

    public final AppViewModel create(Application application) {
        return delegate.create(application);
    }
}
