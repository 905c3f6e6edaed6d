/*
 * Declares the domain contract: a flow of payment-event batches, and per-event enrichment that may
 * yield null.
 */
package via.rider.features.history.list.domain

import kotlinx.coroutines.flow.Flow

interface RideHistoryRepository2 {

    fun fetchRideHistoryEventList(currentTs: Double, numberOfElements: Int): Flow<RideHistoryEntity>
    suspend fun enrichPaymentEvent(paymentEvent: RideHistoryPaymentEntity): RideHistoryDetailsEntity?
}
