/*
 * Wraps a SerializableSuggestion as an immutable row for the search results list, deriving id,
 * texts, coordinates, flags and source from it in constructor defaults. Defaults are evaluated in
 * order, so selectionType reads the suggestionType parameter, and overriding suggestionType also
 * changes selectionType. testTag is fixed at construction, while displayDescription and iconColor
 * are recomputed on each read.
 */
package via.rider.features.home_search_screen.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

import com.google.android.gms.maps.model.LatLng
import com.pelvevan.design_system.ViaDesignSystemTheme

import via.rider.model.LocationSource2
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionSources
import via.rider.model.SuggestionType

/**
 * Every field except icon, listIndex and showOriginGreyedOutAddress defaults from odlStateMachineModel,
 * so callers usually pass only the suggestion and override what differs.
 */
@Immutable
data class SearchResultItemUiModel(
    val odlStateMachineModel: SerializableSuggestion,
    val id: String? = (odlStateMachineModel.placeId
        ?: odlStateMachineModel.serializableFavorite.id).toString(),
    val name: String? = odlStateMachineModel.serializableFavorite?.name
        ?: odlStateMachineModel.serializableFavorite?.desc
        ?: odlStateMachineModel.serializableFavorite?.shortName
        ?: odlStateMachineModel.serializableFavorite?.shortAddress,
    val description: String? = odlStateMachineModel.serializableFavorite.takeIf { it?.name != null }?.desc?.takeIf { it.isNotBlank() },
    val favoriteType: Int? = odlStateMachineModel.serializableFavorite?.type,
    val icon: Int? = null,
    val latLng: LatLng? = odlStateMachineModel.serializableFavorite?.latLng?.googleStyleLatLng,
    val listIndex: Int = 0,
    val isRecent: Boolean = odlStateMachineModel.suggestionType == SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT,
    val isCurrentLocation: Boolean = odlStateMachineModel.suggestionType == SuggestionType.SUGGESTION_TYPE_CURRENT_LOCATION,
    val isOneLineFavorite: Boolean = odlStateMachineModel.suggestionType == SuggestionType.SUGGESTION_TYPE_AIRPORT_ELEMENT
            || odlStateMachineModel.suggestionType == SuggestionType.SUGGESTION_TYPE_MANUAL_ELEMENT,
    val suggestionType: SuggestionType = odlStateMachineModel.suggestionType,
    val selectionType: LocationSource2 = SuggestionSources.toSourceByType(suggestionType),
    val dataSource: String? = odlStateMachineModel.dataSource,
    val showOriginGreyedOutAddress: Boolean? = null,
) {
    // Branch order decides ties: favoriteType 2 gives "listItemHome" even if the item is also
    // current location. For a recent item with listIndex 3 the tag is "listItemRecent_3_".
    val testTag: String =
            when {
                favoriteType == 2 -> "listItemHome"
                favoriteType == 1 -> "listItemWork"
                isCurrentLocation -> "listItemCurrentLocation"
                isOneLineFavorite -> "listItemFavorite_${listIndex}_"
                isRecent -> "listItemRecent_${listIndex}_"
                else -> "listItemSuggestion_${listIndex}_"
            }

    /**
     * Display description for the item.
     * Uses description if it is not blank, otherwise falls back to name.
     */
    val displayDescription: String?
        get() = description?.takeIf { it.isNotBlank() } ?: name

    /**
     * Check if this is an unnamed favorite (home or work without a custom name).
     */
    fun isUnnamedFavorite(): Boolean {
        // Reads the name from the wrapped suggestion, not the name property, so passing a
        // different name to the constructor does not change this result.
        return (favoriteType == 2 || favoriteType == 1) && odlStateMachineModel.serializableFavorite.name == null
    }

    /**
     * Icon color; the current location item uses its own color.
     */
    val iconColor: Color
        // Being @Composable, this getter can only be read during composition, because it reads the
        // design system theme.
        @Composable
        get() = if (isCurrentLocation) {
            ViaDesignSystemTheme.colors.iconCurrentLocation()
        } else {
            ViaDesignSystemTheme.colors.iconDefault()
        }
}
