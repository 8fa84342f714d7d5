/*
 * A DeclarationHolder that also reports a Class through getType.
 */
package unnamed;

public interface ClassProvider
extends DeclarationHolder {
    public Class getType();
}
