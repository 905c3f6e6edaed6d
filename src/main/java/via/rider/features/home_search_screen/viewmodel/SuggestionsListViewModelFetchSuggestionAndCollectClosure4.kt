package via.rider.features.home_search_screen.viewmodel

import com.google.android.gms.maps.model.LatLng

// Pairs a value with the selected LatLng.
internal object SuggestionsListViewModelFetchSuggestionAndCollectClosure4 :
    suspend (Any?, LatLng?) -> Pair<Any?, LatLng?> {
    /**
     * Both values are passed through unchanged; the second may be null.
     */
    override suspend fun invoke(first: Any?, second: LatLng?): Pair<Any?, LatLng?> = Pair(first, second)
}
