/*
 * Sets up, on construction, several coroutines in viewModelScope that observe the user's origin
 * and destination selections from UserLocationSelectionManager and run the related use cases. One
 * pipeline dispatches DestinationIsReadyForProposalEvent to the trip state machine whenever the
 * booking state reports ReadyForBooking. It then waits for both selections to pass
 * isReadyForBookingFlow. Two other pipelines pass each ready origin or destination to its
 * analytics collector. onOriginSelected is the entry point from the map: it writes the chosen
 * origin into the selection manager, so the flows above see it.
 */
package via.rider.viewmodel.mapactivity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

import via.rider.ViaRiderApplication
import via.rider.features.timeslots.usecase.UpdateTimeslotMethodsOnOriginSelectUseCase
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.infra.utils.LocationUtils
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.DestinationIsReadyForProposalEvent
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection
import via.statemachine.Event

class MapActivityViewModel(
    private val context: ViaRiderApplication,
    private val originDestinationUserSelectionRepository: UserLocationSelectionManager,
    private val updateTimeslotMethodsOnOriginSelectUseCase: UpdateTimeslotMethodsOnOriginSelectUseCase,
    private val resolveOriginDestinationAddressesUseCase: ResolveOriginDestinationAddressesUseCase,
    private val resolveOriginDestinationLocationUseCase: ResolveOriginDestinationLocationUseCase,
    private val getReadyForBookingStateUseCase: GetReadyForBookingStateUseCase,
    private val stateMachine: TripStateMachine,
) : ViewModel() {

    /**
     * Holds the last non-null origin passed to onOriginSelected and starts as null.
     */
    private var selectedOrigin = MutableStateFlow<LatLng?>(null)

    /**
     * Each call launches its own coroutine and returns at once, so this order only sets the order
     * in which they start; all are cancelled when viewModelScope is cleared.
     */
    init {
        updateTimeslotMethodsOnOriginSelect()
        resolveOriginDestinationZone()
        resolveOriginDestinationAddresses()
        initiateBookingFlowWhenNeeded()
        notifyAnalyticsOnOriginReadyForProposal()
        notifyAnalyticsOnDestinationReadyForProposal()
    }

    private fun updateTimeslotMethodsOnOriginSelect() =
        viewModelScope.launch {
            updateTimeslotMethodsOnOriginSelectUseCase.invoke()
        }

    private fun resolveOriginDestinationZone() =
        viewModelScope.launch {
            resolveOriginDestinationLocationUseCase.observeLocations()
        }

    private fun resolveOriginDestinationAddresses() =
        viewModelScope.launch {
            resolveOriginDestinationAddressesUseCase.invoke()
        }

    /**
     * flatMapLatest cancels the previous inner pair wait whenever another ReadyForBooking arrives,
     * so only the latest ready state is tracked, though the event is dispatched for every one.
     */
    private fun initiateBookingFlowWhenNeeded() = viewModelScope.launch {
        getReadyForBookingStateUseCase.getLocationState()
            .filter { it == ReadyForBookingState.ReadyForBooking }
            .onEach {
                stateMachine.dispatch(Event.Builder(DestinationIsReadyForProposalEvent::class.java))
            }
            .flatMapLatest { notifyAnalyticsReadyForProposal() }
            .collect(PairCollector)
    }

    private fun notifyAnalyticsOnDestinationReadyForProposal() {
        viewModelScope.launch {
            originDestinationUserSelectionRepository.destinationSelectionFlow
                .filterNotNull()
                .filter { isReadyForBookingFlow(it) }
                .distinctUntilChangedBy { it.latLng }
                .collect(DestinationReadyAnalyticsCollector)
        }
    }

    private fun notifyAnalyticsOnOriginReadyForProposal() {
        viewModelScope.launch {
            // The null-latLng filter runs after de-duplication, so a null still resets the key.
            // For example, origins A, null, A emit A twice: null is dropped, but the second A
            // differs from the null before it.
            originDestinationUserSelectionRepository.originSelectionFlow
                .filterNotNull()
                .filter { isReadyForBookingFlow(it) }
                .distinctUntilChangedBy { it.latLng }
                .filter { it.latLng != null }
                .collect(OriginReadyAnalyticsCollector)
        }
    }

    /**
     * combine emits nothing until both flows have produced a value. take(1) then ends the flow at
     * the first pair where both sides are ready.
     */
    internal fun notifyAnalyticsReadyForProposal(): Flow<Pair<UserLocationSelection?, UserLocationSelection?>> {
        return combine(
            originDestinationUserSelectionRepository.originSelectionFlow,
            originDestinationUserSelectionRepository.destinationSelectionFlow,
            ::Pair
        ).filter { (origin, destination) ->
            isReadyForBookingFlow(origin) && isReadyForBookingFlow(destination)
        }.take(1)
            .onEach { }
    }

    fun onOriginSelected(
        origin: LatLng?
    ) {
        // If origin is null, or its conversion yields null, nothing is stored and selectedOrigin
        // keeps its old value.
        origin?.toViaLatLng()?.let { viaLatLng ->
            originDestinationUserSelectionRepository.setOriginLocation(
                origin = viaLatLng,
                source = SearchSource.MapHomeScreen,
                locationType = if (LocationUtils.isLocationServicesEnabled(context)) {
                    LocationSource2.CurrentLocation
                } else {
                    LocationSource2.NotAvailable
                }
            )
            selectedOrigin.value = origin
        }
    }
}
