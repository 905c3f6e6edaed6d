/*
 * Watches the rider's chosen origin and switches the active city when that origin lies in another
 * city's service polygon. Null origins are filtered out, and an origin equal to the previous one
 * is skipped before any lookup. getPolygonCallBack maps each origin to a ServicePolygon, and
 * updateCityCallback receives the origin only when that polygon's cityId differs from the one
 * getActiveCityIdCallback returns.
 */
package via.rider.features.multiple_city_env.delegates

import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import via.rider.features.service_area.model.ServicePolygon
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.viewmodel.mapactivity.LocationSelectionSource

class UpdateActiveCityByPolygonDelegate(
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val updateCityCallback: (ViaLatLng?) -> Unit,
    private val getActiveCityIdCallback: () -> Long,
    private val getPolygonCallBack: (ViaLatLng) -> ServicePolygon?
) :
    LifecycleScopedTask {
    override suspend fun execute(scope: CoroutineScope) {
        originDestinationUserSelectionRepository.originLocationFlow
            .filterNotNull()
            .distinctUntilChanged()
            .collect { origin ->
                getPolygonCallBack(origin)?.takeIf { it.cityId != getActiveCityIdCallback() }
                    ?.let { updateCityCallback(origin) }
            }
    }

    /**
     * The task reports STARTED as its lifecycle state to LifecycleScopedTask.
     */
    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
