/*
 * Carries one map-driven location update: which address it sets, the result shown for it, and
 * where the selection came from.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.model.AddressType
import via.rider.model.SearchSource

data class MapLocationChange(val addressType: AddressType,
                             val uiModel: SearchResultItemUiModel,
                             val selectionOption: SearchSource)
