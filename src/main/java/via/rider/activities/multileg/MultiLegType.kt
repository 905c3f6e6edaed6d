package via.rider.activities.multileg

import androidx.annotation.DrawableRes
import ridewithvia.mts.maricopamet.R

/**
 * The kinds of leg a multi-leg trip is made of, keyed by the leg's `type` string from the server.
 * imageId is the leg's icon in route lists, plexIcon its icon in the trip timeline and mapMarkerId
 * the marker drawn at the leg's start on the map (null for legs that get no marker of their own).
 */
enum class MultiLegType(
    val type: String,
    @DrawableRes val imageId: Int,
    @DrawableRes val plexIcon: Int,
    @DrawableRes val mapMarkerId: Int?
) {
    VIA("via", R.drawable.ic_van_journey, R.drawable.ic_van_journey, null),
    WALKING("walk", R.drawable.ic_walking_leg, R.drawable.ic_walking_leg, null),
    BUS("bus", R.drawable.ic_plex_bus, R.drawable.ic_plex_bus, R.drawable.ic_marker_leg_bus),
    TRAM("tram", R.drawable.ic_leg_tram, R.drawable.ic_leg_tram, R.drawable.ic_marker_leg_tram),
    SUBWAY("subway", R.drawable.ic_leg_subway, R.drawable.ic_plex_poi_subway, R.drawable.ic_marker_leg_subway),
    TRAIN("train", R.drawable.ic_leg_train, R.drawable.ic_leg_train, R.drawable.ic_marker_leg_train),
    LONG_DISTANCE_TRAIN("long_distance_train", R.drawable.ic_leg_train, R.drawable.ic_leg_train, R.drawable.ic_marker_leg_train),
    HIGH_SPEED_TRAIN("high_speed_train", R.drawable.ic_leg_train, R.drawable.ic_leg_train, R.drawable.ic_marker_leg_train),
    COMMUTER_TRAIN("commuter_train", R.drawable.ic_leg_train, R.drawable.ic_leg_train, R.drawable.ic_marker_leg_train),
    THIRD_PARTY("third_party", R.drawable.ic_default_journey, R.drawable.ic_default_journey, null),
    ELLIPSIZE("ellipsize", R.drawable.ic_default_journey, R.drawable.ic_default_journey, null),
    GENERIC_PUBLIC_TRANSIT_FALLBACK("public_transit", R.drawable.ic_default_journey, R.drawable.ic_plex_bus, R.drawable.ic_marker_leg_bus);

    /** Whether a leg of this kind is public transit (bus, tram, subway, any train or the generic transit leg). */
    fun isPublicTransit(): Boolean =
        this in listOf(BUS, TRAM, SUBWAY, TRAIN, LONG_DISTANCE_TRAIN, HIGH_SPEED_TRAIN, COMMUTER_TRAIN, GENERIC_PUBLIC_TRANSIT_FALLBACK)

    companion object {
        /** The leg type whose type string is [type], or null for an unknown one. */
        @JvmStatic
        fun fromType(type: String?): MultiLegType? = values().firstOrNull { it.type == type }
    }
}
