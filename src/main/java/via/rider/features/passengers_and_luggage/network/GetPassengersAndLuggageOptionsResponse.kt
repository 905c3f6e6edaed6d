/*
 * Jackson builds this from the options response through its annotated constructor parameters. It
 * carries the screen's texts, upper limits on total passengers and on total items, and separate
 * PlusOneType lists for passengers and for items.
 */
package via.rider.features.passengers_and_luggage.network

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.PlusOneType

data class GetPassengersAndLuggageOptionsResponse(
    @param:JsonProperty("uuid")
    val uuid: String,

    @param:JsonProperty("confirmation_button_title")
    val confirmationButtonTitle: String,

    @param:JsonProperty("title")
    val title: String,

    @param:JsonProperty("maximum_total_passengers_count")
    val maximumTotalPassengersCount: Int,

    @param:JsonProperty("maximum_total_items_count")
    val maximumTotalItemsCount: Int,

    @param:JsonProperty("plus_one_types")
    val plusOneTypePassengers: List<PlusOneType>,

    @param:JsonProperty("plus_one_types_items")
    val plusOneTypeItems: List<PlusOneType>
)
