// Stand-in for library internals: response passed through Transformer2.transformResponse.
package unnamed;

public interface ResponseData
{
}
