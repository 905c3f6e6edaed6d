package via.rider.model

import android.location.Address
import via.rider.features.poi.model.POISearchModel
import java.io.Serializable

/**
 * One row of the address suggestions: the location as a favorite-shaped address, the kind of row,
 * and for Google places the place id and data source used to fetch its details.
 */
class SerializableSuggestion(
    var serializableFavorite: SerializableFavorite,
    var suggestionType: SuggestionType,
    var placeId: String? = null,
    var dataSource: String? = null,
) : Serializable {

    /**
     * A saved favorite; a favorite with no name is its list header.
     */
    constructor(favorite: SerializableFavorite) : this(
        favorite,
        if (favorite.isHeaderForFavorite) SuggestionType.SUGGESTION_TYPE_HEADER_FAVORITE else SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT
    )

    constructor(
        address: SerializableAddress,
        suggestionType: SuggestionType = SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT
    ) : this(SerializableFavorite(address, -1), suggestionType)

    /**
     * A Google place prediction.
     */
    @JvmOverloads
    constructor(address: Address, placeId: String?, dataSource: String? = null) : this(
        SerializableFavorite(address, -1, null),
        SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT,
        placeId,
        dataSource
    )

    /**
     * The POI this row stands for, kept for its icon; null for other rows.
     */
    var poiModel: POISearchModel? = null

    constructor(poi: POISearchModel) : this(
        SerializableFavorite(poi.latLng.lat, poi.latLng.lng, poi.title, 3, poi.title),
        SuggestionType.SUGGESTION_TYPE_POI_ELEMENT
    ) {
        poiModel = poi
    }

    /**
     * A header row with no location.
     */
    constructor(suggestionType: SuggestionType) : this(SerializableFavorite(), suggestionType)

    /** For reading a row back from JSON (the trip states' payloads are copied through JSON). */
    constructor() : this(SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT)
}
