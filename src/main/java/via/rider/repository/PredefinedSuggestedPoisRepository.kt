/*
 * Holds the current predefined suggested POIs as a read-only StateFlow that starts empty.
 */
package via.rider.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.poi.model.POISearchModel

class PredefinedSuggestedPoisRepository {

    private val _predefinedSuggestedPois: MutableStateFlow<List<POISearchModel>> = MutableStateFlow(
        emptyList())

    val predefinedSuggestedPois: StateFlow<List<POISearchModel>> get() = _predefinedSuggestedPois

    /**
     * Replaces the whole list; collectors are not notified when it equals the current value.
     */
    fun setPredefinedSuggestedPois(pois: List<POISearchModel>) {
        _predefinedSuggestedPois.value = pois
    }
}
