// Stand-in for library internals: base class of AbstractBaseOptions.
package unnamed;

public abstract class BaseOptions
{
}
