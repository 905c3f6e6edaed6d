/*
 * Holds the text and optional icon of a trip details banner.
 */
package via.rider.features.trip_details.model

data class BannerUIModel(
    val text: String,
    val icon: String?,
)
