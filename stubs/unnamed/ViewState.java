// Stand-in for library internals: view state that ActiveState is one of.
package unnamed;

public interface ViewState
{
}
