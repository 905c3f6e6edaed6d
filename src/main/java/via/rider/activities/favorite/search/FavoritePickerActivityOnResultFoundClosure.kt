/*
 * Builds a string map at construction that describes a chosen favorite: its address, which entry
 * point was used (the suggestion bar or the menu), and its type.
 */
package via.rider.activities.favorite.search

import via.rider.model.AddressEntity

class FavoritePickerActivityOnResultFoundClosure(
    favorite: AddressEntity,
    activity: FavoritePickerActivity,
    favoriteType: String
): HashMap<String, String>() {

    init {
        // A null default address is stored as an empty string.
        this["favorite_address"] = favorite.defaultAddress.orEmpty()
        this["favorite_option"] = if (activity.shouldStartFromSuggestions()) {
            "Dropoff suggestion bar"
        } else {
            "Favorite menu"
        }
        this["favorite_type"] = favoriteType
    }
}
