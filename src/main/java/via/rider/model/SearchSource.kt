/*
 * Closed set of ways a search was started, each carrying its analytics name; NotAvailable reports
 * "N/A", as LocationSource2.NotAvailable does.
 */
package via.rider.model

sealed class SearchSource(
    val analyticsName: String
) {
    data object TypeIn : SearchSource("type_in")

    data object FromList : SearchSource("from_list")

    data object MapHomeScreen : SearchSource("map_home_screen")

    data object MapSearchScreen : SearchSource("map_search_screen")

    data object NotAvailable : SearchSource("N/A")
}
