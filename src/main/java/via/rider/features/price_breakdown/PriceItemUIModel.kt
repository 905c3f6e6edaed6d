/*
 * Describes one breakdown row; showIfZero marks rows meant to appear even when zero.
 */
package via.rider.features.price_breakdown

data class PriceItemUIModel(
    val description: String?,
    val price: String?,
    val showIfZero: Boolean,
)
