/*
 * Decides whether a ride belongs to a recurring intermodal series. The recurring-intermodal
 * feature toggle must be on, the series type must be set and not OT, and the ride itself must be
 * intermodal.
 */
package via.rider.features.trip_details.usecase

import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase
import via.rider.frontend.entity.ride.recurring.RecurringType

class IntermodalSeriesCheck(private val getGrowthBookFeatureToggleUseCase: GetGrowthBookFeatureToggleUseCase) {
    fun isIntermodalSeries(
        recurringSeriesType: RecurringType?,
        isIntermodalRide: Boolean
    ): Boolean {
        return getGrowthBookFeatureToggleUseCase.isRecurringIntermodalEnabled()
            && recurringSeriesType != null
            && recurringSeriesType != RecurringType.OT
            && isIntermodalRide
    }
}
