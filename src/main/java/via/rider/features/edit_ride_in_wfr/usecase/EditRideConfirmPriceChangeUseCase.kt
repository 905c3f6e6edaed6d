/*
 * Confirms a price change for edited passenger and luggage choices on an existing ride and reduces
 * the API outcome to one of three results. editRideConfirm turns the passenger count and both
 * selection lists into a PassengersAndLuggageSpec, nests it in an EditRideSpec and
 * EditRideRequest, then makes one suspend call to the API. buildOptionSelections merges the two
 * selection lists into the single list the request carries. No state is kept between calls.
 */
package via.rider.features.edit_ride_in_wfr.usecase

import via.rider.features.edit_ride_in_wfr.network.EditRideApi
import via.rider.features.edit_ride_in_wfr.network.EditRideRequest
import via.rider.features.edit_ride_in_wfr.network.EditRideSpec
import via.rider.features.edit_ride_in_wfr.network.PassengersAndLuggageSpec
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.network.PlusOneTypeSelection
import via.rider.frontend.error.CantAssignError

class EditRideConfirmPriceChangeUseCase(private val editRideApi: EditRideApi) {

    /**
     * CantAssign is kept apart from Failure so callers can tell an assignment refusal from any
     * other error.
     */
    sealed class PriceChangeResult {
        data object Success : PriceChangeResult()
        data object Failure : PriceChangeResult()
        data object CantAssign : PriceChangeResult()
    }

    suspend fun editRideConfirm(
        rideId: Long,
        passengersCount: Int,
        passengerOptionSelections: List<PassengerOptionSelection>,
        luggageOptionSelections: List<LuggageOptionSelection>?,
        rideSubservice: String?
    ): PriceChangeResult {
        val spec = PassengersAndLuggageSpec(
            numPassengers = passengersCount,
            plusOneTypes = buildOptionSelections(passengerOptionSelections, luggageOptionSelections)
        )
        val editRideSpec = EditRideSpec(rideId, spec)
        // A null subservice sends null rather than an empty list; a value "x" becomes listOf("x").
        val rideSubservices = rideSubservice?.let { listOf(it) }

        val request = EditRideRequest(
            rideId = rideId,
            editRideSpec = editRideSpec,
            rideSubservices = rideSubservices
        )
        // A CantAssignError arrives wrapped as the cause of the thrown error.
        val response = runCatching { editRideApi.editRideConfirmPriceChange(request) }
            .getOrElse { error ->
                return if (error.cause is CantAssignError) PriceChangeResult.CantAssign
                else PriceChangeResult.Failure
            }

        // success must be exactly true, while possible passes when true or null; success=true with
        // possible=null gives Success, but possible=false or success=null gives Failure.
        return if (response.success == true && response.possible != false) PriceChangeResult.Success
        else PriceChangeResult.Failure
    }

    private fun buildOptionSelections(
        passengerOptionSelections: List<PassengerOptionSelection>,
        luggageOptionSelections: List<LuggageOptionSelection>?
    ): List<PlusOneTypeSelection> {
        val passengerSelections = passengerOptionSelections.map { it.toNetworkSelection() }
        val luggageSelections = luggageOptionSelections?.map { it.toNetworkSelection() } ?: emptyList()
        // Passenger selections come first, then luggage; null luggage contributes nothing, so the
        // result can be empty.
        return passengerSelections + luggageSelections
    }
}
