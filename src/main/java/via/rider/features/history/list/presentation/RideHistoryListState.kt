/*
 * Describes the three states of the ride history list. Each state carries the accumulated payment
 * items and the timestamp cursor used to request the next page.
 */
package via.rider.features.history.list.presentation

import via.rider.features.history.list.domain.RideHistoryDetailsEntity
import via.rider.features.history.list.domain.RideHistoryPaymentEntity

sealed class RideHistoryListState {
    abstract val aggregatedItems: List<RideHistoryPaymentEntity>
    abstract val currentTs: Double

    class EmptyState(
        override val aggregatedItems: List<RideHistoryPaymentEntity>,
        override val currentTs: Double,
        val errorMessage: String,
        val isConnected: Boolean,
    ) : RideHistoryListState()

    class LoadingState(
        override val aggregatedItems: List<RideHistoryPaymentEntity>,
        override val currentTs: Double,
    ) : RideHistoryListState()

    /**
     * Only the ready state is a data class, so the view model can copy it to add one ride's
     * details.
     */
    data class RideHistoryListStateReady(
        override val aggregatedItems: List<RideHistoryPaymentEntity>,
        override val currentTs: Double,
        val newItems: List<RideHistoryPaymentEntity>,
        val rideHistoryDetailsEntity: RideHistoryDetailsEntity? = null
    ) : RideHistoryListState()
}
