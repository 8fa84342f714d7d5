// Stand-in for library internals: request given to Transformer2.transformRequest.
package unnamed;

public interface RequestData
{
}
