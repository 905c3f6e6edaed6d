/*
 * Backs the searching-for-driver screen. On creation, a coroutine reads the ride proposal
 * repository, the ride info repository and the passenger formatter once, then emits one
 * SearchingForDriverState into a StateFlow that starts as null. Separately, the UI can start a
 * recurring-series cancel or a cancellation-details request, and their callbacks post results into
 * LiveData that the screen reads through the getters. The isASAPRide flag decides both the title
 * and whether a dropoff ETA is shown.
 */
package via.rider.activities.searchingfordriver

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.activities.searchingfordriver.usecase.PassengerCountTextFormatter
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.request.CancelRecurringPrescheduledRideRequest
import via.rider.frontend.request.GetCancellationDetailsRequest
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.logging.ViaLogger
import via.rider.repository.RideInfoRepository
import via.rider.repository.RideProposalRepository
import via.rider.util.DateUtils2

class SearchingForDriverViewModel(
    private val rideProposalRepository: RideProposalRepository,
    private val rideInfoRepository: RideInfoRepository,
    private val getFormattedPassengerCountUseCase: PassengerCountTextFormatter
) : ViewModel() {

    companion object {
        private val logger = ViaLogger.getLogger(SearchingForDriverViewModel::class.java)
    }

    /**
     * Only a failed cancellation-details request posts here; a failed recurring-series cancel
     * posts false to rideCancelledLiveData instead.
     */
    private val cancelRideErrorLiveData = MutableLiveData<APIError?>()
    private val cancellationDetailsLiveData =
        MutableLiveData<GetCancellationDetailsResponse?>()
    private val rideCancelledLiveData = MutableLiveData<Boolean?>()
    /**
     * Stays null until the init coroutine emits, so collectors must treat null as not yet loaded.
     */
    private val mutableState = MutableStateFlow<SearchingForDriverState?>(null)
    val state: StateFlow<SearchingForDriverState?> = mutableState

    fun cancelPrescheduledRecurringSeriesRide(
        creds: WhoAmI?,
        cityId: Long?,
        originalCI: ClientInfo?,
        requestId: Long,
    ) {
        // Success posts true and failure posts false; the response body and error details are
        // discarded.
        CancelRecurringPrescheduledRideRequest(
            creds,
            cityId,
            requestId,
            false,
            originalCI,
            null,
            { response ->
                rideCancelledLiveData.postValue(true)
            },
            { e ->
                rideCancelledLiveData.postValue(false)
            }).send()
    }

    /**
     * Returns the mutable instance itself, so callers can also post to it.
     */
    fun getCancellationDetailsLiveData(): MutableLiveData<GetCancellationDetailsResponse?> {
        return cancellationDetailsLiveData
    }

    fun cancelRideWithFee(
        creds: WhoAmI?,
        cityId: Long?,
        requestId: Long?,
        originalCI: ClientInfo?,
        rideSupplier: RideSupplier?
    ) {
        // Only requests cancellation details and posts the response; no cancellation is sent here,
        // and failures go to cancelRideErrorLiveData.
        GetCancellationDetailsRequest(creds, cityId, requestId, originalCI, rideSupplier, { response ->
            cancellationDetailsLiveData.postValue(response)
        },
            { e ->
                logger.debug("cancelRideWithFee error: $e")
                // postValue may be called from any thread; if several posts arrive before the main
                // thread runs, only the last is delivered.
                cancelRideErrorLiveData.postValue(e)
            }).send()
    }

    fun getRideCancelledLiveData(): MutableLiveData<Boolean?> {
        return rideCancelledLiveData
    }

    fun getCancelRideErrorLiveData(): MutableLiveData<APIError?> {
        return cancelRideErrorLiveData
    }

    /**
     * Kotlin runs initializers in declaration order, so mutableState already exists when this
     * block, placed after the fields, launches its coroutine.
     */
    init {
        viewModelScope.launch {
            val titleResourceId = getTitleResourceId()
            val formattedPassengersText =
                getFormattedPassengerCountUseCase.getPassengerSummary()

            val rideInfo = rideInfoRepository.getRideInfo()
            val formattedDropoffEta = formatDropoffEta(rideInfo)

            // Prefer the short description, then the geocoded address, then the stored address
            val origin = rideInfo?.origin?.shortDescription
                ?: rideInfo?.origin?.geocodedAddress ?:  rideInfoRepository.getOriginAddress()
            val destination = rideInfo?.destination?.shortDescription
                ?: rideInfo?.destination?.geocodedAddress ?: rideInfoRepository.getDestinationAddress()

            // Emitted once per ViewModel; nothing shown here updates the state afterwards.
            mutableState.emit(
                SearchingForDriverState(
                    origin = origin,
                    destination = destination,
                    titleResourceId = titleResourceId,
                    formattedDropoffEta = formattedDropoffEta,
                    formattedPassengersText = formattedPassengersText
                )
            )
        }
    }

    /**
     * An ASAP ride with a dropoff etaTime gets that time formatted as epoch milliseconds. A
     * non-ASAP ride yields null even when an ETA exists, and so does a missing rideInfo or
     * etaTime.
     */
    private fun formatDropoffEta(rideInfo: RideInfo?) = when (rideProposalRepository.isASAPRide) {
        true -> {
            val responseEpochMillis = rideInfo?.dropoff?.etaTime
            responseEpochMillis?.toLong()?.let { DateUtils2.getSimpleDateForEpochTime(it) }
        }
        false -> {
            null
        }
    }

    /**
     * Uses the same isASAPRide flag as formatDropoffEta: ASAP gives connecting_your_driver, and
     * any other ride gives booking_your_trip.
     */
    private fun getTitleResourceId(): Int = when {
        rideProposalRepository.isASAPRide -> {
            R.string.connecting_your_driver
        }
        else -> {
            R.string.booking_your_trip
        }
    }
}
