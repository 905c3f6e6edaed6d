package via.rider.features.home_search_screen.ui

import via.rider.activities.MapActivity
import via.smvvm.NamedPayload

internal class SearchResultItemSearchResultItemClosure1x1x7x1(
    private val mapActivity: MapActivity,
) : (NamedPayload<Any>) -> Unit {
    /**
     * Hands the payload unchanged to the activity's map view model, whose action stream the
     * activity handles, so the list item itself never acts on it.
     */
    override fun invoke(namedPayload: NamedPayload<Any>) {
        mapActivity.legacyMapViewModel.postDialogAction(namedPayload)
    }
}
