/*
 * Picks the geocode result that best fits a location by trying groups of result types in priority
 * order. Each group has its own distance limit in meters, and the nearest match from the first
 * group that yields any result is returned.
 */
package via.rider.util.address.finder

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import via.rider.frontend.entity.google.GeocodeResult

object GeocodeFinder {
    /**
     * Considers only results that share at least one type with typeStrings, and measures spherical
     * distance in meters. Results beyond the threshold are skipped, and a null threshold means no
     * limit. Because the comparison is strict, a tie keeps the earlier result. Returns null when
     * nothing qualifies.
     */
    private fun findClosestMatch(
        location: LatLng,
        geocodedAddresses: List<GeocodeResult>,
        typeStrings: List<String>,
        maxDistanceThreshold: Int? = null
    ): GeocodeResult? {
        var closestMatch: GeocodeResult? = null
        var minDistance: Double? = null

        for (geocode in geocodedAddresses) {

            if (geocode.types.intersect(typeStrings).isNotEmpty()) {

                val distance = SphericalUtil.computeDistanceBetween(location, geocode.geometry.location.googleStyleLatLng)
                if (maxDistanceThreshold != null && distance > maxDistanceThreshold) {
                    continue
                }
                if (minDistance == null || distance < minDistance) {
                    closestMatch = geocode
                    minDistance = distance
                }
            }
        }
        return closestMatch
    }

    @JvmStatic
    fun findBestAddress(
        geocodedAddresses: List<GeocodeResult>, location: LatLng
    ): GeocodeResult? {
        // Example: a street_address 90 m away is rejected at the 70 m limit, but an establishment
        // 100 m away then wins in the second tier. A locality has no limit, so any locality result
        // serves as the last resort.
        return findClosestMatch(
            location, geocodedAddresses, listOf("street_address"), maxDistanceThreshold = 70
        )
            ?: findClosestMatch(
                location,
                geocodedAddresses,
                listOf("bus_station", "establishment", "point_of_interest", "transit_station"),
                maxDistanceThreshold = 120
            )
            ?: findClosestMatch(
                location, geocodedAddresses, listOf("route"), maxDistanceThreshold = 120
            )
            ?: findClosestMatch(location, geocodedAddresses, listOf("locality"))
    }

}
