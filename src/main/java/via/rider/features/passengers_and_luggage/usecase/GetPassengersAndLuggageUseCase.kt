/*
 * Loads the passengers-and-luggage options to show for a ride. When plus-one types are off
 * locally, it returns the default use case's result. Otherwise it asks the API, passing the
 * heartbeat's ride id when one is known and the given subservice, and maps the response's
 * passenger and item types into selection models. The same mapped lists serve as both the current
 * and the initial selections. Each option carries the capacity left after subtracting the counts
 * already chosen across all types.
 */
package via.rider.features.passengers_and_luggage.usecase

import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection
import via.rider.features.passengers_and_luggage.network.GetPassengersAndLuggageOptionsRequest
import via.rider.features.passengers_and_luggage.network.GetPassengersAndLuggageOptionsResponse
import via.rider.features.passengers_and_luggage.network.PassengersAndLuggageApi
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.repository.LocalFeatureToggleRepository

class GetPassengersAndLuggageUseCase(
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val getDefaultPassengersAndLuggageUseCase: DefaultPassengersAndLuggageUseCase,
    private val heartbeatInfoRepository: HeartBeatManager,
    private val passengersAndLuggageApi: PassengersAndLuggageApi,
) {
    suspend fun execute(rideSubservice: String?): PassengersAndLuggageSelection {
        if (!localFeatureToggleRepository.isPlusOneTypesEnabled()) {
            // This path throws UnsupportedOperationException when the configured maximum passenger
            // count is 1 or less.
            return getDefaultPassengersAndLuggageUseCase.getDefaultOptions()
        }

        val response = fetchPassengersAndLuggageOptions(rideSubservice)

        val passengerOptions = mapToPassengerSelections(
            response.plusOneTypePassengers,
            response.maximumTotalPassengersCount,
        )

        val luggageOptions = mapToLuggageSelections(
            response.plusOneTypeItems,
            response.maximumTotalItemsCount,
        )

        return PassengersAndLuggageSelection(
            title = response.title,
            passengerOptionSelections = passengerOptions,
            initialPassengerOptionSelections = passengerOptions,
            luggageOptionSelections = luggageOptions,
            initialLuggageOptionSelections = luggageOptions,
            confirmationBtnTitle = response.confirmationButtonTitle,
        )
    }

    private suspend fun fetchPassengersAndLuggageOptions(rideSubservice: String?): GetPassengersAndLuggageOptionsResponse {
        // The state is read once per call, so the ride id reflects the heartbeat at request time.
        val currentHeartbeat = heartbeatInfoRepository.state
        // The heartbeat's rideId is sent only when the state differs from HeartbeatInfo.DEFAULT;
        // otherwise rideId stays null.
        val rideId = currentHeartbeat.takeIf { it != HeartbeatInfo.DEFAULT }
            ?.rideId

        val request = GetPassengersAndLuggageOptionsRequest(
            rideId = rideId,
            rideSubservices = rideSubservice?.let { listOf(it) },
        )

        // Failures from this call are not caught here and reach the caller of execute.
        return passengersAndLuggageApi.getPassengersAndLuggageOptions(request)
    }

    private fun mapToLuggageSelections(plusOneTypes: List<PlusOneType>, maxTotalCapacity: Int): List<LuggageOptionSelection>? {
        val currentTotal = plusOneTypes.sumOf { it.currentPassengersCount }
        // For example, a maximum of 6 items with types currently at 2 and 1 leaves 3, and every
        // option gets that same 3. The result is negative if the current counts exceed the
        // maximum.
        val remainingCapacity = (maxTotalCapacity - currentTotal)

        return plusOneTypes
            .map { plusOneType ->
                LuggageOptionSelection(
                    id = plusOneType.id,
                    title = plusOneType.title,
                    subTitle = plusOneType.subtitle,
                    minCount = plusOneType.minPassengersCount.toInt(),
                    maxCount = plusOneType.maxPassengersCount.toInt(),
                    currentLuggageCount = plusOneType.currentPassengersCount,
                    totalBaggageCapacity = remainingCapacity,
                )
            }.takeIf { it.isNotEmpty() }
    }

    /**
     * This uses the same capacity arithmetic as the luggage mapping, but an empty type list stays
     * an empty list rather than becoming null.
     */
    private fun mapToPassengerSelections(plusOneTypes: List<PlusOneType>, maxTotalCapacity: Int): List<PassengerOptionSelection> {
        val currentTotal = plusOneTypes.sumOf { it.currentPassengersCount }
        val remainingCapacity = (maxTotalCapacity - currentTotal)

        return plusOneTypes.map { plusOneType ->
            PassengerOptionSelection(
                id = plusOneType.id,
                title = plusOneType.title,
                subTitle = plusOneType.subtitle,
                minCount = plusOneType.minPassengersCount.toInt(),
                maxCount = plusOneType.maxPassengersCount.toInt(),
                currentPassengersCount = plusOneType.currentPassengersCount,
                totalPassengerCapacity = remainingCapacity,
            )
        }
    }
}
