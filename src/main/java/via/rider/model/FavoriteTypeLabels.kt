/*
 * Turns a favorite's integer type code into a display label, where null, -1 and any unmatched code
 * all give "N/A".
 */
package via.rider.model

object FavoriteTypeLabels {

    @JvmStatic
    fun toLabel(type: Int?): String = when (type) {
        2 -> "Home"
        1 -> "Work"
        0 -> "Other"
        3 -> "POI"
        -1 -> "N/A"
        else -> "N/A"
    }

    fun labelForSuggestion(suggestion: SerializableSuggestion?): String {
        // A null suggestion, favorite or type gives null here, which toLabel maps to "N/A".
        val type = suggestion
            ?.serializableFavorite
            ?.type
        return toLabel(type)
    }
}
