/*
 * Base for idle-flow event handlers that rebuild a set-address state after leaving a proposal or
 * another screen. resetPickup and resetToIdle choose a target state class and get a payload from
 * getPayloadForResetPickup. They then pass both to buildState. That payload comes from the current
 * state, from a set-address state in history, or is a fresh one with the origin at
 * cityCenterLatLng. The destination-first setting decides whether origin or destination state
 * classes are used. restoreSetAddressState prefers a state saved under a fixed key and falls back
 * to resetPickup.
 */
package via.rider.statemachine.eventhandlers

import via.rider.AppEntryPoint
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.interfaces.PayloadProvider
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.payload.EditIdleAddressStatePayload
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOriginAfterProposalState
import via.rider.util.LocationProvider
import via.rider.util.MapGeoUtils
import via.statemachine.EventHandler
import via.statemachine.State
import via.statemachine.StateMachine

abstract class IdleStateEventHandler(
    stateMachine: StateMachine
) : EventHandler(stateMachine) {

    /**
     * Fetched once from the AppEntryPoint singleton at construction, then shared by resetPayload
     * and the fallback branch of getPayloadForResetPickup.
     */
    private val mapViewModel = AppEntryPoint.getInstance().getMapActivityStateHolder()

    /**
     * Assigned in init from the singleton, so it is set before any member reads it; only this
     * class can reassign it.
     */
    lateinit var repositoriesContainer: RepositoriesContainer
        private set

    init {
        repositoriesContainer = RepositoriesContainer.getInstance()
    }

    /**
     * Changes the given payload in place: zoom 17.0f, bottom-sheet value 4, cleared map
     * destination and cleared markers. Passenger count, plus-one items and concession types are
     * reset only when resetPassengers is true.
     */
    private fun resetPayload(
        idleStatePayload: IdleStatePayload,
        resetPassengers: Boolean
    ) {
        mapViewModel.clearDestination()
        idleStatePayload.cameraZoomLevel = 17.0f
        idleStatePayload.bottomSheetState = 4
        if (resetPassengers) {
            idleStatePayload.passengersCount = 1
            idleStatePayload.plusOneTypesItemsCount =
                0
            repositoriesContainer.concessionPlusOneResponseManager.resetToCachedTypes()
        }
        idleStatePayload.clearMarkers()
    }

    /**
     * Recomputed on every read from the LocationProvider instance and the current city info;
     * nothing is cached.
     */
    val cityCenterLatLng: ViaLatLng
        get() {
            val currentLocation = LocationProvider.getInstance()
            val cityLatLng = repositoriesContainer.cityRepository.getCurrentCityInfo()
            return MapGeoUtils.resolveCurrentLocation(currentLocation, cityLatLng)
        }

    protected fun getPayloadForResetPickup(
        state: State<*>,
        resetPassengers: Boolean = false,
        shouldResetToEditAddressField: Boolean = false,
        shouldResetPayload: Boolean = true
    ): IdleStatePayload {
        var idleStatePayload: IdleStatePayload
        val payload = state.statePayload
        // A payload exposing corePayload is used directly, wrapped in a new IdleStatePayload, and
        // history is not consulted.
        if (payload is PayloadProvider) {
            val basePayload = payload.corePayload
            idleStatePayload = IdleStatePayload(basePayload)
        } else {
            // With destination-first enabled, a SetDestinationState is looked up in history;
            // otherwise a SetOriginState is.
            val setAddressStateClass =
                if (repositoriesContainer.settingsManager.isDestinationFirstEnabled) SetDestinationState::class.java else SetOriginState::class.java
            val setAddressState = stateMachine.getStateInHistoryByClassType(setAddressStateClass)
            if (setAddressState != null) {
                // Assumes any state found in history carries an PayloadProvider payload; a
                // different payload type throws ClassCastException.
                idleStatePayload = IdleStatePayload(
                    (setAddressState.statePayload as PayloadProvider).corePayload
                )
            } else {
                // With no source payload anywhere, start from an empty payload and place the
                // origin at cityCenterLatLng with NotAvailable search and location sources.
                idleStatePayload = IdleStatePayload()
                mapViewModel.setOriginLocation(
                    cityCenterLatLng,
                    SearchSource.NotAvailable,
                    false,
                    LocationSource2.NotAvailable
                )
            }
        }
        // Wrapping happens before resetPayload, so the reset acts on the wrapper that is returned.
        if (shouldResetToEditAddressField) {
            idleStatePayload = EditIdleAddressStatePayload(idleStatePayload)
        }
        if (shouldResetPayload) {
            resetPayload(idleStatePayload, resetPassengers)
        }
        return idleStatePayload
    }

    fun restoreSetAddressState(state: State<*>): State<*> {
        val setAddressState: State<*>? =
            stateMachine.popSavedPreviousStateByKey("CLICK_SET_ADDRESS_BEFORE_PROPOSAL_STATE_KEY")
        // Only an IdleState under this key is rebuilt; null or any other type goes to resetPickup
        // without resetting passengers.
        if (setAddressState is IdleState) {
            // Rebuilds the same class with the saved payload and reuseLastState false; the !!
            // throws if buildState returns null.
            return stateMachine.buildState(
                State.builder(setAddressState.javaClass)
                    .setPayload(setAddressState.getPayload())
                    .setReuseLastState(false)
            )!!
        } else {
            return resetPickup(state, false)
        }
    }

    /**
     * Default target of resetPickup: SetOriginAfterProposalState when destination-first is
     * disabled, SetDestinationAfterProposalState when enabled.
     */
    @Suppress("UNCHECKED_CAST")
    protected val resetAfterProposalStateClass: Class<out State<*>?>
        get() = if (!repositoriesContainer.settingsManager.isDestinationFirstEnabled) SetOriginAfterProposalState::class.java as Class<out State<*>?> else SetDestinationAfterProposalState::class.java

    fun resetPickup(
        state: State<*>,
        resetPassengers: Boolean = false,
        customResetState: Class<out State<*>?>? = null,
        shouldResetToEditAddressField: Boolean = false,
        shouldResetPayload: Boolean = true
    ): State<*> {
        // customResetState wins when given; for example, resetPickup(s) targets the after-proposal
        // class, keeps passengers and resets the payload.
        val finalState =
            customResetState ?: resetAfterProposalStateClass
        val payload =
            getPayloadForResetPickup(state, resetPassengers, shouldResetToEditAddressField, shouldResetPayload)
        return buildState(finalState, payload, false)
    }

    @Suppress("UNCHECKED_CAST")
    fun resetToIdle(
        state: State<*>,
        shouldResetToEditDestination: Boolean = false
    ): State<*> {
        // For example, resetToIdle(s, true) calls resetPickup(s, false,
        // EditDestinationAddressState, true, true): the payload is wrapped in
        // EditIdleAddressStatePayload, then reset without touching passengers.
        return resetPickup(
            state, false,
            if (shouldResetToEditDestination) EditDestinationAddressState::class.java as Class<out State<*>?> else SetDestinationState::class.java as Class<out State<*>?>,
            shouldResetToEditDestination, true
        )
    }

    companion object
}
