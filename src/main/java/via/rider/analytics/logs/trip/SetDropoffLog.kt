/*
 * Builds the drop-off selection event from a UserLocationSelection. It looks up the service-area
 * polygon containing the destination and logs that polygon's id, the destination's coordinates and
 * how the destination was chosen. It also attaches the elapsed time from the shared analytics
 * tracker. Because construction reads elapsedTime and then calls restartTiming, creating this log
 * changes the tracker state that later timing readings depend on.
 */
package via.rider.analytics.logs.trip

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.analytics.TrackerProvider
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.toGeoPointFromViaLatLng
import via.rider.features.service_area.usecase.PolygonForLocationFinder
import via.rider.model.FavoriteTypeLabels
import via.rider.model.LocationSource2
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection
import via.sdk.consentmanager.ConsentType

class SetDropoffLog(destination: UserLocationSelection) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {
    private val analyticsTracker = TrackerProvider.getEntryPoint().tracker
    /**
     * This is declared above the init block so it is already set when init uses it, because Kotlin
     * runs property initializers and init blocks in textual order.
     */
    private val serviceAreaUseCase = PolygonForLocationFinder(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate())

    override fun getName(): String = "requestedridesetdropoff"

    init {
        // The finder is called with the destination as a geo point and true. A null result is
        // logged as polygon id "-1".
        val destinationPolygon = serviceAreaUseCase(destination.latLng.toGeoPointFromViaLatLng(), true)

        this.parameters["destination_polygon_id"] = destinationPolygon?.id?.toString() ?: "-1"
        this.parameters["destination_lat"] = destination.latLng.lat.toString()
        this.parameters["destination_long"] = destination.latLng.lng.toString()
        this.parameters["dropoff_selection_option"] = destination.source.analyticsName
        // A null location type is logged as the NotAvailable name rather than as null.
        this.parameters["dropoff_selection_type"] = destination.locationType?.analyticsName ?: LocationSource2.NotAvailable.analyticsName
        this.parameters["dropoff_favorite_label"] =  FavoriteTypeLabels.toLabel((destination.locationType as? LocationSource2.Favorites)?.type)
        // Elapsed time must be read before restartTiming below. Otherwise the value would be taken
        // after the restart.
        this.parameters["time to set dropoff"]= analyticsTracker.elapsedTime
        analyticsTracker.restartTiming()
    }

}
