/*
 * Asks the edit-ride API for a price estimate for changed passenger and luggage choices on a ride.
 * The request is built in the same way as in EditRideConfirmPriceChangeUseCase: the count and
 * merged selections form a PassengersAndLuggageSpec inside an EditRideSpec and EditRideRequest.
 * editRideEstimate then maps the response to a Success carrying EditRideEstimateData or to a bare
 * Failure. Nothing is stored between calls.
 */
package via.rider.features.edit_ride_in_wfr.usecase

import via.rider.features.edit_ride_in_wfr.model.EditRideEstimateData
import via.rider.features.edit_ride_in_wfr.network.EditRideApi
import via.rider.features.edit_ride_in_wfr.network.EditRideRequest
import via.rider.features.edit_ride_in_wfr.network.EditRideSpec
import via.rider.features.edit_ride_in_wfr.network.PassengersAndLuggageSpec
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.network.PlusOneTypeSelection

class EditRideEstimateChangeUseCase(private val editRideApi: EditRideApi) {

    /**
     * Failure carries no detail, so callers cannot see why an estimate was unavailable.
     */
    sealed class EstimateChangeResult {
        data class Success(val estimateData: EditRideEstimateData) : EstimateChangeResult()
        data object Failure : EstimateChangeResult()
    }

    suspend fun editRideEstimate(
        rideId: Long,
        passengersCount: Int,
        passengerOptionSelections: List<PassengerOptionSelection>,
        luggageOptionSelections: List<LuggageOptionSelection>?,
        rideSubservice: String?
    ): EstimateChangeResult {
        val spec = PassengersAndLuggageSpec(
            numPassengers = passengersCount,
            plusOneTypes = buildOptionSelections(passengerOptionSelections, luggageOptionSelections)
        )
        val editRideSpec = EditRideSpec(rideId, spec)
        val rideSubservices = rideSubservice?.let { listOf(it) }
        val request = EditRideRequest(
            rideId = rideId,
            editRideSpec = editRideSpec,
            rideSubservices = rideSubservices
        )

        // Every thrown error maps to Failure; unlike the confirm flow, the cause is not examined.
        val response = runCatching { editRideApi.editRideEstimateChange(request) }
            .getOrElse { return EstimateChangeResult.Failure }

        // A null or false success flag is treated the same as a thrown error.
        if (response.success != true) return EstimateChangeResult.Failure

        return EstimateChangeResult.Success(
            EditRideEstimateData(
                originalPrice = response.originalPrice,
                estimatedPrice = response.estimatedPrice,
                estimatedPriceStringWithCurrency = response.estimatedPriceStr ?: ""
            )
        )
    }

    private fun buildOptionSelections(
        passengerOptionSelections: List<PassengerOptionSelection>,
        luggageOptionSelections: List<LuggageOptionSelection>?
    ): List<PlusOneTypeSelection> {
        val passengerSelections = passengerOptionSelections.map { it.toNetworkSelection() }
        val luggageSelections = luggageOptionSelections?.map { it.toNetworkSelection() } ?: emptyList()
        // Passenger selections precede luggage selections; null luggage adds nothing.
        return passengerSelections + luggageSelections
    }
}
