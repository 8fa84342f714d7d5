/*
 * Callback that receives a failure Status or, on success, a Place.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public interface PlaceFetchCallback {
  void onFailure(Status status);

  void success(Place place);
}
