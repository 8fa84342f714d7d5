// Stand-in for library internals: protobuf list marker of AbstractRandomList.
package unnamed;

public interface ProtoList
{
}
