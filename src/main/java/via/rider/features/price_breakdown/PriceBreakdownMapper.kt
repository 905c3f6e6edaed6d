/*
 * Turns a pricing breakdown response into display rows plus a total. It always produces six rows
 * in a fixed order: base price, surcharge, booking fee, price change, tax and toll.
 */
package via.rider.features.price_breakdown

import via.rider.frontend.response.PriceBreakdownResponse

class PriceBreakdownMapper {
    companion object {
        fun map(item: PriceBreakdownResponse): PriceBreakDownUIModel {
            val pricingBreakdown = item.pricingBreakdown
            // Only the base price and toll rows have showIfZero set to true.
            val priceList = mutableListOf(
                PriceItemUIModel(
                    pricingBreakdown.basePriceMessage,
                    pricingBreakdown.basePrice,
                    true,
                ),
                PriceItemUIModel(pricingBreakdown.surchargeMessage, pricingBreakdown.surcharge, false),
                PriceItemUIModel(
                    pricingBreakdown.bookingFeeMessage,
                    pricingBreakdown.bookingFeePrice,
                    false,
                ),
                PriceItemUIModel(pricingBreakdown.priceChangeMessage, pricingBreakdown.priceChange, false),
                PriceItemUIModel(pricingBreakdown.taxMessage, pricingBreakdown.tax, false),
                PriceItemUIModel(pricingBreakdown.tollHeader, pricingBreakdown.tollMessage, true),
            )

            // A null total becomes "0.00".
            return PriceBreakDownUIModel(priceList, pricingBreakdown.total ?: "0.00")
        }
    }
}
