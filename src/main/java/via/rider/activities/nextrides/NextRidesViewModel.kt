/*
 * Backs a screen of upcoming recurring and prescheduled rides: it loads the rider's series from
 * the backend, turns ride statuses into labels and icons, and drives a staged cancellation flow.
 * The UI runs cancellation in order: prepareRideCancellation may refresh sub-service configuration
 * and then emits subServiceRideData; cancelRide may fetch fee details and then emits to the
 * single-ride or series LiveData; cancelSeriesRide sends the cancel request, posts cancelResult
 * and reloads the rides. The shared loading flag is set before each network request and cleared in
 * that request's callbacks, and prepareRideCancellation will not start while the flag is true.
 * Display status entries from the rides response are cached in displayStatuses, which
 * getRideStatusLabel reads.
 */
package via.rider.activities.nextrides

import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.logs.cancellation.CancelRideAnalyticsLog
import via.rider.analytics.logs.cancellation.CancelRideConfirmationImpressionAnalyticsLog
import via.rider.analytics.logs.cancellation.NextRides
import via.rider.analytics.logs.cancellation.OnCancelRideConfirmed
import via.rider.analytics.logs.preschedule.NextRidesImpressionEvent
import via.rider.analytics.logs.trip.CancelPrescheduledRideAnalyticsLog
import via.rider.analytics.logs.trip.CancelPrescheduledRideConfirmationAnalyticsLog
import via.rider.analytics.logs.trip.CancelPrescheduledRideImpressionAnalyticsLog
import via.rider.features.cancellation.CancellationReasonModel
import via.rider.features.common.repository.CityLocationRepository
import via.rider.features.common.repository.RiderConfigRepository
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.ride_capping.usecase.RideCappingReloadAccountTriggerUseCase
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.recurring.DisplayStatusInfo
import via.rider.frontend.entity.ride.recurring.NextRidesVisibleTab
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails
import via.rider.frontend.request.CancelRecurringPrescheduledRideRequest
import via.rider.frontend.request.GetCancellationDetailsRequest
import via.rider.frontend.request.GetRecurringPreScheduledRideRequest
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.frontend.response.PrescheduledRecurringSeriesRidesResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.Optional
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.RideRepository
import via.rider.util.DateUtils2
import via.rider.util.DeviceInfo

/**
 * Dependencies are passed in through the constructor; featureToggleRepository and rideRepository
 * are read only while the object is built, so they are not kept as fields.
 */
class NextRidesViewModel(
    private val analyticsTracker: ConsentFilteredAnalyticsTracker,
    private val connectivityManager: ConnectivityManager,
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityLocationRepository,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    private val riderConfigurationRepository: RiderConfigRepository,
    private val heartbeatInfoRepository: HeartBeatManager,
    featureToggleRepository: LocalFeatureToggleRepository,
    rideRepository: RideRepository,
    private val clientUtil: DeviceInfo,
    internal val rideCappingReloadAccountTriggerUseCase: RideCappingReloadAccountTriggerUseCase,
    private val subServiceRepository: SubServiceRepository,
) : ViewModel() {

    /**
     * Read once when the view model is built, so a change to the toggle made later has no effect
     * on this instance.
     */
    private val allowPrescheduling: Boolean = featureToggleRepository.allowPreschedulingRides()

    private val displayStatuses = MutableLiveData<DisplayStatusGroup>()
    /**
     * Public and writable, so both the view model and its observers can set it;
     * prepareRideCancellation uses it as a busy guard against starting a second request.
     */
    val loading = MutableLiveData<Boolean>()
    private var statusInfoList: List<DisplayStatusInfo>? = null
    private var statusInfoByType: Map<String?, DisplayStatusInfo>? = null
    private var source: String? = null
    /**
     * Cleared after the first impression is logged.
     */
    private var pendingImpressionLog = true
    private val cancelResult = MutableLiveData<CancelRideResult>()
    private val subServiceRideData = MutableLiveData<CancelRideData>()
    private val singleRideCancellation = MutableLiveData<CancelRideData>()
    private val seriesCancellation = MutableLiveData<CancelRideData>()

    private val cancelError = MutableLiveData<APIError>()

    /**
     * Both configuration values are taken once at construction; configuration that
     * fetchRiderConfiguration saves later does not update them.
     */
    private val visibleTabs: List<NextRidesVisibleTab>? = localRiderConfigurationRepository.appConfigurationMap?.nextRidesVisibleTabs
    private val futureRidesCancellationFeeEnabled: Boolean = localRiderConfigurationRepository.appConfigurationMap?.isFutureRidesCancellationFeeEnabled ?: false
    private val seriesRidesResponse = MutableLiveData<PrescheduledRecurringSeriesRidesResponse?>()

    /**
     * Taken from the ride repository once at construction.
     */
    val rideId: Optional<Long> = rideRepository.rideId

    fun isPrescheduleAllowed(): Boolean = allowPrescheduling

    fun getVisibleTabs(): List<NextRidesVisibleTab>? = visibleTabs

    fun canShowSeries(series: PrescheduledRecurringSeries) = isSubServiceSupported(series)

    fun canCancelRide(
        rideDetails: PrescheduledRecurringSeriesRideDetails,
        series: PrescheduledRecurringSeries,
    ): Boolean {
        // Treated as seconds: it is multiplied by 1000 below. If it is null, the ride cannot be
        // cancelled.
        val tsfOt = rideDetails.getFirstOpeningTimeSlotsTs()
        val timeNow = System.currentTimeMillis()
        // The first slot must open at least MIN_LEAD_TIME_MILLIS from now. A slot 45 minutes away
        // gives 2,700,000 ms, which is at least 1,800,000, so the check passes; a slot 20 minutes
        // away gives 1,200,000, which fails. The sub-service must also be supported.
        return tsfOt != null && tsfOt * 1000 - timeNow >= MIN_LEAD_TIME_MILLIS &&
                isSubServiceSupported(series)
    }

    /**
     * An empty active list counts as supporting every sub-service. Otherwise series.subService
     * must be in the list, so a null sub-service passes only if the list itself contains null.
     */
    private fun isSubServiceSupported(series: PrescheduledRecurringSeries) =
        series.subService in subServiceRepository.getActiveSubServiceTypes() ||
                subServiceRepository.getActiveSubServiceTypes().isEmpty()

    /**
     * A ride without legs details is treated as not viewable.
     */
    fun isViewTripEnabled(recurringRide: PrescheduledRecurringSeriesRide): Boolean =
        recurringRide.legsDetails?.shouldEnableViewTrip() ?: false

    /**
     * The generic cancel log is sent only when a ride id exists; the prescheduled cancel log is
     * always sent.
     */
    private fun logCancelTapped(proposalUUID: String?, recurringRideId: Long?) {
        CancelPrescheduledRideAnalyticsLog(
            "next_rides", null, null, proposalUUID, recurringRideId)
            .track()
        if (recurringRideId != null) {
            CancelRideAnalyticsLog(
                NextRides, recurringRideId.toString(),
                heartbeatInfoRepository.rideStatus,
                CancelRideAnalyticsLog.RideWindowStart.Future,
                false, false,
            ).track()
        }
    }

    /**
     * selectedOption is "single_ride" or "series" when postCancellation calls this.
     */
    fun logCancelImpression(
        proposalUUID: String?, recurringRideId: Long?, seriesId: Long?, selectedOption: String,
        cancellationFee: String?, cancellationFeeExplanationDetails: String?,
    ) {
        CancelPrescheduledRideImpressionAnalyticsLog(
            "next_rides", null, null, proposalUUID,
            recurringRideId, seriesId,
            selectedOption, cancellationFee,
            cancellationFeeExplanationDetails,
        ).track()
    }

    fun logCancelConfirmation(
        proposalUUID: String?, recurringRideId: Long?, seriesId: Long?, selectedOption: String,
    ) {
        // The generic confirmation impression below needs a ride id, so it is skipped when
        // recurringRideId is null.
        analyticsTracker.trackAnalyticsLog(
            CancelPrescheduledRideConfirmationAnalyticsLog(
                "next_rides", null, null, proposalUUID,
                recurringRideId, seriesId, selectedOption))
        if (recurringRideId != null) {
            CancelRideConfirmationImpressionAnalyticsLog(
                rideId = recurringRideId.toString(), rideStatus = heartbeatInfoRepository.rideStatus,
                cancellationSource = NextRides).track()
        }
    }

    // The impression is tracked only once per view model.
    fun logNextRidesImpression(rides: ArrayList<PrescheduledRecurringSeriesRide>?) {
        if (pendingImpressionLog) {
            // A null or empty list is logged as a count of 0.
            val ridesCount = if (!rides.isNullOrEmpty()) rides.size else 0
            analyticsTracker.trackAnalyticsLog(NextRidesImpressionEvent(source, ridesCount))
            pendingImpressionLog = false
        }
    }

    /**
     * Sends the prepared cancellation to one of two LiveData streams, and the UI observes both. A
     * series that has exactly one ride (ridesNumber == 1) is handled as a single ride even when
     * isSingleRide is false.
     */
    private fun postCancellation(
        seriesId: Long,
        ridesNumber: Int,
        isSingleRide: Boolean,
        recurringRideId: Long,
        proposalUUID: String?,
        cancellationReason: CancellationReasonModel?,
        cancellationFee: String?,
        cancellationFeeExplanationDetails: String?,
    ) {
        if (isSingleRide || ridesNumber == 1) {
            logCancelImpression(
                proposalUUID, recurringRideId, null, "single_ride",
                cancellationFee, cancellationFeeExplanationDetails)

            // Uses value, not postValue, so the change reaches observers at once and this call
            // needs the main thread. The sixth argument is always "" on this path.
            singleRideCancellation.value = CancelRideData(
                seriesId,
                ridesNumber,
                isSingleRide,
                recurringRideId,
                proposalUUID,
                "",
                cancellationReason,
                cancellationFee,
                cancellationFeeExplanationDetails,
            )
        } else {
            logCancelImpression(
                proposalUUID, recurringRideId, seriesId, "series",
                cancellationFee, cancellationFeeExplanationDetails)

            seriesCancellation.value = CancelRideData(
                seriesId,
                ridesNumber,
                isSingleRide,
                recurringRideId,
                proposalUUID,
                "",
                cancellationReason,
                cancellationFee,
                cancellationFeeExplanationDetails,
            )
        }
    }

    /**
     * fetchRiderConfiguration starts in the background and is not awaited: the fee request or the
     * direct post below runs without waiting for that configuration to arrive.
     */
    fun cancelRide(
        cancellationReason: CancellationReasonModel?,
        seriesId: Long,
        ridesNumber: Int,
        isSingleRide: Boolean,
        recurringRideId: Long,
        proposalUUID: String?,
    ) {
        // Logs the chosen reason's title, or a fallback message when no reason was chosen.
        cancellationReason?.let { LOGGER.debug("Cancellation Reason Selected: ${it.title}") }
            ?: LOGGER.debug("No Cancellation Reason Selected")
        fetchRiderConfiguration()
        // With cancellation fees enabled, the fee and its explanation are fetched first and then
        // passed on; otherwise postCancellation runs at once with both set to null.
        if (futureRidesCancellationFeeEnabled) {
            requestCancellationDetails(
                seriesId, ridesNumber, isSingleRide, recurringRideId, proposalUUID, cancellationReason
            )
        } else {
            postCancellation(
                seriesId = seriesId,
                ridesNumber = ridesNumber,
                isSingleRide = isSingleRide,
                recurringRideId = recurringRideId,
                proposalUUID = proposalUUID,
                cancellationReason = cancellationReason,
                cancellationFee = null,
                cancellationFeeExplanationDetails = null,
            )
        }
    }

    private fun requestCancellationDetails(
        seriesId: Long,
        ridesNumber: Int,
        isSingleRide: Boolean,
        recurringRideId: Long,
        proposalUUID: String?,
        cancellationReason: CancellationReasonModel?,
    ) {
        // Calls get() without checking isPresent first, unlike cancelSeriesRide and
        // fetchNextRides.
        val creds = credentialsRepository.credentials.get()
        loading.value = true
        // When no location source is available, Long.MIN_VALUE is sent as the city id; every
        // request in this class does the same.
        GetCancellationDetailsRequest(
            creds,
            cityRepository.getLocationSource()?.cityId ?: Long.MIN_VALUE,
            recurringRideId,
            clientUtil.createClientInfo(),
            RideSupplier.VIA,
            { response: GetCancellationDetailsResponse? ->
                val fee = response?.cancellation?.cancellationFee
                // A null response, or one missing its cancellation block, gives a null fee and
                // null details, and the flow still goes on to postCancellation.
                val feeDetails = response?.cancellation?.feeExplanation
                postCancellation(
                    seriesId = seriesId,
                    ridesNumber = ridesNumber,
                    isSingleRide = isSingleRide,
                    recurringRideId = recurringRideId,
                    proposalUUID = proposalUUID,
                    cancellationReason = cancellationReason,
                    cancellationFee = fee,
                    cancellationFeeExplanationDetails = feeDetails,
                )
                // loading is cleared only after postCancellation has emitted, so observers see the
                // cancellation data while the flag is still true.
                loading.postValue(false)
            },
            { error: APIError ->
                loading.postValue(false)
                // On failure, postCancellation is not reached; the error goes to cancelError
                // instead.
                LOGGER.debug("cancelRideWithFee error: $error")
                cancelError.postValue(error)
            },
        ).send()
    }

    /**
     * Fires a configuration fetch with no retry policy and saves a non-null response locally.
     * Errors are ignored and the caller is not told either way.
     */
    private fun fetchRiderConfiguration() {
        riderConfigurationRepository.fetchConfigurationForSubServices(
            responseListener = ResponseListener { response ->
                response?.let { localRiderConfigurationRepository.save(it) }
            },
            errorListener = ErrorListener {},
            useRetryPolicy = false,
            cityId = cityRepository.getLocationSource()?.cityId ?: Long.MIN_VALUE,
        )
    }

    /**
     * Returns 0 only when the stored configuration has a non-empty display status list and at
     * least one of the given statuses has both a type and a title; in every other case it returns
     * 8.
     */
    private fun getDisplayStatusPriority(statuses: ArrayList<DisplayStatusData>): Int {
        return if (localRiderConfigurationRepository.appConfigurationMap
                ?.displayStatusInfoList
                ?.isNotEmpty() == true &&
            statuses.any { it.hasTypeAndTitle() }
        ) 0 else 8
    }

    /**
     * The final step of cancellation. It sends the request for one ride, or for the whole series
     * when cancelAll is true, and reports the outcome through cancelResult.
     */
    fun cancelSeriesRide(
        seriesId: Long,
        recurringRideId: Long,
        cancelAll: Boolean,
        cancellationReason: CancellationReasonModel?,
    ) {
        // The event is posted before the credentials and network checks, so it goes out even when
        // the request below is never sent.
        ViaRiderApplication.getInstance().eventBus.post(
            OnCancelRideConfirmed(source = NextRides, rideId = recurringRideId),
        )
        val creds = credentialsRepository.credentials
        // An early return here leaves loading unchanged and posts no cancelResult, so observers
        // get no signal at all.
        if (!creds.isPresent || !connectivityManager.isDefaultNetworkActive) return
        loading.value = true
        CancelRecurringPrescheduledRideRequest(
            creds.get(),
            cityRepository.getLocationSource()?.cityId ?: Long.MIN_VALUE,
            recurringRideId,
            cancelAll,
            clientUtil.createClientInfo(),
            cancellationReason?.title,
            { response ->
                LOGGER.debug("CancelPrescheduledRecurringSeriesRideRequest response: $response")
                // On success, the cancelled flag from the response is reported with no error
                // attached.
                cancelResult.postValue(
                    CancelRideResult(
                        response.getCancelled(),
                        recurringRideId,
                        seriesId,
                        cancelAll,
                        null,
                    ),
                )
                // Launched in viewModelScope, so it is cancelled if the view model is cleared.
                viewModelScope.launch(block = NextRidesViewModelCancelRideClosure1x1(this@NextRidesViewModel))
                loading.postValue(false)
                // Reloads the ride list so the cancelled ride's new state is shown.
                refreshNextRides()
            },
            { error ->
                loading.postValue(false)
                // On failure, the result carries cancelled = false and the API error, so one
                // observer handles both outcomes.
                cancelResult.postValue(
                    CancelRideResult(false, recurringRideId, seriesId, cancelAll, error),
                )
                LOGGER.debug("CancelPrescheduledRecurringSeriesRideRequest error: $error")
            }
        ).send()
    }

    /**
     * The first step of cancellation. It makes sure configuration is stored for the series'
     * sub-service before the UI goes on, then emits the ride's data to subServiceRideData.
     */
    fun prepareRideCancellation(
        series: PrescheduledRecurringSeries,
        recurringRide: PrescheduledRecurringSeriesRide,
        proposalUUID: String?,
    ) {
        // Taps made while any request is in flight are ignored.
        if (loading.value == true) return
        logCancelTapped(proposalUUID, recurringRide.id)
        // A series with no sub-service is looked up under the key "default".
        val subServiceType = series.subService ?: "default"
        val flexityPerSubService = localRiderConfigurationRepository.flexityConfigurationsPerSubService
        // A network fetch happens only when the per-sub-service map exists and lacks this key. If
        // the map is null, or already has the key, the data is emitted right away.
        if (flexityPerSubService != null && !flexityPerSubService.containsKey(subServiceType)) {
            loading.value = true
            // Requests configuration for this sub-service only, with no retry policy.
            riderConfigurationRepository.fetchConfigurationForSubServices(
                responseListener = ResponseListener { response ->
                    response?.let {
                        localRiderConfigurationRepository.save(it)
                    }
                    // Emitted even when the response is null and nothing was saved. Unlike
                    // postCancellation, this data places the sub-service type sixth and "" eighth.
                    subServiceRideData.postValue(
                        CancelRideData(
                            series.id.toLong(),
                            series.ridesNumber.toInt(),
                            series.prescheduledRecurringSeriesDetails.isSingleRide,
                            recurringRide.id.toLong(),
                            proposalUUID,
                            subServiceType,
                            null,
                            "",
                            null,
                        ),
                    )
                    loading.postValue(false)
                },
                errorListener = ErrorListener {
                    // On error, only loading is cleared and no data is emitted, so the
                    // cancellation flow stops here.
                    loading.postValue(false)
                },
                useRetryPolicy = false,
                cityId = cityRepository.getLocationSource()?.cityId ?: Long.MIN_VALUE,
                subServiceForConfiguration = listOf(subServiceType),
            )
        } else {
            // Set with value, because this branch runs directly in the caller's call rather than
            // in a network callback.
            subServiceRideData.value =
                CancelRideData(
                    series.id.toLong(),
                    series.ridesNumber.toInt(),
                    series.prescheduledRecurringSeriesDetails.isSingleRide,
                    recurringRide.id.toLong(),
                    proposalUUID,
                    subServiceType,
                    null,
                    "",
                    null,
                )
        }
    }

    fun fetchNextRides() {
        LOGGER.warning("START")
        // Returns quietly when offline or without credentials: loading is not touched and no
        // response, null or otherwise, is posted.
        if (!connectivityManager.isDefaultNetworkActive ||
            !credentialsRepository.credentials.isPresent
        ) {
            return
        }
        loading.value = true
        LOGGER.debug("CHECK_TRY_IT_OUT, requestMyNextJourneys")
        GetRecurringPreScheduledRideRequest(
            credentialsRepository.credentials.get(),
            cityRepository.getLocationSource()?.cityId ?: Long.MIN_VALUE,
            clientUtil.createClientInfo(),
            { response ->
                LOGGER.warning("END")
                // The response is posted first, so observers of seriesRidesResponse may see it
                // before the display statuses below are updated.
                seriesRidesResponse.postValue(response)
                loading.postValue(false)
                // Display status titles arrive with each rides response, and the cache that
                // getRideStatusLabel reads is refreshed from them here.
                updateDisplayStatuses(response.displayStatusInfoList)
            },
            { _ ->
                loading.value = false
                // A null is posted so observers can tell a failed load apart from a response that
                // has no rides.
                seriesRidesResponse.postValue(null)
            }
        ).send()
    }

    /**
     * Keeps only entries that have both a type and a title. If none remain, nothing is posted and
     * the previous group stays in place.
     */
    private fun updateDisplayStatuses(
        newStatuses: List<DisplayStatusInfo>?,
    ) {
        // A null input list becomes an empty list, and then no update is posted.
        val newTypeStatuses: ArrayList<DisplayStatusData> =
            newStatuses?.map { DisplayStatusData(it.type, it.text) }
                ?.filterTo(ArrayList()) { it.hasTypeAndTitle() } ?: arrayListOf()
        val newGroup = DisplayStatusGroup(
            newTypeStatuses,
            getDisplayStatusPriority(newTypeStatuses)
        )
        if (newTypeStatuses.size > 0) {
            displayStatuses.postValue(newGroup)
        }
    }

    fun setSource(source: String?) {
        this.source = source
    }

    fun setStatusInfoList(statusInfoList: List<DisplayStatusInfo>?) {
        this.statusInfoList = statusInfoList
        // associateBy keeps the last entry for a repeated type, and a null list sets the map to
        // null.
        statusInfoByType = statusInfoList?.associateBy(DisplayStatusInfo::type)
    }

    /**
     * Resolves the display status of every ride falling on [date] to its status icon resource.
     */
    fun getStatusIcons(
        date: Date?,
        rides: List<PrescheduledRecurringSeriesRide>?,
    ): List<Int> = buildList {
        // Rides without details or without a first time slot are skipped. The time slot is in
        // seconds, so 90 becomes 90,000 ms before the day is compared.
        rides?.forEach { ride ->
            val details = ride.prescheduledRecurringSeriesRideDetails ?: return@forEach
            val tsf = details.getFirstOpeningTimeSlotsTs() ?: return@forEach
            val displayDate = Date(TimeUnit.SECONDS.toMillis(tsf.toLong()))
            if (DateUtils2.isSameDay(date, displayDate)) {
                add(getStatusIconRes(details.displayStatus))
            }
        }
    }

    /**
     * A status that is empty, null or APPROVED gets the approved icon, and WAITING_LIST gets the
     * pending icon; both names are compared ignoring case. Any other status also gets the approved
     * icon.
     */
    fun getStatusIconRes(displayStatus: String?): Int =
        if (displayStatus.isNullOrEmpty() ||
            displayStatus.equals(RideStatusEnum.APPROVED.toString(), ignoreCase = true)
        ) {
            R.drawable.ic_ride_approved
        } else if (displayStatus.equals(RideStatusEnum.WAITING_LIST.toString(), ignoreCase = true)) {
            R.drawable.ic_ride_pending
        } else {
            R.drawable.ic_ride_approved
        }

    /**
     * Maps a raw status to the title from the cached display statuses, comparing types without
     * regard to case. If several entries match, the last one wins. With no match, or with no cache
     * yet, the raw status is returned, or "" when it is null.
     */
    fun getRideStatusLabel(rideDetails: PrescheduledRecurringSeriesRideDetails?): String {
        val rideStatusStr = rideDetails?.displayStatus
        var newStatusStr = ""
        // Reads the last value that was delivered. Because updateDisplayStatuses uses postValue, a
        // newer group may not be visible here until the main thread handles it.
        val group = displayStatuses.value
        if (group != null && !rideStatusStr.isNullOrEmpty()) {
            group.statuses.forEach { displayStatus ->
                if (rideStatusStr.equals(displayStatus.type, ignoreCase = true)) {
                    // A matching entry with a null title gives "", so the label falls back to the
                    // raw status.
                    newStatusStr = displayStatus.title ?: ""
                }
            }
        }
        return if (newStatusStr.isEmpty()) {
            rideStatusStr ?: ""
        } else newStatusStr
    }

    /**
     * Each getter returns the backing MutableLiveData itself, so callers can both observe it and
     * write to it.
     */
    fun getSubServiceRideData(): MutableLiveData<CancelRideData> = subServiceRideData
    fun getSeriesCancellation(): MutableLiveData<CancelRideData> = seriesCancellation
    fun getSingleRideCancellation(): MutableLiveData<CancelRideData> = singleRideCancellation
    fun getCancelResult(): MutableLiveData<CancelRideResult> = cancelResult
    fun getDisplayStatuses(): MutableLiveData<DisplayStatusGroup> = displayStatuses
    fun getCancelError(): MutableLiveData<APIError> = cancelError
    fun getSeriesRidesResponse(): MutableLiveData<PrescheduledRecurringSeriesRidesResponse?> = seriesRidesResponse
    /**
     * Same as fetchNextRides. Called after a successful cancellation.
     */
    fun refreshNextRides() = fetchNextRides()

    companion object {
        // 30 minutes, which is 1,800,000 ms: the shortest lead time before the first slot opens at
        // which canCancelRide still allows cancellation.
        private val MIN_LEAD_TIME_MILLIS = TimeUnit.MINUTES.toMillis(30)

        private val LOGGER: ViaLogger = ViaLogger.getLogger(NextRidesViewModel::class.java)
    }
}
