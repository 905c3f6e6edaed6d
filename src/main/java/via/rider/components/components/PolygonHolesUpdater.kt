/*
 * Applies computed holes to the map Polygon they are paired with, changing the polygon only when
 * its current holes differ.
 */
package via.rider.components.components

import com.google.android.gms.maps.model.Polygon
import kotlinx.coroutines.flow.FlowCollector
import via.rider.infra.utils.ListUtils
import via.rider.model.PolygonHoles

internal object PolygonHolesUpdater : FlowCollector<Pair<PolygonHoles, Polygon>> {
    override suspend fun emit(value: Pair<PolygonHoles, Polygon>) {
        val polygonHoles = value.first
        val polygon = value.second
        // Comparing first skips the write and its log line when the holes already match.
        // ListUtils.safeEquals decides whether they match.
        if (!ListUtils.safeEquals(polygon.holes, polygonHoles.polygons)) {
            val polygonModelHoles = polygonHoles.polygons
            CustomMapView.logger.info("invalidate holes; invalidating; number of holes: ${polygonModelHoles.size}")
            polygon.holes = polygonModelHoles
        }
    }
}
