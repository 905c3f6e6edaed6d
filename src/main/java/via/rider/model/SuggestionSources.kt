/*
 * Maps a suggestion type, possibly null, to the LocationSource2 reported in analytics. toSource
 * differs from toSourceByType only for address elements, which it reports as MapPin instead of
 * Recent; every other type, and null, is passed on to toSourceByType. The top-level extension
 * delegates to toSourceByType, so an address element mapped through it counts as Recent.
 */
package via.rider.model

object SuggestionSources {
    // Address elements picked directly count as map pins; everything else uses the per-type mapping.
    fun toSource(suggestionType: SuggestionType?): LocationSource2 {
        return when (suggestionType) {
            SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT -> LocationSource2.MapPin
            else -> toSourceByType(suggestionType)
        }
    }

    /**
     * Null and unlisted types fall to NotAvailable; both favorite types produce Favorites(-1),
     * whose code toLabel renders as "N/A".
     */
    fun toSourceByType(suggestionType: SuggestionType?): LocationSource2 = when (suggestionType) {
        SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT,
        SuggestionType.SUGGESTION_TYPE_HEADER_HISTORY,
        SuggestionType.SUGGESTION_TYPE_HEADER_SUGGESTION,
        -> LocationSource2.Recent

        SuggestionType.SUGGESTION_TYPE_CURRENT_LOCATION -> LocationSource2.CurrentLocation
        SuggestionType.SUGGESTION_TYPE_HEADER_FAVORITE,
        SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT,
        -> LocationSource2.Favorites(-1)

        SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT -> LocationSource2.Suggestion
        SuggestionType.SUGGESTION_TYPE_POI_ELEMENT -> LocationSource2.Poi
        SuggestionType.SUGGESTION_TYPE_MANUAL_ELEMENT -> LocationSource2.ManualSelection
        SuggestionType.SUGGESTION_TYPE_AIRPORT_ELEMENT -> LocationSource2.Airport
        else -> LocationSource2.NotAvailable
    }
}

fun SuggestionType?.toSourceByType(): LocationSource2 = SuggestionSources.toSourceByType(this)
