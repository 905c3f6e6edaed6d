/*
 * Holds a rectangular map area and writes it as a west,south,east,north bounding-box string, built
 * from a LatLngBounds's corners.
 */
package via.rider.features.poi.model

import com.google.android.gms.maps.model.LatLngBounds

class MapBounds(
    private val south: Double,
    private val west: Double,
    private val north: Double,
    private val east: Double
) {
    /**
     * For example, south 33.3, west -112.1, north 33.6, east -111.9 gives
     * "-112.1,33.3,-111.9,33.6".
     */
    fun toBboxString(): String {
        // West, South, East, North
        return "$west,$south,$east,$north"
    }

    companion object {
        fun fromLatLngBounds(latLngBounds: LatLngBounds): MapBounds {
            return MapBounds(
                south = latLngBounds.southwest.latitude,
                west = latLngBounds.southwest.longitude,
                north = latLngBounds.northeast.latitude,
                east = latLngBounds.northeast.longitude
            )
        }
    }
}
