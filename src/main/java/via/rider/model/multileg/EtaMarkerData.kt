/*
 * Bundles what is known about a vehicle: its live-data state, latest ETA and last-update text,
 * location, line color and an optional point path to pickup.
 */
package via.rider.model.multileg

import via.rider.frontend.entity.location.ViaLatLng

data class EtaMarkerData(
    val vehicleLiveDataState: VehicleLiveDataState,
    val latestEta: String,
    val lastUpdated: String,
    val vehicleLocation: ViaLatLng,
    val lineColor: Int,
    val polylineToPickup: List<ViaLatLng>?
)
