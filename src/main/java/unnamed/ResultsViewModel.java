/*
 * Derives a fixed set of per-item photo states, a result count and a search mode from two LiveData
 * sources, a loading flag and a prediction list, which setSources installs. The constructor makes
 * three item slots through ensureItems; each slot is a MediatorLiveData fed by its own
 * SettableLiveData photo source and by the current shared sources, and any change reruns bindItem
 * for that slot. setSources detaches the old shared sources everywhere before attaching the new
 * ones.
 */
package unnamed;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.google.android.libraries.places.api.model.zzdd;
import com.google.android.libraries.places.api.model.zzde;
import com.google.android.libraries.places.api.model.zzhx;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ResultsViewModel implements ResultsSource {
    private final MediatorLiveData countLiveData;
    /**
     * countView is the same object as countLiveData, typed as plain LiveData; stateView mirrors
     * stateLiveData the same way.
     */
    private final LiveData countView;
    private final MediatorLiveData stateLiveData;
    private final LiveData stateView;
    /**
     * Shared sources stay null until setSources runs, so every reader checks them for null first.
     */
    private LiveData isLoading;
    private LiveData predictions;

    /**
     * Parallel lists: slot i keeps its mediator in itemStates and its photo source in itemPhotos,
     * and ensureItems grows both together.
     */
    private final List itemStates = new ArrayList<>();
    private final List itemPhotos = new ArrayList<>();
    private final List extraItems = new ArrayList<>();
    private final List items;
    /**
     * Reported as the count when the prediction list is null or empty.
     */
    private int lastCount;

    public ResultsViewModel() {
        MediatorLiveData countData = new MediatorLiveData();
        countData.n(0);
        countLiveData = countData;
        countView = countData;
        MediatorLiveData stateData = new MediatorLiveData();
        stateData.n(ResultsMode.DEFAULT);
        stateLiveData = stateData;
        stateView = stateData;
        items = itemStates;
        ensureItems(3);
    }

    private final void bindItem(int index) {
        // When no mediator comes back for index, nothing is updated.
        SettableLiveData mediatorState = (MediatorLiveData) ListUtils.getOrNull(itemStates, index);
        if (mediatorState == null) {
            return;
        }
        boolean loading = false;
        if (isLoading != null) {
            Boolean loadingFlag = (Boolean) isLoading.getValue();
            if (loadingFlag != null) {
                loading = loadingFlag;
            }
        }

        LiveData photoSource = (SettableLiveData) ListUtils.getOrNull(itemPhotos, index);
        PhotoState photo = photoSource != null ? (PhotoState) photoSource.getValue() : null;
        List predictionList = predictions != null ? (List) predictions.getValue() : null;

        // Precedence: loading or a LoadingPhoto wins; with no predictions the slot shows its own
        // photo, or NoPhoto when that is null; only a non-empty prediction list is looked up by
        // index.
        if (loading || (photo instanceof LoadingPhoto) || predictionList == null || predictionList.isEmpty()) {
            if (loading || photo instanceof LoadingPhoto) {
                mediatorState.n(LoadingPhoto.INSTANCE);
                return;
            }
            LiveData fallbackPhoto = (SettableLiveData) ListUtils.getOrNull(itemPhotos, index);
            PhotoState source = fallbackPhoto != null ? (PhotoState) fallbackPhoto.getValue() : null;
            if (source == null) {
                source = NoPhoto.INSTANCE;
            }
            mediatorState.n(source);
            return;
        }

        // A slot past the end of the list gets NoPhoto: with three slots and two predictions, slot
        // 2 shows NoPhoto even if its own photo source holds a non-loading value.
        if (index < predictionList.size()) {
            // The string reached through e() and the two c() calls is parsed as a Uri; a null at
            // any step gives NoPhoto.
            zzde detailsPrediction = ((zzhx) predictionList.get(index)).e();
            String photoUrl = null;
            if (detailsPrediction != null) {
                zzdd place = detailsPrediction.c();
                if (place != null) {
                    photoUrl = place.c();
                }
            }
            if (photoUrl != null) {
                mediatorState.n(new UriPhoto(Objects.requireNonNull(Uri.parse(photoUrl))));
            } else {
                mediatorState.n(NoPhoto.INSTANCE);
            }
        } else {
            mediatorState.n(NoPhoto.INSTANCE);
        }
    }

    private final void updateSearchState() {
        // Only a value equal to Boolean.TRUE counts as loading; false and null both mean not
        // loading.
        boolean loading = (isLoading != null && isLoading.getValue() != null) ?
                Boolean.TRUE.equals(isLoading.getValue()) : false;

        List predictionList = predictions != null ? (List) predictions.getValue() : null;
        ResultsMode state;
        if (isLoading != null) {
            // Not loading with predictions [a] gives SEARCH; not loading with an empty or null
            // list gives DEFAULT.
            if (loading || (predictionList != null && !predictionList.isEmpty())) {
                state = ResultsMode.SEARCH;
            } else {
                state = ResultsMode.DEFAULT;
            }
        } else {
            state = ResultsMode.DEFAULT;
        }
        stateLiveData.n(state);
    }

    private final void ensureItems(int count) {
        // Adds slots until itemStates holds count entries; a count at or below the current size
        // adds nothing.
        while (true) {
            List stateList = itemStates;
            if (stateList.size() >= count) {
                return;
            }
            // index is fixed for each iteration, so every observer rebinds only its own slot.
            int index = stateList.size();
            MediatorLiveData mediator = new MediatorLiveData();
            SettableLiveData photoMediator = new SettableLiveData();
            stateList.add(mediator);
            itemPhotos.add(photoMediator);

            SettableLiveData photoSource = photoMediator;
            Function1 photoObserver = photo -> {
                bindItem(index);
                return Unit.INSTANCE;
            };
            mediator.addSource(photoSource, new ObserverAdapter(photoObserver));

            if (isLoading != null) {
                Function1 existingLoading = loading -> {
                    bindItem(index);
                    return Unit.INSTANCE;
                };
                mediator.addSource(isLoading, new ObserverAdapter(existingLoading));
            }

            if (predictions != null) {
                Function1 existingPredictions = prediction -> {
                    bindItem(index);
                    return Unit.INSTANCE;
                };
                mediator.addSource(predictions, new ObserverAdapter(existingPredictions));
            }
        }
    }

    @Override
    public final void setSources(LiveData loading, LiveData results) {
        loading.getClass();
        results.getClass();

        List itemList = items;
        int size = itemList.size();
        // Old sources come off first; otherwise they would keep driving bindItem and
        // updateSearchState, and MediatorLiveData rejects re-adding a source with a different
        // observer.
        for (int index = 0; index < size; index++) {
            if (isLoading != null) {
                ((MediatorLiveData) itemList.get(index)).removeSource(isLoading);
            }
            if (predictions != null) {
                ((MediatorLiveData) itemList.get(index)).removeSource(predictions);
            }
        }

        if (predictions != null) {
            countLiveData.removeSource(predictions);
        }
        if (isLoading != null) {
            stateLiveData.removeSource(isLoading);
        }
        if (predictions != null) {
            stateLiveData.removeSource(predictions);
        }

        // The fields change before the new observers are added, since the callbacks and later
        // ensureItems calls read them.
        isLoading = loading;
        predictions = results;

        int subtractSize = itemList.size();
        for (int index = 0; index < subtractSize; index++) {
            int finalIndex = index;
            ((MediatorLiveData) itemList.get(index)).addSource(loading,
                    new ObserverAdapter(loadingValue -> {
                        bindItem(finalIndex);
                        return Unit.INSTANCE;
                    })
            );
            ((MediatorLiveData) itemList.get(index)).addSource(results,
                    new ObserverAdapter(predictionValue -> {
                        bindItem(finalIndex);
                        return Unit.INSTANCE;
                    })
            );
        }

        countLiveData.addSource(results,
                new ObserverAdapter(results2 -> {
                    List predictionList = (List) results2;
                    // A non-empty list reports its size, for example 4 for four predictions; a
                    // null or empty list falls back to lastCount.
                    int count = predictionList != null && !predictionList.isEmpty() ? predictionList.size() : lastCount;
                    countLiveData.n(count);
                    return Unit.INSTANCE;
                })
        );

        stateLiveData.addSource(loading,
                new ObserverAdapter(loadingValue -> {
                    updateSearchState();
                    return Unit.INSTANCE;
                })
        );
        stateLiveData.addSource(results,
                new ObserverAdapter(predictionValue -> {
                    updateSearchState();
                    return Unit.INSTANCE;
                })
        );
    }
}
