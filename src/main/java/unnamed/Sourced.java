/*
 * Interface exposing a source handle and whether the implementer is currently active.
 */
package unnamed;

public interface Sourced {
    SourceHandle getSource();

    boolean isActive();
}
