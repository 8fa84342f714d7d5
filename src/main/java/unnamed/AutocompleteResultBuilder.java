/*
 * Collects the fields of an autocomplete state through chained setters, each returning this
 * builder, and build then turns them into an AutocompleteStateValue. Only the type is required,
 * and every other field may stay null.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

final class AutocompleteResultBuilder extends AutocompleteStateBuilder {
    private String query;
    private FrozenList types;
    private Place place;
    private AutocompletePrediction prediction;
    private AutocompleteSessionToken sessionToken;
    private Status status;
    /**
     * Zero doubles as "not set" because an int field starts at 0, so setType(0) also counts as
     * missing.
     */
    private int type;

    @Override
    public final AutocompleteStateBuilder setQuery(String query) {
        this.query = query;
        return this;
    }

    @Override
    public final AutocompleteStateBuilder setPredictions(List types) {
        // The prediction list is stored in the field types after passing through
        // FrozenList.copyOf, and null is kept as null rather than converted.
        this.types = types == null ? null : FrozenList.copyOf(types);
        return this;
    }

    @Override
    public final AutocompleteStateBuilder setPlace(Place place) {
        this.place = place;
        return this;
    }

    @Override
    public final AutocompleteStateBuilder setPrediction(AutocompletePrediction prediction) {
        this.prediction = prediction;
        return this;
    }

    @Override
    public final AutocompleteStateBuilder setSessionToken(AutocompleteSessionToken sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }

    @Override
    public final AutocompleteStateBuilder setStatus(Status status) {
        this.status = status;
        return this;
    }

    @Override
    public final AutocompleteState build() {
        int type = this.type;
        AutocompleteState emptyState = null;
        // Example: after setType(2), build returns a new state carrying all seven fields. If
        // setType was never called, type is 0, ErrorLogger.report is called and, once it returns,
        // the result is null.
        if (type != 0) {
            emptyState = new AutocompleteStateValue(type, this.query, this.types, this.place, this.prediction, this.sessionToken, this.status, null);
        } else {
            ErrorLogger.report("Missing required properties: type");
        }
        return emptyState;
    }

    public final AutocompleteStateBuilder setType(int type) {
        this.type = type;
        return this;
    }
}
