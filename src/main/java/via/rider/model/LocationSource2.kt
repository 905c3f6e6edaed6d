/*
 * Closed set of location origins, each with a fixed analytics name string; only Favorites carries
 * extra data, an integer type code.
 */
package via.rider.model

sealed class LocationSource2(
    val analyticsName: String
) {

    data object Recent : LocationSource2("recent")

    data object Suggestion : LocationSource2("suggestion")

    data object CurrentLocation : LocationSource2("current location")

    data object MapPin : LocationSource2("map pin")

    data object Poi : LocationSource2("POI")

    data object Airport : LocationSource2("airport")

    data object ManualSelection : LocationSource2("manual selection")

    /**
     * Equality compares type, so Favorites(-1) and Favorites(2) are unequal even though both
     * report "favorites".
     */
    data class Favorites(
        val type: Int
    ) : LocationSource2("favorites")

    data object NotAvailable : LocationSource2("N/A")
}
