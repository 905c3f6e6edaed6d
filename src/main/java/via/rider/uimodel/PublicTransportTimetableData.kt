/*
 * Nullable value holder for poiId, origin and destination coordinates, a selected timestamp and
 * walkingTimeToWlp.
 */
package via.rider.uimodel

import com.google.android.gms.maps.model.LatLng

data class PublicTransportTimetableData(
    val poiId: String?,
    val origin: LatLng?,
    val destination: LatLng?,
    val selectedTimestamp: Long?,
    val walkingTimeToWlp: Long?
)
