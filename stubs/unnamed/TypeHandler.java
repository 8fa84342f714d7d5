// Stand-in for library internals: handler that CallbackRegistry keeps per type.
package unnamed;

public interface TypeHandler
{
}
