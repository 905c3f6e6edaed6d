/*
 * Value type for a search field's text, with current-location and in-zone flags.
 */
package via.rider.features.home_search_screen.viewmodel

data class SearchFieldAddressContent(
    val text: String,
    val isCurrentLocation: Boolean,
    val isLocationInZone: Boolean
)
