/*
 * Exposes the ViewModelStore held by whoever implements it.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;

public interface ModelStoreOwner {
    public ViewModelStore getViewModelStore();
}
