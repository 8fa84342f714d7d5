// Stand-in for library internals: protobuf enum value check; the verifiers of the set implement it.
package unnamed;

public interface ValueVerifier
{
    boolean isValid(int number);
}
