/*
 * Builds the fallback passengers selection from the locally configured maximum passenger count.
 * The result has a single passenger option whose minimum and starting count are the smaller of
 * that maximum and 1, and it has no luggage options. When the maximum is 1 or less, the method
 * throws an UnsupportedOperationException instead of returning a selection.
 */
package via.rider.features.passengers_and_luggage.usecase

import android.content.Context

import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection
import via.rider.repository.LocalFeatureToggleRepository

import ridewithvia.mts.maricopamet.R

class DefaultPassengersAndLuggageUseCase(private val context: Context, private val featureToggleRepository: LocalFeatureToggleRepository) {
    fun getDefaultOptions(): PassengersAndLuggageSelection {
        val maxAllowedPassengersCount = featureToggleRepository.maxAllowedPassengersCount
        val hasPassengerSelection = maxAllowedPassengersCount > 1
        // The selection is only returned when the maximum exceeds 1, so this value is 1 in every
        // returned result. For example, a maximum of 4 gives an option that spans 1 to 4 and
        // starts at 1.
        val initialCount: Int = minOf(maxAllowedPassengersCount, 1)

        val passengerOptions: List<PassengerOptionSelection> = listOf(
            PassengerOptionSelection(
                id = 0,
                title = context.getString(R.string.num_of_passengers),
                subTitle = null,
                minCount = initialCount,
                maxCount = maxAllowedPassengersCount,
                currentPassengersCount = initialCount,
                totalPassengerCapacity = maxAllowedPassengersCount,
            ),
        )

        return if (hasPassengerSelection) {
            PassengersAndLuggageSelection(
                title = context.getString(R.string.passengers),
                passengerOptionSelections = passengerOptions,
                initialPassengerOptionSelections = passengerOptions,
                luggageOptionSelections = null,
                initialLuggageOptionSelections = null,
                confirmationBtnTitle = context.getString(R.string.done),
            )
        } else {
            throw UnsupportedOperationException("Passenger selection not supported")
        }
    }
}
