/*
 * Holds ticket counts per key, the "total_price" amount and an optional currency.
 */
package via.rider.activities.tickets.flutterinterface.model

import com.google.gson.annotations.SerializedName
import via.rider.activities.tickets.flutterinterface.toJsonString

data class TicketingPurchase(
    val tickets: Map<String, Int>,
    @SerializedName("total_price")
    val totalPrice: Double,
    val currency: String?
) {
    /**
     * Serializes only the tickets map; the price and currency are left out.
     */
    fun getPurchaseData() = this.tickets.toJsonString()
}
