/*
 * Single-method interface that supplies a ValueHolder.
 */
package unnamed;

public interface ValueHolderSource {
    ValueHolder getValueHolder();
}
