/*
 * Lists the messages the native app sends to the Flutter ticketing screen. FlutterCallbacksSender
 * maps each one to a remote method name.
 */
package via.rider.activities.tickets.flutterinterface.contract

interface TicketingFlutterCallbacks {
    fun confirmActivated(ticketId: String)
    fun defaultPaymentMethod(paymentMethodDetails: String)
    fun ticketActivated(isTicketActivated: Boolean)
    fun removeTicketMessageConfirmed(ticketId: String?)
    fun ticketValidationFinishedConfirmed(validationStatus: String)
    fun goBack()
    fun purchaseResult(purchaseResult: String)
    fun appConfigurations(appConfigurations: String)
}
