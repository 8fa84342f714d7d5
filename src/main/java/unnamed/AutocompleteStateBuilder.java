/*
 * Abstract builder for AutocompleteState: each setter returns the builder so calls can be chained,
 * and build produces the state from whatever was set.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public abstract class AutocompleteStateBuilder {
    public abstract AutocompleteStateBuilder setQuery(String str);

    public abstract AutocompleteState build();

    /**
     * Accepts null, so a state can be built with no predictions list.
     */
    public abstract AutocompleteStateBuilder setPredictions(@Nullable List list);

    public abstract AutocompleteStateBuilder setPlace(Place place);

    public abstract AutocompleteStateBuilder setPrediction(AutocompletePrediction autocompletePrediction);

    public abstract AutocompleteStateBuilder setSessionToken(AutocompleteSessionToken autocompleteSessionToken);

    public abstract AutocompleteStateBuilder setStatus(Status status);
}
