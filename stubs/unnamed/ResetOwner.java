// Stand-in for library internals: owner whose target ResetTask resets.
package unnamed;

public final class ResetOwner
{
    Object target;
}
