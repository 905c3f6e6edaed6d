package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that refreshes [IdleViewModel] with its current location on every emission.
 *
 * @property model [IdleViewModel] instance to refresh.
 */
internal class IdleViewModelPermissionCollector(
    private val model: IdleViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // The emitted permission value is ignored; any emission replays the repository's latest
        // location with null as the first argument.
        model.onLocationUpdated(null, model.locationRepository.locationFlow.value)
    }
}
