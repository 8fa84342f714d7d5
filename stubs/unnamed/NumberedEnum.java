// Stand-in for library internals: protobuf enum with a wire number, as RequestType is one.
package unnamed;

public interface NumberedEnum
{
    int getNumber();
}
