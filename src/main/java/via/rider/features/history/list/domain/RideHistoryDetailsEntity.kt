/*
 * Couples one payment event with the ride details returned when enriching it.
 */
package via.rider.features.history.list.domain

import via.rider.frontend.entity.history.RideHistoryDetails

data class RideHistoryDetailsEntity(
    val paymentEvent: RideHistoryPaymentEntity,
    val rideHistoryDetails: RideHistoryDetails
)
