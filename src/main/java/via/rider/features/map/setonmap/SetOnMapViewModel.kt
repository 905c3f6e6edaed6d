/*
 * Snapshots the origin or destination selection whenever the trip state machine enters a
 * set-on-map state, and restores that snapshot when the user presses back into the matching
 * edit-address state. Two coroutines in viewModelScope share lastSelection. One overwrites it on
 * each set-on-map state emission. The other reads it on back transitions, writes it back to the
 * selection manager and then clears it.
 */
package via.rider.features.map.setonmap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection
import via.statemachine.Event
import via.statemachine.State

class SetOnMapViewModel(
    private val stateMachine: TripStateMachine,
    private val originDestinationUserSelectionRepository: UserLocationSelectionManager
) : ViewModel(){

    /**
     * Null means no snapshot is held. The inner selection may itself be null, and rollback then
     * writes null back.
     */
    private var lastSelection: Pair<AddressType, UserLocationSelection?>? = null

    companion object {
        private val logger = ViaLogger.getLogger(SetOnMapViewModel::class.java)
    }

    init {
        launchRollBackObservers()
    }

    /**
     * The back event must land in the edit state of the snapshot's own type, so a PICKUP snapshot
     * followed by back into EditDestinationAddressState returns false.
     */
    private fun isBackFromEditAddress(event: Event<*>?, state: State<Any>): Boolean {
        val addressType = lastSelection?.first
        return event is ClickActivityBackButtonEvent &&
            ((state is EditOriginAddressState && addressType == AddressType.PICKUP) ||
                (state is EditDestinationAddressState && addressType == AddressType.DROPOFF))
    }

    private fun hasPreviousSelection() = lastSelection != null

    private suspend fun observeLocationOnSetOnMapStart(
        onSetOnMapStart: (Pair<AddressType, UserLocationSelection?>) -> Unit
    ) {
        // Collecting suspends for as long as the flow keeps emitting, which is why each observer
        // runs in its own launch.
        stateMachine.stateFlow.collect { state ->
            val data: Pair<AddressType, UserLocationSelection?>? = when (state) {
                is SetOnMapOriginState -> {
                    Pair(AddressType.PICKUP, originDestinationUserSelectionRepository.originSelection)
                }
                is SetOnMapDestinationState -> {
                    Pair(AddressType.DROPOFF, originDestinationUserSelectionRepository.destinationSelection)
                }
                else -> null
            }
            // A missing selection is remembered too; only one pending approval is skipped
            val isLocationValid = data?.second?.isLocationPendingApproval != true
            if (isLocationValid) {
                // Any other state yields null, so an earlier snapshot is kept rather than cleared.
                data?.let {
                    onSetOnMapStart(it)
                }
            }
        }
    }

    private suspend fun observeOnSetOnMapCancel(
        onSetOnMapCancel: () -> Unit
    ) {
        // Rollback only happens after a snapshot exists and the back button leads into the edit
        // state of the same address type as the snapshot.
        stateMachine.transitionFlow
            .filter { hasPreviousSelection() }
            .filter { (event, state) ->
                isBackFromEditAddress(event, state)
            }
            .collect {
                onSetOnMapCancel()
            }
    }

    private fun launchRollBackObservers() {
        // The two observers run concurrently, and nothing orders a state emission against a
        // transition emission.
        viewModelScope.launch {
            observeLocationOnSetOnMapStart {
                lastSelection = it
            }
        }

        viewModelScope.launch {
            observeOnSetOnMapCancel {
                rollBackPreviousLocation()
                // Clearing after rollback makes hasPreviousSelection reject later back events
                // until a new set-on-map state stores a fresh snapshot.
                lastSelection = null
            }
        }
    }

    private fun rollBackPreviousLocation() {
        val selection = lastSelection
        // Returns early with no snapshot, so rollback is a no-op when lastSelection is null.
        val (addressType, updatedSelection) = selection ?: return
        logger.info("set on map canceled. roll back to previous $addressType")
        // Address types other than PICKUP and DROPOFF fall into the empty branch and change
        // nothing.
        when (addressType) {
            AddressType.PICKUP -> originDestinationUserSelectionRepository.setOriginSelection(updatedSelection)
            AddressType.DROPOFF -> originDestinationUserSelectionRepository.setDestinationSelection(updatedSelection)
            else -> { }
        }
    }
}
