/*
 * Keeps the booking step's editable ride details (travel reasons, pickup and dropoff notes, and
 * whether location comments show) in a state flow, and combines it with the chosen origin and
 * destination into a BookingRideDetails stream. loadRideDetailsInitialState must run first,
 * because edits only apply once a successful load has filled the state. reset saves the current
 * details to a cache. confirm puts them back, or empties the state when nothing was cached. A load
 * failure reaches observers as a failed Result.
 */
package via.rider.features.booking_flow.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import via.rider.components.details.TravelReasonRepository2
import via.rider.features.booking_flow.entities.BookingRideDetails
import via.rider.frontend.entity.ride.TravelReason
import via.rider.infra.logging.ViaLogger
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.NotesRepository
import via.rider.viewmodel.mapactivity.LocationSelectionSource

class BookingRideDetailsViewModelDelegateImpl(
    private val featureTogglesRepository: LocalFeatureToggleRepository,
    private val bookingDetailsRepository: TravelReasonRepository2,
    private val notesRepository: NotesRepository,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
) : BookingFlowActions {

    private var initialStateLoader: (suspend () -> Unit)? = null
    private var cachedRideDetails: EditableRideDetails? = null

    /**
     * Null means not loaded or cleared. A failure holds the exception thrown while loading.
     */
    private val rideDetailsState = MutableStateFlow<Result<EditableRideDetails>?>(null)

    private val rideDetailsFlow: Flow<Result<BookingRideDetails>?> = buildRideDetailsFlow()

    private fun isPickupAndDropoffNotesEnabled() = featureTogglesRepository.isPickupAndDropoffNotesEnabled()

    private fun isShowTravelReasonPopup() = featureTogglesRepository.isShowTravelReasonPopup()

    private fun buildRideDetailsFlow(): Flow<Result<BookingRideDetails>?> {
        // Nothing is emitted until all three flows hold a value, and a change in any of them emits
        // again. A success maps to BookingRideDetails, with a missing address giving an empty
        // name. A failure passes through, and null stays null.
        return combine(
            rideDetailsState,
            originDestinationUserSelectionRepository.originAddressFlow,
            originDestinationUserSelectionRepository.destinationAddressFlow
        ) { rideDetailsResult, originAddress, destinationAddress ->
            rideDetailsResult?.getOrNull()?.let { rideDetails ->
                val bookingRideDetails = BookingRideDetails(
                    showLocationComments = rideDetails.showLocationComments,
                    travelReasonDetails = rideDetails.travelReasonDetails,
                    originName = originAddress?.shortAddress ?: "",
                    notesPickup = rideDetails.notesPickup,
                    destinationName = destinationAddress?.shortAddress ?: "",
                    notesDropoff = rideDetails.notesDropoff,
                    selectedTravelReason = rideDetails.selectedTravelReason,
                )
                Result.success(bookingRideDetails)
            } ?: rideDetailsResult?.exceptionOrNull()?.let { Result.failure(it) }
        }
    }

    // A missing or failed state is replaced with null instead of being updated.
    private fun updateRideDetails(update: (EditableRideDetails) -> EditableRideDetails) {
        rideDetailsState.update { ridDetails -> ridDetails?.getOrNull()?.let { Result.success(update(it)) } }
    }

    /**
     * Only a successful state is cached. A null or failed state leaves any earlier cache
     * untouched.
     */
    override fun reset() {
        LOGGER.info("save current ride details to cache")
        rideDetailsState.value?.getOrNull()?.also {
            cachedRideDetails = it
        }
    }

    /**
     * Restoring consumes the cache, so a second confirm without a reset in between sets the state
     * to null.
     */
    override fun confirm() {
        LOGGER.info("reset to cached ride details state")
        cachedRideDetails?.also {
            rideDetailsState.value = Result.success(it)
            cachedRideDetails = null
        } ?: run {
            rideDetailsState.value = null
        }
    }

    override suspend fun saveTravelReason(travelReason: TravelReason?) {
        updateRideDetails { it.copy(selectedTravelReason = travelReason) }
    }

    override fun observeRideDetails() = rideDetailsFlow

    /**
     * The whole state is dropped, not just the notes, so setters and saveTravelReason do nothing
     * until the next load.
     */
    override fun clearNotes() {
        LOGGER.info("clear booking step ride details")
        rideDetailsState.value = null
    }

    override fun setPickupNotes(notes: String) {
        updateRideDetails { it.copy(notesPickup = notes) }
    }

    override suspend fun loadRideDetailsInitialState() {
        initialStateLoader = suspend {
            LOGGER.info("loading initial state ride details")
            // Observers see null while the fetch below runs, instead of the previous details.
            rideDetailsState.value = null
            // runCatching turns any exception from the repositories into a failed Result rather
            // than letting it propagate.
            rideDetailsState.value = runCatching {
                // Travel reasons are fetched only when the popup toggle is on. Stored notes that
                // are empty become null.
                EditableRideDetails(
                    travelReasonDetails = if (isShowTravelReasonPopup()) bookingDetailsRepository.fetchTravelReasons()?.travelReasonDetailsList else null,
                    notesPickup = notesRepository.pickupNotes?.takeIf { it.isNotEmpty() },
                    notesDropoff = notesRepository.dropoffNotes?.takeIf { it.isNotEmpty() },
                    showLocationComments = isPickupAndDropoffNotesEnabled(),
                )
            }
        }.also { it.invoke() }
    }

    override fun setDropoffNotes(notes: String) {
        updateRideDetails { it.copy(notesDropoff = notes) }
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(BookingRideDetailsViewModelDelegateImpl::class.java)
    }


}
