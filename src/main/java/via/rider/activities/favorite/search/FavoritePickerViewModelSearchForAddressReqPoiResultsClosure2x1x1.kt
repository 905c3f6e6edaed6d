/*
 * A singleton callback that takes a possibly null paged list of POI search models and does nothing
 * with it.
 */
package via.rider.activities.favorite.search

import via.rider.features.poi.model.POISearchModel
import via.rider.viewmodel.PagedResult

// Callback that ignores the paged POI result.
internal object FavoritePickerViewModelSearchForAddressReqPoiResultsClosure2x1x1 :
    (PagedResult<List<POISearchModel>>?) -> Unit {
    override fun invoke(result: PagedResult<List<POISearchModel>>?) {}
}
