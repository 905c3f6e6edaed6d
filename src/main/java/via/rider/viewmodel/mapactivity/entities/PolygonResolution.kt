/*
 * Separates a polygon chosen by manual selection, which is never null, from an ordinary resolution
 * whose polygon may be absent.
 */
package via.rider.viewmodel.mapactivity.entities

import via.rider.features.service_area.model.ServicePolygon

sealed interface PolygonResolution {
    val polygon: ServicePolygon?

    data class ResolvedManualSelectionPolygon(override val polygon: ServicePolygon): PolygonResolution

    data class ResolvedPolygon(override val polygon: ServicePolygon?): PolygonResolution
}
