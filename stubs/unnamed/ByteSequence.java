// Stand-in for library internals: protobuf byte string base of ByteStringLiteral.
package unnamed;

public abstract class ByteSequence
{
}
