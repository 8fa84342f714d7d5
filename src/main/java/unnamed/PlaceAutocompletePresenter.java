/*
 * Drives an autocomplete screen and publishes each outcome as an AutocompleteState through a
 * live-data holder that skips equal states. Each query change posts a request to the main-thread
 * handler 100 ms later and replaces any earlier pending request. Selecting a prediction either
 * publishes a result at once or fetches the place first, depending on the client mode. A session
 * object is notified through its methods as queries, focus, selections and errors occur, and it is
 * passed to the reporter when cancelSession runs.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.internal.zzss;

import java.util.List;

public final class PlaceAutocompletePresenter extends AutocompleteBasePresenter {
   /**
    * Runs on the main looper, so delayed requests and their removal happen on the UI thread.
    */
   private final Handler handler = new Handler(Looper.getMainLooper());
   private final AutocompleteClient client;
   private final SessionReporter sessionReporter;
   private final MutableStateLiveData state = new MutableStateLiveData();
   private final zzss session;
   /**
    * Holds the last posted prediction request, so that a newer query or cancelSession can remove
    * it before it runs.
    */
   private Runnable pendingRequest;

   PlaceAutocompletePresenter(AutocompleteClient client, zzss session, SessionReporter sessionReporter, byte[] extra) {
      this.client = client;
      this.session = session;
      this.sessionReporter = sessionReporter;
   }

   // Publishes the new state only when it differs from the current one.
   private final void setState(AutocompleteState newState) {
      MutableStateLiveData state = this.state;
      if (!newState.equals(state.e())) {
         state.n(newState);
      }
   }

   /**
    * Keeps the Status carried by a StatusException, and turns any other exception into status code
    * 13 with the exception's message.
    */
   private static Status toStatus(Exception exception) {
      Status status;
      if (exception instanceof StatusException) {
         status = ((StatusException) exception).getStatus();
      } else {
         status = new Status(13, exception.getMessage());
      }

      return status;
   }

   /**
    * True when status.E0() holds or the code is 9011 or 9012; callers then publish fatalError
    * instead of a per-query or per-prediction error.
    */
   private static boolean isRetryable(Status status) {
      boolean result;
      if (!status.E0() && status.w() != 9012 && status.w() != 9011) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   protected final void cancelSession() {
      try {
         this.client.cancelRequests();
         this.handler.removeCallbacks(this.pendingRequest);
         zzss session = this.session;
         session.P();
         this.sessionReporter.report(session);
      } catch (Error | RuntimeException e) {
         ErrorReporter.report(e);
         throw e;
      }
   }

   @Override
   public final androidx.lifecycle.p getState() {
      return this.state;
   }

   @Override
   public final void onDismiss() {
      this.session.g();
   }

   @Override
   public final void clearQuery() {
      this.session.f();
      // Goes through the empty-query path, which cancels client requests and publishes the cleared
      // state.
      requestPredictions("", 0);
   }

   @Override
   public final void retryPredictions(String query, int position) {
      this.client.cancelRequests();
      requestPredictions(query, position);
      // Set after requestPredictions so that it replaces the loading state that call has just
      // published.
      this.setState(AutocompleteState.retrying());
   }

   @Override
   public final void onFocusGained() {
      this.session.h();
   }

   @Override
   public final void onFocusLost() {
      this.session.i();
   }

   @Override
   public final void onPause() {
      this.client.pause();
   }

   @Override
   public final void onResume() {
      this.client.resume();
   }

   @Override
   public final void onRestoreState(Bundle bundle) {
      // Only a fresh start with no saved bundle resets to the initial state, and a restored bundle
      // leaves the state as it is.
      if (bundle == null) {
         this.state.n(AutocompleteState.initial());
      }

   }

   @Override
   public final void onSessionEnded() {
      this.session.N();
      this.setState(AutocompleteState.ended());
   }

   @Override
   public final void requestPredictions(String query, int position) {
      this.session.e(query);
      Runnable pending = this.pendingRequest;
      if (pending != null) {
         this.handler.removeCallbacks(pending);
      }

      // An empty query is never sent: in-flight requests are cancelled and the cleared state is
      // shown at once.
      if (query.isEmpty()) {
         this.client.cancelRequests();
         this.setState(AutocompleteState.cleared());
         return;
      }

      // The request runs 100 ms later, so rapid typing sends only the last query, because each
      // call removes the previous runnable above.
      Runnable runnable = this.pendingRequest = () -> this.client.findPredictions(query, position).b(task -> {
         // When task.n() holds, the result is ignored and no state is published.
         if (task.n()) {
            return;
         }
         Exception exception = task.l();
         if (exception == null) {
            this.session.R();
            List predictions = ((PredictionsResponse) task.m()).getPredictions();
            if (predictions.isEmpty()) {
               this.setState(AutocompleteState.noPredictions(query));
               return;
            }
            this.setState(AutocompleteState.predictions(predictions));
            return;
         }
         String message = exception.getMessage();
         // A throttling message only notifies the session and publishes nothing, so the loading
         // state stays.
         if (message != null && message.contains("Too many concurrent requests")) {
            this.session.U();
            return;
         }
         this.session.S();
         Status status = toStatus(exception);
         // For example, code 9012 goes to fatalError, while code 13 from a plain exception with
         // E0() false becomes a predictionsError tied to the query.
         if (isRetryable(status)) {
            this.setState(AutocompleteState.fatalError(status));
            return;
         }
         this.setState(AutocompleteState.predictionsError(query, status));
      });
      this.handler.postDelayed(runnable, 100L);
      // Loading is published right after posting, before the delayed request runs.
      this.setState(AutocompleteState.loading());
   }

   @Override
   public final void selectPrediction(AutocompletePrediction prediction, int position) {
      zzss session = this.session;
      session.M(position);
      AutocompleteClient client = this.client;
      // In this mode nothing is fetched: a Place built from prediction.e() alone is published as
      // selected.
      if (client.getMode() == AutocompleteMode.PLACES_UI_KIT) {
         Place.a builder = Place.c();
         builder.F(prediction.e());
         Place place = builder.a();
         session.c();
         this.setState(AutocompleteState.placeSelected(place));
         return;
      }
      // This mode publishes the prediction itself together with session.v(), without a fetch.
      if (client.getMode() == AutocompleteMode.ONE_PLATFORM_AUTOCOMPLETE_WIDGET) {
         session.c();
         this.setState(AutocompleteState.predictionSelected(prediction, session.v()));
         return;
      }
      z81 task = client.fetchPlace(prediction);
      // Loading is published only when task.o() is false.
      if (!task.o()) {
         this.setState(AutocompleteState.loading());
      }

      task.b(result -> {
         if (result.n()) {
            return;
         }
         Exception exception = result.l();
         zzss activeSession = this.session;
         if (exception == null) {
            activeSession.c();
            this.setState(AutocompleteState.placeSelected(((PlaceResponse) result.m()).getPlace()));
            return;
         }
         // Errors take the same fatal-or-specific split as predictions, with the specific error
         // tied to the prediction.
         activeSession.d();
         Status status = toStatus(exception);
         if (isRetryable(status)) {
            this.setState(AutocompleteState.fatalError(status));
            return;
         }
         this.setState(AutocompleteState.placeError(prediction, status));
      });
   }
}
