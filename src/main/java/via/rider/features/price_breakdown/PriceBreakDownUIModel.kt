/*
 * Holds the breakdown rows for display and the already-formatted total price string.
 */
package via.rider.features.price_breakdown

data class PriceBreakDownUIModel(
    val priceList: List<PriceItemUIModel>,
    val totalPrice: String,
)
