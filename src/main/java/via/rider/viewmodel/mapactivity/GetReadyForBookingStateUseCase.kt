/*
 * Turns the origin and destination selection streams into a single stream of booking readiness.
 * Each new value on either stream recomputes the state from the latest pair, repeated equal states
 * are dropped, and every change is logged. Evaluation checks, in order, for a partial selection,
 * then a polygon block, then full readiness.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import via.rider.infra.logging.ViaLogger
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

class GetReadyForBookingStateUseCase(
    originDestinationUserSelectionRepository: LocationSelectionSource
) {

    private val selectionRepository: LocationSelectionSource = originDestinationUserSelectionRepository

    private fun observeReadyState(): Flow<ReadyForBookingState> {
        // combine emits only after both streams have produced a value, and then on each emission
        // from either side.
        return selectionRepository.originSelectionFlow.combine(
            selectionRepository.destinationSelectionFlow
        ) { origin: UserLocationSelection?, destination: UserLocationSelection? ->
            evaluateReadyState(origin, destination)
        }.distinctUntilChanged().onEach { state ->
            LOGGER.info("origin and destination ready for booking state: $state")
        }
    }

    private fun evaluateReadyState(
        origin: UserLocationSelection?,
        destination: UserLocationSelection?
    ): ReadyForBookingState {
        // Null selections are dropped here, so the checks below see a list of zero, one or two
        // entries.
        val selections: List<UserLocationSelection> = listOfNotNull(origin, destination)
        val isPartialSelection = checkPartialSelection(selections)
        if (isPartialSelection) {
            return ReadyForBookingState.NotReady
        }

        val isOutOfPolygonSelection = isPolygonBlocked(selections)
        if (isOutOfPolygonSelection) {
            return ReadyForBookingState.AbortFlowViolatingPolygonBlockerLogic
        }
        val isReadyForBooking = checkReadyForBooking(selections)
        return if (isReadyForBooking) ReadyForBookingState.ReadyForBooking else ReadyForBookingState.NotReady
    }

    fun getLocationState(): Flow<ReadyForBookingState> {
        return this.observeReadyState()
    }

    companion object {
        private val LOGGER: ViaLogger = ViaLogger.getLogger(GetReadyForBookingStateUseCase::class.java)
    }
}
