/*
 * Abstract base that only combines five interfaces and adds no members of its own.
 */
package unnamed;

public abstract class MultiInterfaceBase implements ValueHolderTarget, ValueHolderSource, ValueHolderListener, ComponentMarker, ServiceMarker {
}
