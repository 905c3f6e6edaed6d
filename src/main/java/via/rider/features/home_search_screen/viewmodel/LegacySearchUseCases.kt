/*
 * Groups the legacy map-marker, map-location and reset-listening use cases with a ReloadTrigger
 * into one holder, so that a single object carries all six dependencies. Each property is a
 * public, read-only val fixed at construction, so callers reach the use cases directly through
 * this holder.
 */
package via.rider.features.home_search_screen.viewmodel

import via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetAddressFieldUseCase
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetEventsUseCase
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenResetToInitialEventUseCase
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenToMapLocationChangesUseCase
import via.rider.features.home_search_screen.usecase.state_machine.LegacyMapMarkerSelectedUseCase

/**
 * This is a plain class rather than a data class, so it has no generated equals, hashCode or copy,
 * and two instances compare by identity.
 */
class LegacySearchUseCases(
    val legacyMapMarkerSelectedUseCase: LegacyMapMarkerSelectedUseCase,
    val legacyListenToMapLocationChangesUseCase: LegacyListenToMapLocationChangesUseCase,
    val legacyListenResetEventsUseCase: LegacyListenResetEventsUseCase,
    val legacyListenResetToInitialEventUseCase: LegacyListenResetToInitialEventUseCase,
    val legacyListenResetAddressFieldUseCase: LegacyListenResetAddressFieldUseCase,
    val rideResetFlowDataSource: ReloadTrigger
)
