/*
 * Returns the home search screen to its starting state in one suspend call. It looks up a
 * current-location suggestion and hands it to the caller. It then resets the drawer around the
 * stored origin coordinates, makes the suggestion (or the fallback) the pickup selection, clears
 * the dropoff selection and empties both query data sources. The steps run in a fixed order, so
 * the callback sees the lookup result before any selection or query changes.
 */
package via.rider.features.home_search_screen.usecase

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.home_search_screen.usecase.data_sources.AddressSelectionDataSource
import via.rider.features.home_search_screen.usecase.data_sources.SearchQueryDataSource
import via.rider.features.home_search_screen.usecase.state_machine.LegacyResetDrawerStateUseCase
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressType
import via.rider.viewmodel.mapactivity.LocationSelectionSource

@StabilityInferred(parameters = 0)
class ResetDataSourcesUseCase (
    private val originQueryDataSource: SearchQueryDataSource,
    private val destinationQueryDataSource: SearchQueryDataSource,
    private val getCurrentLocationSuggestionUseCase: GetCurrentLocationSuggestionUseCase,
    private val legacyResetDrawerStateUseCase: LegacyResetDrawerStateUseCase,
    private val selectedSuggestionFlowDataSource: AddressSelectionDataSource,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
) {
    private val logger = ViaLogger.getLogger(ResetDataSourcesUseCase::class.java)

    suspend operator fun invoke(
        fallbackLocationProvider: () -> SearchResultItemUiModel? = { null },
        onLocationRetrieved: (SearchResultItemUiModel?) -> Unit = {},
        shouldAnimateToUserLocation: Boolean = true
    ) {
        logger.debug("ResetDataSourcesUseCase invoked")

        val currentLocation = getCurrentLocationSuggestionUseCase()

        // Receives the raw lookup result, so it may get null even when the fallback later supplies
        // a pickup.
        onLocationRetrieved(currentLocation)

        val pickupLocation = currentLocation ?: fallbackLocationProvider()

        val origin = originDestinationUserSelectionRepository.originSelection

        // The coordinates come from the origin held in the selection repository, not from the
        // pickup chosen above, and are null when no origin is stored.
        legacyResetDrawerStateUseCase.resetDrawerState(origin?.latLng, shouldAnimateToUserLocation)

        selectedSuggestionFlowDataSource.updateSelection(pickupLocation, AddressType.PICKUP)
        selectedSuggestionFlowDataSource.updateSelection(null, AddressType.DROPOFF)

        // Setting empty strings clears the typed text of both the origin and destination searches.
        originQueryDataSource.setQuery("")
        destinationQueryDataSource.setQuery("")
    }
}
