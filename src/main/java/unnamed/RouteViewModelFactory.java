/*
 * ViewModelProvider.Factory that builds a new PlaceAutocompletePresenter from the repository,
 * executor and dispatcher it holds. The CreationExtras and KotlinClass overloads both funnel into
 * the single-argument create, which checks the requested class.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import com.google.android.libraries.places.internal.zzss;

public final class RouteViewModelFactory implements ViewModelProvider.Factory {
    private final AutocompleteClient repository;
    private final zzss executor;
    private final SessionReporter dispatcher;

    public RouteViewModelFactory(
            AutocompleteClient repository,
            zzss executor,
            SessionReporter dispatcher) {
        this.repository = repository;
        this.executor = executor;
        this.dispatcher = dispatcher;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // Either PlaceAutocompletePresenter or AutocompleteBasePresenter passes, and both yield a
        // PlaceAutocompletePresenter; any other class reaches checkArgument as false.
        ParcelChecks.checkArgument(
                modelClass == PlaceAutocompletePresenter.class
                        || modelClass == AutocompleteBasePresenter.class,
                "This factory can only be used to instantiate its enclosing class.");
        return new PlaceAutocompletePresenter(this.repository, this.executor, this.dispatcher, null);
    }

    @Override
    public final ViewModel create(Class modelClass, CreationExtras extras) {
        // The extras are ignored, and creation follows the class check alone.
        return create(modelClass);
    }

    @Override
    public final ViewModel create(KotlinClass modelClass, CreationExtras extras) {
        // The KotlinClass is converted to a Java class first, so the same class check applies.
        return create(KotlinClasses.javaClassOf(modelClass));
    }
}
