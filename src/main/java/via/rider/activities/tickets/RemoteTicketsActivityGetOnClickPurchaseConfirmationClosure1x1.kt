/*
 * Coroutine body that holds the chosen tickets and optional nonce details. It first marks the
 * purchase as started in the view model, then submits it through the activity with null as the
 * third argument.
 */
package via.rider.activities.tickets

import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.entity.payment.NonceDetails

internal class RemoteTicketsActivityGetOnClickPurchaseConfirmationClosure1x1(
    private val activity: RemoteTicketsActivity,
    private val tickets: Map<String, Int>,
    private val nonceDetails: NonceDetails?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.startPurchase()
        activity.submitPurchase(tickets, nonceDetails, null)
    }
}
