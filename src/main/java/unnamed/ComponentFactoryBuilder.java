/*
 * Gathers a Context, AutocompleteMode settings and an optional TimeSource, and build then passes
 * all three to a new AutocompleteComponentImpl.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

final class ComponentFactoryBuilder implements ComponentBuilder {
    private Context context;
    private AutocompleteMode settings;
    private TimeSource timeSource;

    ComponentFactoryBuilder(byte[] ignored) {
    }

    @Override
    public final AutocompleteComponent build() {
        // Context and settings must both be set before build, and BuilderChecks.requireSet checks
        // each one against its class.
        BuilderChecks.requireSet(this.context, Context.class);
        BuilderChecks.requireSet(this.settings, AutocompleteMode.class);
        return new AutocompleteComponentImpl(this.context, this.settings, this.timeSource);
    }

    @Override
    public final ComponentBuilder setContext(Context context) {
        Objects.requireNonNull(context);
        this.context = context;
        return this;
    }

    @Override
    public final ComponentBuilder setSettings(AutocompleteMode settings) {
        Objects.requireNonNull(settings);
        this.settings = settings;
        return this;
    }

    @Override
    public final ComponentBuilder setTimeSource(TimeSource timeSource) {
        // Unlike the other setters this one has no null check, so null is accepted and build
        // passes it straight through.
        this.timeSource = timeSource;
        return this;
    }
}
