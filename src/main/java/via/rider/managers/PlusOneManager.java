/*
 * Keeps one process-wide record of the rider's selected passenger and item types, and publishes
 * the passenger total and a loaded flag through LiveData. Types arrive from a
 * GetPassengersTypesRequest. They are saved per city in PlusOneTypeRepository on success, and
 * later read back from there for the current city. setPlusOneTypes stores copies in a time-stamped
 * cache and pushes the passenger sum to the count LiveData. getValidPlusOneTypes serves that cache
 * while it is under an hour old, otherwise rereads the repository, and returns only types with a
 * positive count. setInitialTypes must run before getSavedPassengerCount can return a non-zero
 * total, because it sets the snapshot that method reads.
 */
package via.rider.managers;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import via.rider.AppEntryPoint;
import via.rider.ViaRiderApplication;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.frontend.entity.rider.PlusOneTypesWrapper;
import via.rider.frontend.request.GetPassengersTypesRequest;
import via.rider.frontend.response.GetPassengersTypesResponse;
import via.rider.infra.R;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.PlusOneTypeRepository;
import via.rider.repository.ProposalsRepository;
import via.rider.repository.repository.RepositoriesContainer;

public class PlusOneManager {
    static final ViaLogger logger = ViaLogger.getLogger(PlusOneManager.class);

    /**
     * Starts false and turns true only through markDataLoaded. Nothing in this class sets it back.
     */
    private final MutableLiveData<Boolean> enabledState = new MutableLiveData<>(false);
    /**
     * Starts at 1. Later values come from setPassengerCount and initPassengerCount.
     */
    private final MutableLiveData<Integer> passengerCount = new MutableLiveData<>(1);
    /**
     * The first value is the store time in milliseconds and the second holds copies of the lists.
     * Null means nothing is stored.
     */
    private Pair<Long, PlusOneTypesWrapper> cachedTypes;
    private PlusOneTypesWrapper selectedTypes;
    /**
     * Holds the Pair that was current when setInitialTypes ran. Later setPlusOneTypes calls create
     * a new Pair, so the snapshot keeps the initial selection.
     */
    private Pair<Long, PlusOneTypesWrapper> snapshotTypes;
    final LocalFeatureToggleRepository featureToggles;
    private static PlusOneManager instance;

    private PlusOneTypeRepository repository;

    private PlusOneManager() {
        this(ViaRiderApplication.getInstance());
    }

    /**
     * repository and featureToggles are assigned before initPassengerCount reads them. At this
     * point both cachedTypes and snapshotTypes are still null.
     */
    private PlusOneManager(Context context) {
        repository = new PlusOneTypeRepository(context);
        featureToggles = FeatureTogglesEntryPoint.get().getLocalRepository();
        initPassengerCount();
    }

    public static synchronized PlusOneManager getInstance(){
        return getInstanceFor(ViaRiderApplication.getInstance());
    }

    /**
     * The instance is created only on the first call. Any context passed after that is ignored.
     */
    public static synchronized PlusOneManager getInstanceFor(Context context){
        if (instance == null) {
            instance = new PlusOneManager(context);
        }
        return instance;
    }

    /**
     * A stale or missing cache is not refilled here. Each call past the hour rereads the
     * repository until setPlusOneTypes runs again.
     */
    public List<PlusOneType> getValidPlusOneTypes() {
        List<PlusOneType> allTypes;
        // cached types are reused for up to one hour
        if (cachedTypes != null && (System.currentTimeMillis() - cachedTypes.first) < 3600000L) {
            allTypes = flattenTypes(cachedTypes.second);
        } else {
            PlusOneTypesWrapper plusOneTypes = loadPlusOneTypes();
            allTypes = flattenTypes(plusOneTypes);
        }

        // Passengers come first, then items. Each type is copied without its max, subtitle, title
        // and icon, and only counts above zero are kept. If every count is 0, the result is an
        // empty list, not null.
        if (!ListUtils.isEmpty(allTypes)) {
            return mapTypes(allTypes, PlusOneManager::stripLimits)
                    .filter(PlusOneManager::hasPassengers)
                    .toList()
                    .blockingGet();
        }
        // Reached only when the merged list is null or empty. Clearing the cache makes the next
        // call go back to the repository.
        cachedTypes = null;
        return null;
    }

    public static int totalPassengers(@Nullable List<PlusOneType> types) {
        return sumPassengers(types, false);
    }

    /**
     * For example, passengers with counts 1 and 2 plus an item with count 3 give 6, or 3 when
     * excludeItems is true. A null or empty list gives 0.
     */
    public static int sumPassengers(@Nullable List<PlusOneType> types, boolean excludeItems) {
        if (ListUtils.isEmpty(types)) {
            return 0;
        }
        return Observable.fromIterable(types)
                .filter(type -> matchesPassengerFilter(excludeItems, type))
                .map(PlusOneManager::getCurrentCount)
                .reduce(0, PlusOneManager::addCounts)
                .blockingGet();
    }

    /**
     * Whether the current selection takes passengers beyond the rider.
     */
    public static boolean isPlusOneSelected() {
        return getInstance().totalPassengerCount() > 1;
    }

    /**
     * Whether the current selection holds a passenger or item type with a count above zero.
     */
    public static boolean isConcessionSelected() {
        return !ListUtils.isEmpty(getInstance().getValidPlusOneTypes());
    }

    @Nullable
    public PlusOneTypesWrapper getSelectedTypes() {
        return selectedTypes;
    }

    /**
     * The item list goes through the same summing as passengers. No filter applies, because
     * totalPassengers passes excludeItems as false.
     */
    public int totalItemCount() {
        return totalPassengers(ObjectUtils.resolveOrNull(() -> currentItemTypes()));
    }

    public int totalPassengerCount() {
        return totalPassengers(ObjectUtils.resolveOrNull(() -> currentPassengerTypes()));
    }

    /**
     * Either toggle turns it on. With the types toggle off and a maximum of 1, the result is
     * false, and a maximum of 2 alone makes it true.
     */
    public boolean isPlusOneFeatureEnabled() {
        boolean isPlusOneEnabled = featureToggles.isPlusOneTypesEnabled();

        boolean isPlusOneExtraStepEnabled = featureToggles.getMaxAllowedPassengersCount() > 1;

        boolean result = isPlusOneEnabled || isPlusOneExtraStepEnabled;

        logger.info("Checking passenger feature status - PlusOneTypes enabled: " + isPlusOneEnabled + ", MaxPassengers > Min: " + isPlusOneExtraStepEnabled + ", Final status: " + result);

        return result;
    }

    public LiveData<Boolean> getEnabledLiveData() {
        return enabledState;
    }

    /**
     * The wrapped listener saves the response to the repository under the given city first, and
     * only then passes it to the caller's listener. It runs only for responses that include
     * passenger types.
     */
    public void requestPassengerTypes(@NonNull final ResponseListener<GetPassengersTypesResponse> getPassengersTypesResponse,
                                      @NonNull final ErrorListener getPlusOneTypesErrorResponse,
                                      @NonNull final ActionCallback<Boolean> showProgressBar,
                                      WhoAmI whoAmI,
                                      Long city,
                                      ClientInfo clientInfo) {

        showProgressBar.call(true);
        logger.warning("ConcessionPlusOne: getPassengersTypesResponse is empty, requesting a new one");
        ResponseListener<GetPassengersTypesResponse> saveStorageListener = response -> {
            savePassengerTypes(city, getPassengersTypesResponse, response);
        };

        sendPassengerTypesRequest(saveStorageListener,
                getPlusOneTypesErrorResponse,
                whoAmI,
                city,
                clientInfo);
    }

    /**
     * Reads the repository entry for the current city. setPlusOneTypes may set the count directly,
     * but the value posted afterwards by initPassengerCount arrives later and is the one that
     * remains.
     */
    public void resetToCachedTypes() {
        logger.info("Resetting plus one types to cached values");
        long cityId = RepositoriesContainer.getInstance().getCityRepository().getCurrentCityInfo().getCityId();
        GetPassengersTypesResponse response = repository.getPlusOneTypes(cityId);
        if (response == null) {
            logger.info("No cached plus one types found, clearing current values");
            setPlusOneTypes(null, null);
        } else {
            logger.info("Restoring cached plus one types");
            setPlusOneTypes(response.getPlusOneTypePassengers(), response.getPlusOneTypeItems());
        }
        initPassengerCount();
    }

    /**
     * Sets each passenger type's current count to its minimum on the caller's own objects before
     * copying them. For example, minimums of 1 and 0 start as counts 1 and 0. A null passenger
     * list also makes the snapshot null.
     */
    public void setInitialTypes(@Nullable List<PlusOneType> passengerTypes, @Nullable List<PlusOneType> itemTypes) {
        logger.info("Setting initial plus one types");
        if (passengerTypes != null) {
            for (PlusOneType type : passengerTypes) {
                type.setCurrentPassengersCount(type.getMinPassengersCount());
            }
        }
        setPlusOneTypes(passengerTypes, itemTypes);
        snapshotTypes = cachedTypes;
    }

    public void setPassengerCount(int count) {
        logger.info("Setting passenger count to: " + count);
        if (Looper.myLooper() == Looper.getMainLooper()) { //If we are on UI thread, setting the value synchronously.
            passengerCount.setValue(count);
        } else {
            passengerCount.postValue(count);
        }
    }

    public void markDataLoaded() {
        enabledState.postValue(true);
    }

    /**
     * Both lists are dropped when the passenger list is null, even if items are given. copyTypes
     * turns an empty list into null.
     */
    public void setPlusOneTypes(@Nullable List<PlusOneType> passengerTypes, @Nullable List<PlusOneType> itemTypes) {
        logger.info("Setting plus one types");
        if (passengerTypes != null) {
            cachedTypes = new Pair<>(
                    System.currentTimeMillis(),
                    new PlusOneTypesWrapper(copyTypes(passengerTypes), copyTypes(itemTypes))
            );
            // Counts passengers only; items do not add to the count.
            int totalCurrent = sumCurrentPassengers();
            logger.info("Updating passenger count to: " + totalCurrent);
            setPassengerCount(totalCurrent);
        } else {
            logger.info("Clearing plus one types, no passenger types provided");
            cachedTypes = null;
        }
    }

    /**
     * The types held in memory now, or null when none are set.
     */
    @Nullable
    public PlusOneTypesWrapper getCurrentTypes() {
        return cachedTypes != null ? cachedTypes.second : null;
    }

    public void setSelectedTypes(@Nullable PlusOneTypesWrapper selectedTypes) {
        this.selectedTypes = selectedTypes;
    }

    /**
     * Removes only the entry saved for that city. Memory and LiveData are left unchanged.
     */
    public void clearSavedTypes(@NonNull Long city) {
        repository.clearPlusOneTypes(city);
    }

    /**
     * Empties the whole repository, clears the in-memory types, and posts a fresh count (1 when
     * the types toggle is off).
     */
    public void resetPlusOneTypes() {
        logger.info("Dropping plus one types and resetting passenger count");
        repository.drop();
        setPlusOneTypes(null, null);
        initPassengerCount();
    }

    /**
     * Never returns null. When no response is saved for the current city, it returns an empty
     * wrapper.
     */
    public PlusOneTypesWrapper loadPlusOneTypes() {
        PlusOneTypesWrapper emptyTypes = new PlusOneTypesWrapper();
        GetPassengersTypesResponse response = ObjectUtils.resolveOrNull(() -> fetchPlusOneTypes());
        return response != null
                ? new PlusOneTypesWrapper(copyTypes(response.getPlusOneTypePassengers()), copyTypes(response.getPlusOneTypeItems()))
                : emptyTypes;
    }

    /**
     * Reads the snapshot from setInitialTypes, not the current cache. Before that snapshot exists,
     * the lookup goes through ObjectUtils.resolveOrNull.
     */
    public int getSavedPassengerCount() {
        return totalPassengers(ObjectUtils.resolveOrNull(() -> getSavedPassengerTypes()));
    }

    public LiveData<Integer> getPassengerCountLiveData() {
        return passengerCount;
    }

    /**
     * With the extra-passenger step allowed, the limit is the sum of non-item counts in the given
     * list. For example, counts 2 and 1 plus an item of 4 give 3. Otherwise defaultMax is
     * returned.
     */
    public int resolvePassengerLimit(int defaultMax, @Nullable List<PlusOneType> plusOneTypes) {
        if (featureToggles.isAddExtraPassengerStepAllowed()) {
            return sumPassengers(plusOneTypes, true);
        }
        return defaultMax;
    }

    public PlusOneTypeRepository getRepository() {
        return repository;
    }

    @Nullable
    public PlusOneTypesWrapper currentTypes() {
        Pair<Long, PlusOneTypesWrapper> entry = cachedTypes;
        return entry != null ? entry.second : null;
    }

    /**
     * Without stored credentials, it reports an APIError and returns before the progress callback
     * is ever called.
     */
    public void requestPlusOneTypes(@NonNull final ResponseListener<GetPassengersTypesResponse> getPassengersTypesResponse,
                                    @NonNull final ErrorListener getPlusOneTypesErrorResponse,
                                    @NonNull final ActionCallback<Boolean> showProgressBar) {
        AppEntryPoint aep = AppEntryPoint.getInstance();
        Optional<WhoAmI> whoAmI = aep.getCredentialsRepository().getCredentials();
        if (!whoAmI.isPresent()) {
            getPlusOneTypesErrorResponse.onErrorResponse(new APIError("Credentials are not present"));
            logger.verbose("getPlusOneTypes stopped, credentials are not present");
            return;
        }
        Long city = aep.getCityManager().getCityId();
        ClientInfo clientInfo = aep.getClientUtil().createClientInfo();
        requestPassengerTypes(getPassengersTypesResponse, getPlusOneTypesErrorResponse, showProgressBar, whoAmI.get(), city, clientInfo);
    }

    private void savePassengerTypes(Long city, ResponseListener<GetPassengersTypesResponse> responseListener, GetPassengersTypesResponse response) {
        repository.savePlusOneTypes(city, response);
        responseListener.onResponse(response);
    }

    /**
     * A response counts as a success only when it has at least one passenger type. Both outcomes
     * remove the request from ProposalsRepository.sSentRequests.
     */
    private static void onPassengerTypesResponse(ResponseListener<GetPassengersTypesResponse> getPassengersTypesResponse, ErrorListener getPlusOneTypesErrorResponse, GetPassengersTypesResponse response) {
        logger.debug("ConcessionPlusOne: response received");
        if(response != null && !ListUtils.isEmpty(response.getPlusOneTypePassengers())) {
            getPassengersTypesResponse.onResponse(response);
        }else{
            if(getPlusOneTypesErrorResponse != null) {
                logger.debug("ConcessionPlusOne: empty response received");
                getPlusOneTypesErrorResponse.onErrorResponse(new APIError(ViaRiderApplication.getInstance().getResources().getString(R.string.error_server)));
            }
        }
        ProposalsRepository.sSentRequests.remove(GetPassengersTypesRequest.class);
    }

    /**
     * The callback may be null here. The request entry is removed in either case.
     */
    private static void onPassengerTypesError(ErrorListener callback, APIError error) {
        logger.warning("ConcessionPlusOne: onErrorResponse", error);
        if (callback != null) {
            callback.onErrorResponse(error);
        }
        ProposalsRepository.sSentRequests.remove(GetPassengersTypesRequest.class);
    }

    private GetPassengersTypesResponse fetchPlusOneTypes() {
        return repository.getPlusOneTypes(RepositoriesContainer.getInstance().getCityRepository().getCurrentCityInfo().getCityId());
    }

    /**
     * currentTypes() is null when nothing is stored, so callers reach this through
     * ObjectUtils.resolveOrNull.
     */
    private List currentItemTypes() {
        return currentTypes().getPlusOneTypesItems();
    }

    private List currentPassengerTypes() {
        return currentTypes().getPlusOneTypesPassengers();
    }

    private List getSavedPassengerTypes() {
        return snapshotTypes.second.getPlusOneTypesPassengers();
    }

    private static Observable<PlusOneType> mapTypes(@NonNull List<PlusOneType> types, Function<PlusOneType, PlusOneType> mapper) {
        return Observable.fromIterable(types).map(mapper);
    }

    /**
     * Declared with throws Exception so it fits RxJava's Predicate as a method reference. The same
     * applies to the other static helpers used as Rx functions.
     */
    private static boolean matchesPassengerFilter(boolean excludeItems, PlusOneType type) throws Exception {
        if (excludeItems) {
            return !type.isItem();
        }
        return true;
    }

    private static Integer getCurrentCount(PlusOneType type) throws Exception {
        return type.getCurrentPassengersCount();
    }

    private static Integer addCounts(Integer acc, Integer next) throws Exception {
        return acc + next;
    }


    @Nullable
    private List<PlusOneType> flattenTypes(@Nullable PlusOneTypesWrapper existingTypes) {
        List<PlusOneType> res = null;
        List<PlusOneType> newItems;
        if (existingTypes != null) {
            if (ListUtils.isEmpty(existingTypes.getPlusOneTypesPassengers())) {
                newItems = new ArrayList<>();
            } else {
                newItems = new ArrayList<>(existingTypes.getPlusOneTypesPassengers());
            }
            if (!ListUtils.isEmpty(existingTypes.getPlusOneTypesItems())) {
                newItems.addAll(existingTypes.getPlusOneTypesItems());
            }
            res = newItems;
        }
        return res;
    }

    /**
     * A null or empty list gives null, not an empty list. Each element is rebuilt field by field
     * through copyPlusOneType.
     */
    public static List<PlusOneType> copyTypes(@Nullable List<PlusOneType> types) {
        if (!ListUtils.isEmpty(types)) {
            return mapTypes(types, PlusOneManager::copyPlusOneType).toList().blockingGet();
        }
        return null;
    }

    private static PlusOneType copyPlusOneType(PlusOneType type) throws Exception {
        return new PlusOneType(type.getId(),
                type.getCurrentPassengersCount(),
                type.getMaxPassengersCount(),
                type.getMinPassengersCount(),
                type.getSubtitle(),
                type.getTitle(),
                type.getIcon(),
                type.isItem());
    }

    /**
     * Keeps only the id, current count, minimum and item flag. The max, subtitle, title and icon
     * become null.
     */
    private static PlusOneType stripLimits(PlusOneType type) throws Exception {
        return new PlusOneType(type.getId(),
                type.getCurrentPassengersCount(),
                null,
                type.getMinPassengersCount(),
                null,
                null,
                null,
                type.isItem());
    }

    private static boolean hasPassengers(PlusOneType type) throws Exception {
        return type.getCurrentPassengersCount() > 0;
    }

    /**
     * Needs cachedTypes to be non-null. setPlusOneTypes calls it only right after assigning the
     * cache. A null passenger list, for example from an empty input, sums to 0.
     */
    private int sumCurrentPassengers() {
        List<PlusOneType> passengerTypes = cachedTypes.second.getPlusOneTypesPassengers();
        int total = 0;
        if (passengerTypes != null) {
            for (PlusOneType type : passengerTypes) {
                total = total + type.getCurrentPassengersCount();
            }
        }
        return total;
    }

    /**
     * With the types toggle off, the count is 1. With it on, a non-zero current total wins,
     * otherwise the snapshot total is used. For example, a current total of 0 and a snapshot with
     * count 2 give 2.
     */
    private void initPassengerCount() {
        int initialCount;

        if (featureToggles != null && featureToggles.isPlusOneTypesEnabled()) {
            int currentTotal = totalPassengerCount();
            if (currentTotal != 0) {
                initialCount = currentTotal;
                logger.info("Using current total passengers count: " + initialCount);
            } else {
                initialCount = getSavedPassengerCount();
                logger.info("Using initial total passengers count: " + initialCount);
            }
        } else {
            initialCount = 1;
        }

        logger.info("Setting initial passenger count to: " + initialCount);
        // postValue applies the value later on the main thread, whichever thread calls this.
        passengerCount.postValue(initialCount);
    }

    /**
     * The request is recorded in sSentRequests after send. The response and error handlers remove
     * that entry again.
     */
    private void sendPassengerTypesRequest(@NonNull final ResponseListener<GetPassengersTypesResponse> getPassengersTypesResponse,
                                           @Nullable final ErrorListener getPlusOneTypesErrorResponse,
                                           WhoAmI whoAmI,
                                           Long city,
                                           ClientInfo clientInfo) {
        GetPassengersTypesRequest request = new GetPassengersTypesRequest(whoAmI,
                city,
                clientInfo,
                null,
                response -> onPassengerTypesResponse(getPassengersTypesResponse, getPlusOneTypesErrorResponse, response),
                error -> onPassengerTypesError(getPlusOneTypesErrorResponse, error));
        request.send();
        ProposalsRepository.sSentRequests.put(GetPassengersTypesRequest.class, request);
    }
}
