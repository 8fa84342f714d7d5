/*
 * Abstract fluent builder for autocomplete options: every setter returns the builder, so calls can
 * be chained, and build() ends the chain with a zzrn result. The abstract methods fix only the
 * signatures, so call order, defaults and validation are left to subclasses.
 */
package unnamed;

import com.google.android.libraries.places.internal.zzrn;
import com.google.android.libraries.places.internal.zzsx;
import com.google.android.libraries.places.internal.zztf;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public abstract class AutocompleteOptionsBuilder {

    public abstract AutocompleteOptionsBuilder setPlaceFields(zztf placeFields);

    public abstract AutocompleteOptionsBuilder setMode(AutocompleteActivityMode mode);

    public abstract AutocompleteOptionsBuilder setCountries(List countries);

    public abstract AutocompleteOptionsBuilder setLocationBias(zzsx locationBias);

    public abstract AutocompleteOptionsBuilder setTypeFilters(List typeFilters);

    public abstract AutocompleteOptionsBuilder setMaxResults(int maxResults);

    public abstract AutocompleteOptionsBuilder setRequestCode(int requestCode);

    public abstract AutocompleteOptionsBuilder setStrictBounds(boolean strictBounds);

    /**
     * The zzrn returned here is whatever the subclass assembles from the values set earlier.
     */
    public abstract zzrn build();
}
