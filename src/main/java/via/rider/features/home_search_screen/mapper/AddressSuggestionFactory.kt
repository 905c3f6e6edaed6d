/*
 * Turns an address entity into a suggestion wrapping a favorite, or returns null when the entity
 * is null. When a user location is given, its coordinates are used, with the entity's full address
 * passed twice and its short address last. Otherwise the favorite is built from the entity
 * directly. A missing suggestion type falls back to the address-element type.
 */
package via.rider.features.home_search_screen.mapper

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.model.SerializableFavorite
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType

object AddressSuggestionFactory {
    fun createSuggestion(
        addressEntity: AddressEntity?,
        userLocation: ViaLatLng?,
        suggestionType: SuggestionType?,
        favoriteType: Int
    ): SerializableSuggestion? {
        return addressEntity?.let {
            val suggestion = if (userLocation != null) {
                SerializableFavorite(
                    userLocation.lat,
                    userLocation.lng,
                    it.getFullAddress(),
                    favoriteType,
                    it.getFullAddress(),
                    it.getShortAddress()
                )
            } else {
                SerializableFavorite(it, favoriteType)
            }
            SerializableSuggestion(suggestion).apply {
                this.suggestionType = suggestionType ?: SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT
            }
        }
    }
}
