/*
 * Pushes each emitted set of map elements into the custom map view after logging them: a debug
 * line for null, or markers, polylines and arcs serialized with Gson at verbose level.
 */
package via.rider.activities

import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import via.rider.components.components.CustomMapView
import via.rider.features.map.MapElementsModels

/**
 * Updates the map view with new map elements and logs their contents at verbose level.
 */
internal class MapElementsCollector(
    private val gson: Gson,
    private val view: CustomMapView
) : FlowCollector<MapElementsModels?> {

    override suspend fun emit(value: MapElementsModels?) {
        onMapElements(value)
    }

    suspend fun onMapElements(elements: MapElementsModels?) {
        if (elements == null) {
            MapActivity.LOG.debug("Latest Map Elements Emitted: null")
        } else {
            // The Gson serialization runs while the message is built, before the verbose call,
            // even when verbose output is off.
            MapActivity.LOG.verbose("Latest Map Markers Emitted: ${gson.toJson(elements.markerElements())}")
            MapActivity.LOG.verbose("Latest Map Polylines Emitted: ${gson.toJson(elements.polylineElements())}")
            MapActivity.LOG.verbose("Latest Map Arcs Emitted: ${gson.toJson(elements.arcElements())}")
        }
        // Null is swapped for an empty MapElementsModels, so the view always gets a non-null
        // model.
        view.updateMapElements(elements ?: MapElementsModels())
    }
}
