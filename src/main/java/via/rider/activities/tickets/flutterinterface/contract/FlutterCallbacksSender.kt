/*
 * Implements the ticketing callbacks by turning each one into a named remote method call with at
 * most one argument, passed to the injected RemoteMethodInvoker. The invoker chooses the
 * transport, so the same sender works over a Flutter method channel or a WebView. The method names
 * sent here must match the handlers registered on the receiving side.
 */
package via.rider.activities.tickets.flutterinterface.contract

class FlutterCallbacksSender(private val remoteMethodInvoker: RemoteMethodInvoker) : TicketingFlutterCallbacks {

    override fun confirmActivated(ticketId: String) {
        remoteMethodInvoker.invoke("sendConfirmActivated", ticketId)
    }

    override fun defaultPaymentMethod(paymentMethodDetails: String) {
        remoteMethodInvoker.invoke("sendDefaultPaymentMethod", paymentMethodDetails)
    }

    override fun ticketActivated(isTicketActivated: Boolean) {
        remoteMethodInvoker.invoke("sendTicketActivated", isTicketActivated)
    }

    /**
     * A null ticketId is passed on unchanged.
     */
    override fun removeTicketMessageConfirmed(ticketId: String?) {
        remoteMethodInvoker.invoke("sendRemoveTicketMessageConfirmed", ticketId)
    }

    override fun ticketValidationFinishedConfirmed(validationStatus: String) {
        remoteMethodInvoker.invoke("sendTicketValidationFinishedMessageConfirmed", validationStatus)
    }

    override fun goBack() {
        // No value is passed, so the invoker's default null argument is used.
        remoteMethodInvoker.invoke("goBack")
    }

    override fun purchaseResult(purchaseResult: String) {
        remoteMethodInvoker.invoke("sendPurchaseResult", purchaseResult)
    }

    override fun appConfigurations(appConfigurations: String) {
        remoteMethodInvoker.invoke("sendAppConfigurations", appConfigurations)
    }
}
