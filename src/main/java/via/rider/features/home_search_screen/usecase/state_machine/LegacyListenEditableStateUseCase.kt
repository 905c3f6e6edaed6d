/*
 * Turns trip state machine transitions into a stream saying whether the pickup or the dropoff
 * address is being edited. Each (event, state) pair from the machine's transition flow is kept
 * only if its event belongs to one of four event-class sets. Each kept pair then goes through
 * ordered checks that match the event's set against the exact class of the new state. A match
 * gives PICKUP or DROPOFF directly, some cases fall back to the caller's current focus, and the
 * rest emit nothing. Equal results in a row are dropped before they reach the collector.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressType
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.events.idle.AddressPlaceDetailsResponseEvent
import via.rider.statemachine.events.idle.ClickClearDestinationAddressInputEvent
import via.rider.statemachine.events.idle.ClickClearOriginAddressInputEvent
import via.rider.statemachine.events.idle.ClickDestinationAddressViewEvent
import via.rider.statemachine.events.idle.ClickDestinationSuggestionEvent
import via.rider.statemachine.events.idle.ClickDestinationWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickManualSelectionDestinationListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickManualSelectionOriginListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickOriginAddressViewEvent
import via.rider.statemachine.events.idle.ClickOriginSuggestionEvent
import via.rider.statemachine.events.idle.ClickOriginWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickSetDestinationEvent
import via.rider.statemachine.events.idle.ClickSetOriginEvent
import via.rider.statemachine.events.idle.ClickSwapOriginAndDestinationEvent
import via.rider.statemachine.events.idle.DestinationGeocodeAddressResponseEvent
import via.rider.statemachine.events.idle.DestinationIsReadyForProposalEvent
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent
import via.rider.statemachine.events.idle.PoiSelectedEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterClickToEditOriginAddressEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasInEditOriginAddressEvent
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.map.ClickMapMarkerAnimationFinishedEvent
import via.rider.statemachine.events.map.ClickMapMarkerEvent
import via.rider.statemachine.events.map.MapMoveCanceledEvent
import via.rider.statemachine.events.map.MapMoveFinishedEvent
import via.rider.statemachine.events.proposal.ValidatePrescheduledRideRequestSentEvent
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.interfaces.MapMovingStateInterface
import via.statemachine.Event
import via.statemachine.State

/**
 * Holds the trip state machine whose transition flow invoke reads, and each call to invoke builds
 * a new flow over it.
 */
@StabilityInferred(parameters = 0)
class LegacyListenEditableStateUseCase(
    private val stateMachine: TripStateMachine,
) {
    companion object {
        /**
         * Logs, at debug level, the event and state classes of each transition that passed the
         * filter.
         */
        private val LOGGER = ViaLogger.getLogger(LegacyListenEditableStateUseCase::class.java)
    }

    // Only transitions caused by these event types pass the filter.
    private val relevantEvents by lazy {
        // Lazy is needed because the four sets are declared below this property and are assigned
        // after it, so an eager initializer would read them before they hold a value. By the first
        // filter call all of them are set. The union keeps one copy of shared events such as
        // ClickActivityBackButtonEvent, which is in both the pickup and unresolved sets.
        pickupEventClasses + unresolvedEventClasses + dropoffEventClasses + currentFocusEventClasses
    }

    /**
     * These are compared by exact class, so subclasses of these two states do not match.
     */
    private val editStateClasses = setOf(
        EditDestinationAddressState::class.java,
        EditOriginAddressState::class.java,
    )

    /**
     * A transition into either of these states emits nothing unless an earlier check in invoke has
     * already matched.
     */
    private val setLocationStateClasses = setOf(
        SetDestinationState::class.java,
        SetOriginState::class.java
    )

    /**
     * For these events the edit state decides the result: a destination edit gives DROPOFF and an
     * origin edit gives PICKUP.
     */
    private val dropoffEventClasses = setOf(
        ClickSwapOriginAndDestinationEvent::class.java,
        AddressPlaceDetailsResponseEvent::class.java
    )

    /**
     * None of these events is in another set, so a transition they cause never produces a value,
     * even where the state would otherwise fall back to the current focus.
     */
    private val currentFocusEventClasses = setOf(
        PickupDropoffBottomStateInitEvent::class.java,
        DestinationIsReadyForProposalEvent::class.java,
        ValidatePrescheduledRideRequestSentEvent::class.java,
    )

    /**
     * In an exact EditDestinationAddressState these events give DROPOFF, and in other states they
     * go on to the later checks. Four of them are also in the pickup set, so their result depends
     * on which edit state follows.
     */
    private val unresolvedEventClasses = setOf(
        ClickOriginSuggestionEvent::class.java,
        ClickDestinationAddressViewEvent::class.java,
        MapMoveFinishedEvent::class.java,
        MapMoveCanceledEvent::class.java,
        ClickMapMarkerAnimationFinishedEvent::class.java,
        ClickSetOriginEvent::class.java,
        PoiSelectedEvent::class.java,
        ClickOriginWhitelistSelectedEvent::class.java,
        ClickClearDestinationAddressInputEvent::class.java,
        UpdatedPermittedAreasInEditOriginAddressEvent::class.java,
        UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent::class.java,
        LegacyResetDropoffEvent::class.java,
        ClickMapMarkerEvent::class.java,
        ClickManualSelectionDestinationListDialogCloseButtonEvent::class.java,
        ClickActivityBackButtonEvent::class.java,
    )

    // These events resolve to pickup while the origin address is being edited.
    private val pickupEventClasses = setOf(
        ClickDestinationSuggestionEvent::class.java,
        ClickOriginAddressViewEvent::class.java,
        ClickSetDestinationEvent::class.java,
        PoiSelectedEvent::class.java,
        ClickMapMarkerAnimationFinishedEvent::class.java,
        ClickDestinationWhitelistSelectedEvent::class.java,
        ClickClearOriginAddressInputEvent::class.java,
        UpdatedPermittedAreasAfterClickToEditOriginAddressEvent::class.java,
        ClickMapMarkerEvent::class.java,
        DestinationGeocodeAddressResponseEvent::class.java,
        ClickManualSelectionOriginListDialogCloseButtonEvent::class.java,
        ClickActivityBackButtonEvent::class.java
    )


    /**
     * The provider is called only for transitions that reach a fallback, so it is read at that
     * moment. A null from it, or from any branch, drops the transition. A null event never passes
     * the filter, because isInstance(null) is false.
     */
    operator fun invoke(
        currentFocusProvider: () -> AddressType?
    ): Flow<AddressType> = stateMachine.transitionFlow
        .filter { (event, _) -> relevantEvents.any { it.isInstance(event) } }
        .mapNotNull { (event, state) ->
            LOGGER.debug("LegacyListenEditableStateUseCase ${event?.javaClass} ${state.javaClass}")
            //to avoid unnecessary change if dropoff is edited
            if (unresolvedEventClasses.any { it.isInstance(event) } && state.javaClass == EditDestinationAddressState::class.java) {
                return@mapNotNull AddressType.DROPOFF
            }
            // This check runs after the dropoff case. For an event in both sets, such as
            // ClickMapMarkerEvent, an EditOriginAddressState fails the first check and ends here
            // with PICKUP, while an EditDestinationAddressState got DROPOFF above.
            if (pickupEventClasses.any { it.isInstance(event) } && state.javaClass == EditOriginAddressState::class.java) {
                return@mapNotNull AddressType.PICKUP
            }
            //pickup or dropoff autocomplete settings
            if (dropoffEventClasses.any { it.isInstance(event) } && editStateClasses.any { it == state.javaClass }) {
                // The state's class equals one of the two edit classes, so the type check picks
                // the matching address.
                return@mapNotNull when (state) {
                    is EditDestinationAddressState -> AddressType.DROPOFF
                    is EditOriginAddressState -> AddressType.PICKUP
                    else -> currentFocusProvider()
                }
            }
            // These events and the set-location states emit nothing.
            if (currentFocusEventClasses.any { it.isInstance(event) }) {
                return@mapNotNull null
            }
            // For example, MapMoveFinishedEvent followed by SetOriginState passes the filter,
            // misses the edit checks and stops here with no value.
            if (setLocationStateClasses.any { it == state.javaClass }) {
                return@mapNotNull null
            }
            // Any other state that is not map-moving takes the caller's focus.
            if (state !is MapMovingStateInterface<*>) {
                return@mapNotNull currentFocusProvider()
            }
            // Map-moving states end here and emit nothing, so the last value stays in place. The
            // distinct step then compares the next value with it, so DROPOFF, DROPOFF, PICKUP
            // reaches collectors as DROPOFF, PICKUP.
            return@mapNotNull null
        }
        .distinctUntilChanged()
}
