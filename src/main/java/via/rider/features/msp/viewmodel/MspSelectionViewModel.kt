/*
 * Turns the loaded manual-selection list state into a screen state and applies the rider's choice
 * to the pending origin or destination. The loaded flow first passes through a mapping step. For a
 * list of zero or one option, that step applies the selection itself and emits null, so the screen
 * only gets a success state when it holds two or more options. A selection, automatic or from
 * onMspLocationSelected, only acts while the matching origin or destination in the location
 * manager is awaiting manual address selection. It then stores a resolved location and dispatches
 * an event to the trip state machine.
 */
package via.rider.features.msp.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import via.rider.features.msp.entities.MspListItem
import via.rider.features.msp.entities.MspListOptionsState
import via.rider.features.msp.entities.MspListOptionsState.MspListOptionsStateLoading
import via.rider.features.msp.entities.MspListOptionsState.MspListOptionsStateSuccess
import via.rider.features.msp.usecase.LoadManualSelectionPolygonListStateUseCase
import via.rider.frontend.entity.location.ManualSelectionWhitelistType
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressEntity
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.ClickDestinationWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickManualSelectionDestinationListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickManualSelectionOriginListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickOriginWhitelistSelectedEvent
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.rider.viewmodel.mapactivity.entities.LocationResolution
import via.rider.viewmodel.mapactivity.entities.PolygonResolution
import via.statemachine.Event

@StabilityInferred(parameters = 0)
class MspSelectionViewModel(
    loadManualSelectionPolygonListStateUseCase: LoadManualSelectionPolygonListStateUseCase,
    private val originDestinationUserSelectionRepository: UserLocationSelectionManager,
    private val tripStateMachine: TripStateMachine,
) : ViewModel(), MspSelectionActions {
    companion object {
        private val logger = ViaLogger.getLogger(MspSelectionViewModel::class.java)
    }
    /**
     * Null before the first emission and again after an automatic selection. Upstream collection,
     * and with it the automatic selection, only runs while something collects this flow or
     * hasSelectionFlow.
     */
    override val mspStateFlow: StateFlow<MspListOptionsState?> =
        loadManualSelectionPolygonListStateUseCase.invoke()
            .autoSelectOnSingleItem()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * True while the list state is MspListOptionsStateLoading and false for every other value,
     * including null. It starts as false before any state arrives.
     */
    val hasSelectionFlow =
        mspStateFlow.map {
            it is MspListOptionsStateLoading
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            false,
        )

    // With at most one option the selection is made automatically and null is emitted instead of the state.
    private fun Flow<MspListOptionsState?>.autoSelectOnSingleItem(): Flow<MspListOptionsState?> =
        map { state ->
            if (state is MspListOptionsStateSuccess) {
                // A list with one option selects that option. An empty list passes null, so the
                // select methods keep the current coordinates and only switch the resolution to
                // resolved.
                if (state.mspOptions.size <= 1) {
                    // Runs as a side effect inside map, so each qualifying value the upstream
                    // emits triggers the selection again.
                    onLocationSelected(
                        state,
                        state.mspOptions.firstOrNull(),
                        true,
                        )
                    null
                } else {
                    state
                }
            } else {
                state
            }
        }

    /**
     * Does nothing, not even the event dispatch, unless a destination exists and its resolution is
     * a pending manual address selection.
     */
    private fun selectDestinationWhitelist(selectedItem: MspListItem?) {
        val destinationSelectionSnapshot = originDestinationUserSelectionRepository.destinationSelection
        val activeManualAddressSelection =
            originDestinationUserSelectionRepository.destinationSelection?.locationResolution
                as? LocationResolution.PendingManualAddressSelection
        if (destinationSelectionSnapshot == null || activeManualAddressSelection == null) {
            return
        }

        // A different point replaces the destination with the item's coordinates and a built
        // address, keeping the snapshot's source and approval flag. A null item or the same point
        // only marks the resolution as resolved at the existing coordinates.
        if (selectedItem != null && selectedItem.latLng != destinationSelectionSnapshot.latLng) {
            originDestinationUserSelectionRepository.setDestinationLocation(
                destination = selectedItem.latLng,
                source = destinationSelectionSnapshot.source,
                isLocationRequireApproval = destinationSelectionSnapshot.isLocationPendingApproval,
                locationType = via.rider.model.LocationSource2.ManualSelection,
                address =
                    buildAddressEntity(
                        selectedItem = selectedItem,
                        mspPolygon = activeManualAddressSelection.resolvedPolygon,
                    ),
                locationResolution = activeManualAddressSelection.toResolved(),
            )
        } else {
            originDestinationUserSelectionRepository.setDestinationResolution(
                latLng = destinationSelectionSnapshot.latLng,
                locationResolution = activeManualAddressSelection.toResolved(),
            )
        }
        // Dispatched after the repository update, so the state machine receives the event once the
        // resolved destination has been stored.
        tripStateMachine.dispatch(ClickDestinationWhitelistSelectedEvent::class.java)
    }

    /**
     * Routes a selection by the list's type. isAutoSelection only changes the log line, and a null
     * type drops the selection with no repository change or event.
     */
    private fun onLocationSelected(state: MspListOptionsStateSuccess, selectedItem: MspListItem?, isAutoSelection: Boolean) {
        logger.info("msp location selected: $selectedItem. autoSelect: $isAutoSelection")
        val type = state.type
        when (type) {
            ManualSelectionWhitelistType.PICKUP -> {
                selectOriginWhitelist(selectedItem)
                return
            }
            ManualSelectionWhitelistType.DROPOFF -> {
                selectDestinationWhitelist(selectedItem)
                return
            }
            null -> return
        }
    }

    /**
     * Mirrors selectDestinationWhitelist for the origin. It uses the same early return when no
     * pending manual address selection exists and the same choice between replacing the location
     * and only resolving it, then dispatches ClickOriginWhitelistSelectedEvent.
     */
    private fun selectOriginWhitelist(selectedItem: MspListItem?) {
        val originSelectionSnapshot = originDestinationUserSelectionRepository.originSelection
        val activeManualAddressSelection =
            originDestinationUserSelectionRepository.originSelection?.locationResolution
                as? LocationResolution.PendingManualAddressSelection
        if (originSelectionSnapshot == null || activeManualAddressSelection == null) {
            return
        }

        if (selectedItem != null && selectedItem.latLng != originSelectionSnapshot.latLng) {
            originDestinationUserSelectionRepository.setOriginLocation(
                origin = selectedItem.latLng,
                source = originSelectionSnapshot.source,
                isLocationRequireApproval = originSelectionSnapshot.isLocationPendingApproval,
                locationType = via.rider.model.LocationSource2.ManualSelection,
                address =
                    buildAddressEntity(
                        selectedItem = selectedItem,
                        mspPolygon = activeManualAddressSelection.resolvedPolygon,
                    ),
                locationResolution = activeManualAddressSelection.toResolved(),
            )
        } else {
            originDestinationUserSelectionRepository.setOriginResolution(
                latLng = originSelectionSnapshot.latLng,
                locationResolution = activeManualAddressSelection.toResolved(),
            )
        }
        tripStateMachine.dispatch(ClickOriginWhitelistSelectedEvent::class.java)
    }

    private fun buildAddressEntity(
        selectedItem: MspListItem,
        mspPolygon: PolygonResolution.ResolvedManualSelectionPolygon,
    ): AddressEntity {
        // Joins the polygon label and item name, skipping nulls. Label North Gate and name Lot B
        // give North Gate, Lot B, while a null label gives just Lot B.
        val address = listOfNotNull(mspPolygon.polygon.label, selectedItem.name).joinToString(", ")
        // Default, short, proposal and full address, in the constructor's order.
        return AddressEntity(
            address,
            mspPolygon.polygon.label,
            address,
            address,
        )
    }

    /**
     * Here the item is never null, so the resolve-only branch of the select methods runs only when
     * the item's coordinates equal the current ones.
     */
    override fun onMspLocationSelected(
        state: MspListOptionsStateSuccess,
        selectedItem: MspListItem,
    ) {
        onLocationSelected(state, selectedItem, false)
    }

    /**
     * Only acts when the matching selection is still awaiting manual address selection. Otherwise
     * closing the dialog changes nothing and dispatches no event.
     */
    override fun onListDialogClosed(type: ManualSelectionWhitelistType) {
        when (type) {
            ManualSelectionWhitelistType.PICKUP -> {
                val activeManualAddressSelection =
                    originDestinationUserSelectionRepository.originSelection?.locationResolution
                        as? LocationResolution.PendingManualAddressSelection
                // The pending resolution is captured before clearOrigin, so its polygon can still
                // be sent as the payload after the origin is removed.
                if (activeManualAddressSelection != null) {
                    originDestinationUserSelectionRepository.clearOrigin()
                    tripStateMachine.dispatch(
                        Event.Builder(ClickManualSelectionOriginListDialogCloseButtonEvent::class.java)
                            .setPayload(activeManualAddressSelection.resolvedPolygon.polygon),
                    )
                }
            }

            ManualSelectionWhitelistType.DROPOFF -> {
                val activeManualAddressSelection =
                    originDestinationUserSelectionRepository.destinationSelection?.locationResolution
                        as? LocationResolution.PendingManualAddressSelection
                // Same capture-then-clear order as the pickup branch, applied to the destination.
                if (activeManualAddressSelection != null) {
                    originDestinationUserSelectionRepository.clearDestination()
                    tripStateMachine.dispatch(
                        Event.Builder(ClickManualSelectionDestinationListDialogCloseButtonEvent::class.java)
                            .setPayload(activeManualAddressSelection.resolvedPolygon.polygon),
                    )
                }
            }
        }
    }
}
