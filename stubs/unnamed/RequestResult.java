// Stand-in for library internals: result of Transformer2.transformRequest.
package unnamed;

public interface RequestResult
{
}
