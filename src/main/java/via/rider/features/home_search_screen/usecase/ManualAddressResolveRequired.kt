/*
 * Bundles a manual-selection whitelist type with a manual-selected service polygon as one
 * immutable value.
 */
package via.rider.features.home_search_screen.usecase

import via.rider.features.service_area.model.ServicePolygon
import via.rider.frontend.entity.location.ManualSelectionWhitelistType

data class ManualAddressResolveRequired(
    val whitelistType: ManualSelectionWhitelistType,
    val manualSelectedPolygon: ServicePolygon
)
