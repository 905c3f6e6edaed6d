/*
 * Bundles fetched payment events with a separate lastEventTs timestamp value.
 */
package via.rider.features.history.list.domain

data class RideHistoryEntity(
    val paymentEvents: List<RideHistoryPaymentEntity>,
    val lastEventTs: Double
)
