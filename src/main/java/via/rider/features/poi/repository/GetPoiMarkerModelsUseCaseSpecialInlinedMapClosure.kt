package via.rider.features.poi.repository

import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair
import via.statemachine.Event

/**
 * Converts upstream events into the map snapshot required for POI fetching.
 *
 * Snapshot includes:
 * - Map bounds (LatLngBounds)
 * - Current zoom level
 *
 * No throttling/debouncing is applied.
 */
class GetPoiMarkerModelsUseCaseSpecialInlinedMapClosure(
    private val upstream: Flow<Event<*>>,
    private val useCase: GetPoiMarkerModelsUseCase
) : Flow<Pair<LatLngBounds, Float>> {
    override suspend fun collect(collector: FlowCollector<Pair<LatLngBounds, Float>>) {
        upstream.collect {
            // The event value itself is ignored; bounds and zoom are read from mapCallback when
            // each event arrives, so the snapshot reflects the map at that moment.
            val bounds = useCase.mapCallback.getBounds()
            val zoom = useCase.mapCallback.zoomLevel()
            collector.emit(Pair(bounds, zoom))
        }
    }
}
