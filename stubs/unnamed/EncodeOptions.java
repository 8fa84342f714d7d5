// Stand-in for library internals: options passed to FileEncoder.encode.
package unnamed;

public interface EncodeOptions
{
}
