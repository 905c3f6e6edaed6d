/*
 * Callback that records a purchase dialog click analytics event with the Back action through the
 * activity's trackPurchaseClick.
 */
package via.rider.activities.tickets

import via.rider.analytics.logs.tickets.PurchaseTicketDialogClickAnalyticsEvent

internal class RemoteTicketsActivityGenericInputInterfaceOnPurchaseMakeClosure2(private val activity: RemoteTicketsActivity) : Function0<Unit> {

    override fun invoke() {
        activity.trackPurchaseClick(PurchaseTicketDialogClickAnalyticsEvent.Action.Back)
    }
}
