package via.rider.features.home_search_screen.usecase.state_machine

import via.rider.features.home_search_screen.model.PickupDropoffInitEventPayload
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent
import via.statemachine.Event

/**
 * This action class represents a deprecated way to reset the IDLE state to the pickup/dropoff search bottom drawer state.
 */
class LegacyResetDrawerStateUseCase(private val invalidateHistoryStates: ClearEditAddressHistoryAction,
                                             private val stateMachine: TripStateMachine) {
    private val logger = ViaLogger.getLogger(LegacyResetDrawerStateUseCase::class.java)

    /**
     * Reset the bottom drawer to its pickup/dropoff search state.
     */
    fun resetDrawerState(locationToAnimateTo: ViaLatLng?, shouldAnimateToUserLocation: Boolean) {
        logger.info("LegacyResetDrawerStateUseCase invoked")

        invalidateHistoryStates()

        // A null location is passed through unchanged in the payload; the flag tells the handler
        // whether to animate to the user's location.
        stateMachine.dispatch(
            Event
                .Builder(PickupDropoffBottomStateInitEvent::class.java)
                .setPayload(PickupDropoffInitEventPayload(locationToAnimateTo, shouldAnimateToUserLocation))
        )
    }
}
