/*
 * Holder of a primary list and an optional secondary list, made through an abstract builder that
 * ListBuilder implements; builder() seeds the primary list.
 */
package unnamed;

import java.util.List;

public abstract class ListPair {

    public abstract List getPrimary();

    public abstract List getSecondary();

    public static Builder builder(List primary) {
        ListBuilder builder = new ListBuilder();
        builder.setPrimary(primary);
        return builder;
    }

    public abstract static class Builder {

        public abstract Builder setPrimary(List primary);

        public abstract List getPrimary();

        public abstract Builder setSecondary(List secondary);

        public abstract List getSecondary();

        public abstract ListPair build();

        public ListPair buildWithDefaults() {
            // Both lists pass through Lists.copyOf before build(); a null secondary skips that
            // step and stays null.
            setPrimary(Lists.copyOf(getPrimary()));
            List secondary = getSecondary();
            if (secondary != null) {
                setSecondary(Lists.copyOf(secondary));
            }
            return build();
        }
    }
}
