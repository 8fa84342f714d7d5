/*
 * View model for searching place reviews and media. Searches run as coroutines in the view model's
 * scope; starting one cancels the previous job of the same kind. The collaborators this class
 * creates and hands itself to can reach its private state through static accessors.
 * onReviewsLoaded and onReviewsError write the review state values, which the constructor combines
 * into two derived flows. Two startup coroutines are launched from the constructor.
 */
package unnamed;

import android.app.Application;
import android.net.Uri;

import com.google.android.libraries.places.api.model.AuthorAttribution;
import com.google.android.libraries.places.api.model.Review;
import com.google.android.libraries.places.api.model.zzdg;
import com.google.android.libraries.places.api.model.zzig;
import com.google.android.libraries.places.api.model.zzii;
import com.google.android.libraries.places.widget.model.SearchMediaOptions;
import com.google.android.libraries.places.widget.model.SearchReviewsOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ReviewSearchViewModel extends BaseSearchViewModel {
  /**
   * Receives the converted review collection in onReviewsLoaded; null until then.
   */
  private final MutableValueState queryState;
  /**
   * Starts FALSE; searchReviews sets it false and onReviewsError sets it TRUE.
   */
  private final MutableValueState loadingState;
  /**
   * Job of the running reviews search; cancelled when a new reviews search starts.
   */
  private CancellableJob reviewsJob;
  private SearchReviewsOptions reviewsOptions;
  /**
   * Receives the exception in onReviewsError and is cleared in onReviewsLoaded.
   */
  private final MutableStateLiveData errorLiveData;
  private final MutableStateLiveData reviewsLiveData;
  private final androidx.lifecycle.p reviewsResult;
  private final androidx.lifecycle.p reviewsFlow;
  private final MutableValueState placeState;
  /**
   * Options of the last successful reviews load; set to null on error.
   */
  private final MutableValueState optionsState;
  private final MutableValueState mediaState;
  private final MutableValueState mediaOptionsState;
  private CancellableJob mediaSearchJob;
  private String mediaQuery;
  private final MutableStateLiveData mediaLiveData;
  private final MutableStateLiveData mediaResultLiveData;
  private final androidx.lifecycle.p mediaResult;
  private final MutableStateLiveData loadingLiveData;
  private final MutableValueState reviewsOptionsState;
  private final androidx.lifecycle.p reviewsFlowLiveData;
  private final PlacesRepository repository;
  private String reviewsQuery;

  public ReviewSearchViewModel(
      Application application,
      PlacesRepository placesRepository,
      SessionReporter sessionReporter,
      UriResolver uriResolver,
      DispatcherProvider coroutineDispatcher) {
    // Each getClass call throws NullPointerException for a null argument before the superclass is
    // built.
    application.getClass();
    placesRepository.getClass();
    sessionReporter.getClass();
    uriResolver.getClass();
    coroutineDispatcher.getClass();

    super(
        application,
        placesRepository,
        sessionReporter,
        uriResolver,
        coroutineDispatcher);

    repository = placesRepository;
    queryState = ValueStates.create(null);
    placeState = ValueStates.create(null);
    loadingState = ValueStates.create(Boolean.FALSE);
    optionsState = ValueStates.create(null);

    errorLiveData = new MutableStateLiveData();
    reviewsLiveData = new MutableStateLiveData();
    // Exposes the same LiveData object as reviewsLiveData, not a copy.
    reviewsResult = reviewsLiveData;

    // Recombines through ReviewsStateMapper whenever the review collection, options or loading
    // state changes.
    reviewsFlow = androidx.lifecycle.e.c(FlowOperators.combine3(
      queryState,
      optionsState,
      loadingState,
      new ReviewsStateMapper(this, application, null)
    ), null, 0L, 3, null);

    mediaOptionsState = ValueStates.create(null);
    mediaLiveData = new MutableStateLiveData();
    // Starts with FALSE; searchMedia calls n(true) on it before launching.
    MutableStateLiveData ml = new MutableStateLiveData(Boolean.FALSE);
    loadingLiveData = ml;
    mediaResultLiveData = new MutableStateLiveData();
    mediaResult = mediaResultLiveData;
    mediaState = ValueStates.create(null);
    reviewsOptionsState = ValueStates.create(null);

    // Combines the base LiveData with the review collection, mediaState, optionsState and
    // loadingState through MediaStateMapper, and distinctUntilChanged drops consecutive equal
    // results.
    this.reviewsFlowLiveData = androidx.lifecycle.e.c(
        FlowOperators.distinctUntilChanged(
            FlowOperators.combine5(androidx.lifecycle.e.a(getBaseLiveData()), queryState, mediaState, optionsState, loadingState, new MediaStateMapper(null))
        ), null, 0L, 3, null
    );

    // Binds loadingLiveData to mediaLiveData through the superclass binder.
    this.getLiveDataBinder().bind(this.loadingLiveData, this.mediaLiveData);

    // Both startup coroutines launch in the view model's scope as soon as it is built, before any
    // search.
    CoroutineLaunchers.launch(ViewModelScopes.of(this), null, null, new StartupCollector(this, null), 3, null);
    CoroutineLaunchers.launch(ViewModelScopes.of(this), null, null, new StartupObserver(this, null), 3, null);
  }

  /**
   * Static accessors like this one read or write private fields directly, with no validation.
   */
  public static final String getMediaQuery(ReviewSearchViewModel viewModel) {
    return viewModel.mediaQuery;
  }

  public static final void setMediaQuery(ReviewSearchViewModel viewModel, String query) {
    viewModel.mediaQuery = query;
  }

  public static final void searchMedia(ReviewSearchViewModel viewModel, String query, SearchMediaOptions options) {
    // Cancels any running media search first, so only the latest request keeps running.
    CancellableJob previousJob = viewModel.mediaSearchJob;
    if(previousJob != null) {
      CancellableJob.cancel(previousJob, null, 1, null);
    }

    viewModel.loadingLiveData.n(true);
    // The new job replaces the stored reference, so the next call cancels this one.
    viewModel.mediaSearchJob = CoroutineLaunchers.launch(ViewModelScopes.of(viewModel), null, null, new SearchMediaTask(query, options, viewModel, null), 3, null);
  }

  public static final PlacesRepository getRepository(ReviewSearchViewModel viewModel) {
    return viewModel.repository;
  }

  public static final void onReviewsLoaded(ReviewSearchViewModel viewModel, List results, SearchReviewsOptions options) {
    // A result becomes a Review only if it has content, an integer rating, an author and a
    // non-empty author name; any other result is dropped. For example, three results where the
    // second has no rating give a two-element collection.
    Collection reviews = new ArrayList<>();
    Iterator iterator = results.iterator();
    while (iterator.hasNext()) {
      Review review = null;
      zzig content = ((zzii) iterator.next()).c();
      if (content != null) {
        Integer rating = content.e();
        if (rating != null) {
          // The integer rating is widened to double because the Review factory takes a double.
          double value = rating.intValue();
          zzdg author = content.d();
          if (author != null) {
            String authorName = author.c();
            // Entries without an author name are skipped.
            if (authorName != null && authorName.length() != 0) {
              AuthorAttribution.a attributionBuilder = AuthorAttribution.c(authorName);
              attributionBuilder.c(author.e());
              attributionBuilder.b(author.f());
              AuthorAttribution attribution = attributionBuilder.a();
              Review.a reviewBuilder = Review.c(value, attribution);
              reviewBuilder.h(content.f());
              reviewBuilder.i(content.g());
              reviewBuilder.d(content.h());
              reviewBuilder.e(content.i());
              reviewBuilder.g(content.j());
              reviewBuilder.j(content.p());
              // Each optional URI is parsed only when present; a null skips that builder call.
              String firstUri = content.m();
              if (firstUri != null) {
                reviewBuilder.c(Uri.parse(firstUri));
              }
              String secondUri = content.n();
              if (secondUri != null) {
                reviewBuilder.b(Uri.parse(secondUri));
              }
              review = reviewBuilder.a();
            }
          }
        }
      }
      if (review != null) {
        reviews.add(review);
      }
    }
    // Publishes the reviews, then clears the error, then records the options used.
    viewModel.queryState.setValue(reviews);
    viewModel.errorLiveData.n(null);
    viewModel.optionsState.setValue(options);
  }

  public static final MutableStateLiveData getReviewsLiveData(ReviewSearchViewModel viewModel) {
    return viewModel.reviewsLiveData;
  }

  public static final void onReviewsError(ReviewSearchViewModel viewModel, String query, Exception exception) {
    // On failure: stores the exception, sets loadingState TRUE, clears the options, then hands
    // reviewsLiveData an ErrorResults value built from the query, 0 and the exception.
    viewModel.errorLiveData.n(exception);
    viewModel.loadingState.setValue(Boolean.TRUE);
    viewModel.optionsState.setValue(null);
    viewModel.reviewsLiveData.l(ErrorResults.of(query, 0, exception));
  }

  public static final MutableStateLiveData getMediaLiveData(ReviewSearchViewModel viewModel) {
    return viewModel.mediaLiveData;
  }

  public static final MutableStateLiveData getMediaResultLiveData(ReviewSearchViewModel viewModel) {
    return viewModel.mediaResultLiveData;
  }

  public static final MutableStateLiveData getLoadingLiveData(ReviewSearchViewModel viewModel) {
    return viewModel.loadingLiveData;
  }

  public static final androidx.lifecycle.p getSuperFlow(ReviewSearchViewModel viewModel) {
    // Returns the superclass base LiveData through the private helper below.
    return viewModel.callSuperBaseLiveData();
  }

  public static final MutableValueState getMediaState(ReviewSearchViewModel viewModel) {
    return viewModel.mediaState;
  }

  public static final String getReviewsQuery(ReviewSearchViewModel viewModel) {
    return viewModel.reviewsQuery;
  }

  public static final SearchReviewsOptions getReviewsOptions(ReviewSearchViewModel viewModel) {
    return viewModel.reviewsOptions;
  }

  public static final void setReviewsQuery(ReviewSearchViewModel viewModel, String query) {
    viewModel.reviewsQuery = query;
  }

  public static final void setReviewsOptions(ReviewSearchViewModel viewModel, SearchReviewsOptions options) {
    viewModel.reviewsOptions = options;
  }

  public static final void searchReviews(ReviewSearchViewModel viewModel, String query, SearchReviewsOptions options) {
    // Same cancel-then-launch pattern as searchMedia; loadingState is set false before the new
    // task starts.
    CancellableJob previousJob = viewModel.reviewsJob;
    if(previousJob != null) {
      CancellableJob.cancel(previousJob, null, 1, null);
    }

    viewModel.loadingState.setValue(false);
    viewModel.reviewsJob = CoroutineLaunchers.launch(ViewModelScopes.of(viewModel), null, null, new SearchReviewsTask(query, viewModel, options, null), 3, null);
  }

  public static final MutableValueState getReviewsOptionsState(ReviewSearchViewModel viewModel) {
    return viewModel.reviewsOptionsState;
  }

  // Lets the static accessor reach the superclass implementation.
  private androidx.lifecycle.p callSuperBaseLiveData() {
    return super.getBaseLiveData();
  }
}
