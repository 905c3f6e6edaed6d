/*
 * Coroutine body that listens for purchase confirmations from the view model. It turns each one
 * into a started purchase and records a Next click along the way.
 */
package via.rider.activities.tickets

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.CoroutineScope
import via.rider.analytics.logs.tickets.PurchaseTicketDialogClickAnalyticsEvent

internal class RemoteTicketsActivityOnCreateClosure1x1(
    private val activity: RemoteTicketsActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RemoteTicketsActivity.logger.debug("Collecting on ticketPurchaseConfirmFlow")
        // Null values are dropped, so only real confirmations reach the collector, and a value
        // equal to the previous one is not handled a second time.
        val flow = activity.viewModel.getTicketPurchaseConfirmFlow().filterNotNull().distinctUntilChanged()
        flow.collect { confirmModel ->
            RemoteTicketsActivity.logger.debug("Received ticketPurchaseConfirmFlow")
            // Clears the pending confirmation before acting on it, so the view model's flow no
            // longer holds this model while the purchase runs.
            activity.viewModel.resetTicketPurchaseConfirm()
            activity.trackPurchaseClick(
                PurchaseTicketDialogClickAnalyticsEvent.Action.Next)
            activity.startPurchase(
                confirmModel.purchaseDataMap,
                activity.toCents(confirmModel.amount),
            )
        }
    }
}
