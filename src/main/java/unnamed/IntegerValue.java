package unnamed;

public abstract class IntegerValue {
    public abstract Integer getValue();

    public static Builder newBuilder() {
        return new IntegerValueImpl.Builder();
    }

    public abstract static class Builder {

        /**
         * Sets the {@link #getValue()} property.
         */
        public abstract Builder setValue(
            Integer value);

        /**
         * Builds a new {@link IntegerValue}.
         */
        public abstract IntegerValue build();
    }
}
