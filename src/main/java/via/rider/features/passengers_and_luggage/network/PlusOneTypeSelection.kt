package via.rider.features.passengers_and_luggage.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a selected quantity of a plus one type for passengers and luggage.
 * @property id The plus one type id.
 * @property count The quantity of plus one type.
 * @property isItem Whether the plus one type is an item.
 */
data class PlusOneTypeSelection(
    @param:JsonProperty("id")
    @get:JsonProperty("id")
    val id: Long,

    @param:JsonProperty("current_passengers_count")
    @get:JsonProperty("current_passengers_count")
    val count: Int,

    @param:JsonProperty("is_item")
    @get:JsonProperty("is_item")
    val isItem: Boolean
)
