/*
 * Immutable value object naming an encoding, equal to another exactly when the names are equal.
 */
package unnamed;

public final class Encoding {
    private final String name;

    private Encoding(String str) {
        // A null name is rejected with an exception carrying "name is null".
        if (str == null) {
            NullChecks.throwNpe("name is null");
            throw null;
        }
        this.name = str;
    }

    public static Encoding create(String str) {
        return new Encoding(str);
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public int hashCode() {
        // Mixes the name's hash with a constant; equal names give equal hashes, matching equals.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
