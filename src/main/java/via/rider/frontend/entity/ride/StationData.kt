/*
 * Pairs a stop location with whether it is the current stop. Data class equality compares both
 * values.
 */
package via.rider.frontend.entity.ride

import via.rider.frontend.entity.location.ViaLatLng

data class StationData(val location: ViaLatLng?, val isCurrentStop: Boolean)
