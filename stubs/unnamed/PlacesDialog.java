// Stand-in for library internals: dialog that DismissClickListener dismisses.
package unnamed;

public interface PlacesDialog
{
    void dismiss();
}
