package unnamed;

public abstract class Version implements Comparable<Version> {
    public static final Factory Companion = new Factory(null);

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultsMarker defaultsMarker) {
            this();
        }
    }
}
