/*
 * Asks the injected resolver for a manual-selection polygon at the coordinate and, if one is
 * returned, uses its label as the address.
 */
package via.rider.features.home_search_screen.usecase

import via.rider.features.service_area.toGeoPointFromViaLatLng
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.model.LocationSource2

class ResolveManualSelectionPolygonAddressUseCase(
    private val getManualSelectionPolygonByLocationUseCase: LocationServicePolygonResolver
) {
    fun resolveManualSelectionPolygon(latLng: ViaLatLng): ResolvedLocationAddress? {
        val manualPolygon = getManualSelectionPolygonByLocationUseCase(latLng.toGeoPointFromViaLatLng())
        // Null lets callers fall through to other sources.
        if (manualPolygon == null) return null

        // Airport polygons are typed Airport and all others ManualSelection, and the coordinate
        // passed in is kept unchanged.
        return ResolvedLocationAddress(
            latLng = latLng,
            address = AddressEntity(
                manualPolygon.label
            ),
            locationType = if (manualPolygon.isAirport) LocationSource2.Airport else LocationSource2.ManualSelection
        )
    }
}
