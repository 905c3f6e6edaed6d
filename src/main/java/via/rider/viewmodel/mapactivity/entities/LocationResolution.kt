/*
 * Models a location's resolution as either final or pending manual address selection; both
 * variants expose zone membership and the resolved polygon.
 */
package via.rider.viewmodel.mapactivity.entities

sealed interface LocationResolution {

    val isInZone: Boolean
    val resolvedPolygon: PolygonResolution

    data class LocationResolved(
        override val isInZone: Boolean,
        override val resolvedPolygon: PolygonResolution
    ): LocationResolution

    data class PendingManualAddressSelection(
        override val isInZone: Boolean,
        override val resolvedPolygon: PolygonResolution.ResolvedManualSelectionPolygon
    ): LocationResolution {

        /**
         * Keeps both values, so the manual-selection polygon instance survives the conversion.
         */
        fun toResolved() = LocationResolved(isInZone,resolvedPolygon)

    }
}
