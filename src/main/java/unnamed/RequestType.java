/*
 * Request kinds with fixed numbers. getNumber returns the number, and toString prints it instead
 * of the name, so SEARCH_NEARBY_REQUEST shows as 2.
 */
package unnamed;

public enum RequestType implements NumberedEnum
{
    UNDEFINED(0),
    SEARCH_BY_TEXT_REQUEST(1),
    SEARCH_NEARBY_REQUEST(2);

    private final int value;

    private RequestType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.value);
    }
}
