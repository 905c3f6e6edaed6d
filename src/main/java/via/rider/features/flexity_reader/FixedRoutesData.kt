/*
 * Carries an optional GTFS provider name that stays null when the key is absent.
 */
package via.rider.features.flexity_reader

import com.fasterxml.jackson.annotation.JsonProperty

data class FixedRoutesData(
    @param:JsonProperty("gtfs_provider")
    val gtfsProvider: String?
)
