/*
 * Holds original and estimated prices, each nullable, and a formatted price string.
 */
package via.rider.features.edit_ride_in_wfr.model

data class EditRideEstimateData(
    val originalPrice: Int?,
    val estimatedPrice: Int?,
    val estimatedPriceStringWithCurrency: String
)
