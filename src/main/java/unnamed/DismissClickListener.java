/*
 * Click listener that dismisses the PlacesDialog it was created with, whichever view was clicked.
 */
package unnamed;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

  private final PlacesDialog owner;

  DismissClickListener(PlacesDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.dismiss();
  }
}
