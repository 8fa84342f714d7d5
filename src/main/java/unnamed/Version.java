/*
 * Comparable base type with a Companion holding a Factory, whose public constructor takes a
 * DefaultConstructorMarker and calls the private one.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Version implements Comparable<Version> {
    public static final Factory Companion = new Factory(null);

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultsMarker) {
            this();
        }
    }
}
