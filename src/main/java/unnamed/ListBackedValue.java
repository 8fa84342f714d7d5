/*
 * Value holding a list of items plus metadata, built through a Builder that builder seeds with the
 * given items using ListBuilderImpl.
 */
package unnamed;

import java.util.List;

public abstract class ListBackedValue implements ValueHolder {

    public abstract List getItems();

    @Override
    public abstract Metadata getMetadata();

    public static Builder builder(List items) {
        ListBuilderImpl builder = new ListBuilderImpl();
        builder.setItems(items);
        return builder;
    }

    public static abstract class Builder {

        abstract Builder setItems(List items);
        public abstract Builder setMetadata(Metadata metadata);
        abstract ListBackedValue buildInternal();

        public ListBackedValue build() {
            // Builds once to read the current items, replaces them with Lists.copyOf of those
            // items, then builds again, so buildInternal runs twice per build and the returned
            // value holds the copyOf result.
            setItems(Lists.copyOf(buildInternal().getItems()));
            return buildInternal();
        }
    }
}
