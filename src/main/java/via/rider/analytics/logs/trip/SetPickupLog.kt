/*
 * Builds the pickup selection event. It finds the service-area polygon containing the chosen
 * origin and logs the polygon's id, the origin's coordinates, the selection option and type, and a
 * favorite label.
 */
package via.rider.analytics.logs.trip

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.toGeoPointFromViaLatLng
import via.rider.features.service_area.usecase.PolygonForLocationFinder
import via.rider.model.FavoriteTypeLabels
import via.rider.model.LocationSource2
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection
import via.sdk.consentmanager.ConsentType

class SetPickupLog(origin : UserLocationSelection) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {
    private val serviceAreaUseCase = PolygonForLocationFinder(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate())

    override fun getName(): String = "requested ride - set pickup"

    init {
        // The finder is called with the origin as a geo point and true. If no polygon is found,
        // the id is logged as "-1".
        val originPolygon = serviceAreaUseCase(origin.latLng.toGeoPointFromViaLatLng(), true)

        this.parameters["origin_polygon_id"] = originPolygon?.id?.toString() ?: "-1"
        this.parameters["origin_lat"] = origin.latLng.lat.toString()
        this.parameters["origin_long"] = origin.latLng.lng.toString()
        this.parameters["pickup_selection_option"] = origin.source.analyticsName
        // Here a null location type is stored as null, whereas SetDropoffLog substitutes the
        // NotAvailable name.
        this.parameters["pickup_selection_type"] = origin.locationType?.analyticsName
        // A selection that is not a favorite passes null to toLabel.
        this.parameters["pickup_favorite_label"] = FavoriteTypeLabels.toLabel((origin.locationType as? LocationSource2.Favorites)?.type)

    }
}
