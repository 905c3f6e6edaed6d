package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.trip_details.usecase.MapResetUseCase

/**
 * Updates service areas once the rider is boarded; otherwise resets the map with the multi-leg state.
 */
internal class BoardedCollector(
    private val activity: MapActivity,
    private val resetUseCase: MapResetUseCase
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onBoardedChanged(value)
    }

    /**
     * A true value refreshes service areas. A false value resets the map instead.
     */
    suspend fun onBoardedChanged(boarded: Boolean) {
        if (boarded) {
            activity.updateServiceAreas()
        } else {
            // A null multi-leg state counts as not multi-leg, because only an exact true passes
            // true to the reset.
            resetUseCase.clearRoute(activity.multiLegRepository.viaFirstLegState.value == true)
        }
    }
}
