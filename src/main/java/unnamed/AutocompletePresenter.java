/*
 * Drives an autocomplete screen: query strings become prediction requests, and every outcome
 * becomes an AutocompleteState pushed into one live-data object that observers read through
 * getResults. Each request is posted on a main-looper Handler with a 100 ms delay, and a newer
 * query removes the earlier pending post. Selecting a prediction either publishes a result at once
 * or fetches place details first, depending on the client's mode. Lifecycle callbacks forward to
 * the session object, and onDestroy cancels requests and removes the pending post before handing
 * the session to the reporter.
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

public final class AutocompletePresenter extends AutocompleteBasePresenter {

    /**
     * Supplies prediction and place requests, the selection mode, request cancellation and view
     * detachment.
     */
    private final AutocompleteClient uiConfig;
    private final zzss sessionClient;
    private final SessionReporter eventLogger;
    private final MutableStateLiveData liveResults = new MutableStateLiveData();
    /**
     * Bound to the main looper, so each delayed fetch starts on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last posted fetch, kept so a newer query or onDestroy can remove it before it runs.
     */
    private Runnable pendingRequest;

    public AutocompletePresenter(AutocompleteClient client, zzss session, SessionReporter reporter) {
        this.uiConfig = client;
        this.sessionClient = session;
        this.eventLogger = reporter;
    }

    // Cancelled requests and the 9011/9012 status codes end in an error state.
    private static boolean isRetryable(Status resultSender) {
        return resultSender.E0() || resultSender.w() == 9012 || resultSender.w() == 9011;
    }

    private void publishState(AutocompleteState state) {
        // Publishes through n only when the state differs, by equals, from what e returns; an
        // equal state is dropped.
        if (!state.equals(this.liveResults.e())) {
            this.liveResults.n(state);
        }
    }

    private static Status toStatus(Exception exc) {
        // A StatusException keeps its own status; any other exception becomes a new Status with
        // code 13 and the exception's message.
        if (exc instanceof StatusException) {
            return ((StatusException) exc).getStatus();
        }
        return new Status(13, exc.getMessage());
    }

    @Override
    public final void requestPredictions(final String str, final int i) {
        zzss session = this.sessionClient;
        session.e(str);

        // Removing the earlier post means only the latest query inside the delay is fetched: "ca",
        // then "caf" 60 ms later, leads to one request, for "caf".
        Runnable runnable = this.pendingRequest;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }

        // An empty query skips the delay: in-flight requests are cancelled and the empty-query
        // state is published at once, with no loading state.
        if (str.isEmpty()) {
            this.uiConfig.cancelPendingRequests();
            publishState(AutocompleteState.emptyQuery());
            return;
        }

        // Requests are debounced: a newer query cancels the pending one.
        Runnable runnable2 = () -> {
            this.uiConfig.findPredictions(str, i).addOnCompleteListener(task -> {
                // A cancelled task publishes nothing, leaving the current state as it is.
                if (task.isCanceled()) {
                    return;
                }
                Exception exception = task.getException();
                if (exception == null) {
                    this.sessionClient.R();
                    List predictions = ((PredictionsResponse) task.getResult()).getPredictions();
                    // A successful empty list yields the no-predictions state, which keeps the
                    // query string; a non-empty list yields the predictions state.
                    if (predictions.isEmpty()) {
                        this.publishState(AutocompleteState.noPredictions(str));
                        return;
                    } else {
                        this.publishState(AutocompleteState.withPredictions(predictions));
                        return;
                    }
                }

                String message = exception.getMessage();
                // The message is matched as text; the call returns after U without publishing, so
                // the loading state stays.
                if (message != null && message.contains("Too many concurrent requests")) {
                    this.sessionClient.U();
                    return;
                }

                this.sessionClient.S();
                Status status = toStatus(exception);
                // isRetryable picks the error state that carries only the status; other failures
                // keep the query alongside the status.
                if (isRetryable(status)) {
                    this.publishState(AutocompleteState.errorState(status));
                } else {
                    this.publishState(AutocompleteState.predictionsError(str, status));
                }
            });
        };
        // The fetch is posted first and loading published right after, so observers see loading
        // during the wait and the request.
        this.pendingRequest = runnable2;
        this.handler.postDelayed(runnable2, 100L);
        publishState(AutocompleteState.loading());
    }

    @Override
    public final void onAttach() {
        this.sessionClient.h();
    }

    @Override
    public final void onCreated() {

    }

    @Override
    public final void onClear() {
        this.sessionClient.f();
        // Clears through the empty-query path, which removes any pending post, cancels requests
        // and publishes the empty-query state.
        requestPredictions("", 0);
    }

    @Override
    protected final void onDestroy() {
        try {
            // Requests are cancelled and the pending post removed before P is called and the
            // session is passed to the reporter.
            this.uiConfig.cancelPendingRequests();
            this.handler.removeCallbacks(this.pendingRequest);
            zzss session = this.sessionClient;
            session.P();
            this.eventLogger.logSession(session);
        } catch (Error | RuntimeException e) {
            ErrorReporter.report(e);
            throw e;
        }
    }

    @Override
    public final void onDestroyView() {
        this.uiConfig.detachView();
    }

    @Override
    public final void onDetach() {
        this.sessionClient.i();
    }

    @Override
    public final void onPredictionSelected(AutocompletePrediction autocompletePrediction, int i) {
        zzss session = this.sessionClient;
        session.M(i);
        // The two named modes publish a result at once; any other mode fetches the place for the
        // prediction first.
        if (this.uiConfig.getMode() == AutocompleteMode.PLACES_UI_KIT) {
            Place.a builder = Place.c();
            builder.F(autocompletePrediction.e());
            Place place = builder.a();
            session.c();
            publishState(AutocompleteState.placeSelected(place));
        } else if (this.uiConfig.getMode() == AutocompleteMode.ONE_PLATFORM_AUTOCOMPLETE_WIDGET) {
            session.c();
            publishState(AutocompleteState.predictionSelected(autocompletePrediction, session.v()));
        } else {
            final PendingTask placeTask = this.uiConfig.fetchPlace(autocompletePrediction);
            // Loading is published only while the fetch is still running; a task already complete
            // goes straight to its listener.
            if (!placeTask.isComplete()) {
                publishState(AutocompleteState.loading());
            }
            placeTask.addOnCompleteListener(task -> {
                if (task.isCanceled()) {
                    return;
                }
                Exception exception = task.getException();
                zzss currentSession = AutocompletePresenter.this.sessionClient;
                if (exception == null) {
                    currentSession.c();
                    AutocompletePresenter.this.publishState(AutocompleteState.placeSelected(((DetailsResponse) task.getResult()).getPlace()));
                    return;
                }
                // On failure d is called, and the status is split between the status-only error
                // state and the place error that keeps the prediction.
                currentSession.d();
                Status status = AutocompletePresenter.toStatus(exception);
                if (AutocompletePresenter.isRetryable(status)) {
                    AutocompletePresenter.this.publishState(AutocompleteState.errorState(status));
                    return;
                }
                AutocompletePresenter.this.publishState(AutocompleteState.placeError(autocompletePrediction, status));
            });
        }
    }

    @Override
    public final void onReset() {
        this.sessionClient.N();
        publishState(AutocompleteState.resetState());
    }

    @Override
    public final void onStart() {
        this.sessionClient.g();
    }

    @Override
    public final void onQuerySubmitted(String str, int i) {
        // In-flight requests are cancelled and the delayed fetch restarted; the submitted state
        // then replaces the loading state requestPredictions just published.
        this.uiConfig.cancelPendingRequests();
        requestPredictions(str, i);
        publishState(AutocompleteState.querySubmitted());
    }

    @Override
    public final androidx.lifecycle.p getResults() {
        return this.liveResults;
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
        // With no saved bundle the initial state is set through n directly, skipping
        // publishState's equality check; with a bundle nothing is set here.
        if (bundle == null) {
            this.liveResults.n(AutocompleteState.initial());
        }
    }
}
