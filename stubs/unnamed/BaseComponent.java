// Stand-in for library internals: base class of AbstractBaseComponent.
package unnamed;

public abstract class BaseComponent
{
}
