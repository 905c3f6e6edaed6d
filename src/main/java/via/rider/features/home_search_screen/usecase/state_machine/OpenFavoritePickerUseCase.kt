/*
 * Builds an intent for the favorite picker screen from a clicked suggestion and hands it to the
 * caller as a start_activity view action, so the use case itself never starts the activity.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import android.content.Context
import android.content.Intent
import via.rider.activities.favorite.search.FavoritePickerActivity
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType
import via.rider.statemachine.viewaction.IntentViewActionPayload
import via.smvvm.NamedPayload

class OpenFavoritePickerUseCase {

    fun openFavoritePicker(
        context: Context,
        suggestion: SerializableSuggestion,
        viewActionHandler: (NamedPayload<Any>) -> Unit
    ) {
        // isFavorite holds only for a favorite-element suggestion whose favorite has no name; any
        // other suggestion is sent with its full favorite data instead.
        val serializableFavorite = suggestion.serializableFavorite
        // An unnamed favorite of type 2 or 1 is opened with only its type
        val isFavorite = suggestion.suggestionType ==
                SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT &&
                (serializableFavorite?.name.isNullOrEmpty() &&
                        (serializableFavorite?.type == 2
                                || serializableFavorite?.type == 1))
        // Every other case sends type 0; for example, a named favorite of type 2 gives isFavorite
        // false and therefore type 0.
        val favoriteType = if (isFavorite) serializableFavorite?.type else 0

        val intent = Intent(context, FavoritePickerActivity::class.java)
        intent.putExtra("extra.favorite.action", 1)
        intent.putExtra("extra.favorite.address.type", favoriteType)
        intent.putExtra("extra.start.from.suggestions.bar", true)
        // Coordinates and the favorite itself are attached only when isFavorite is false.
        if (!isFavorite) {
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", suggestion.serializableFavorite.latLng.lat)
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", suggestion.serializableFavorite.latLng.lng)
            intent.putExtra("extra.favorite", suggestion.serializableFavorite)
        }
        viewActionHandler(
            NamedPayload(
                "start_activity",
                IntentViewActionPayload(intent, 5)
            )
        )
    }
}
