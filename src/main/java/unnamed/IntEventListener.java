/*
 * Callback taking one int per event, with no return value.
 */
package unnamed;

public interface IntEventListener {
    void onEvent(int value);
}
