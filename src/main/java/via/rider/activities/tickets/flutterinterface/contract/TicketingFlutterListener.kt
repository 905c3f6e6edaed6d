/*
 * Declares the handlers for messages that the Flutter ticketing screen sends into the native app,
 * such as scanning, purchases, errors, loading state and analytics. Every method named get… here
 * returns Unit. Data goes back through the matching TicketingFlutterCallbacks methods, such as
 * defaultPaymentMethod, ticketActivated and appConfigurations.
 */
package via.rider.activities.tickets.flutterinterface.contract

interface TicketingFlutterListener {
    fun getWhosAsking(): String

    // receive
    fun onScanTicket()
    fun onBackPress()
    /**
     * These arguments match the fields of TicketingConfirmActivated.
     */
    fun onConfirmActivated(ticketId: String, ticketDuration: String)
    fun getTicketActivated()
    fun getDefaultPaymentMethod()
    fun onPaymentMethodsClicked()
    fun onTitleChange(title: String)
    fun onPurchaseMake(purchaseData: String, amount: Double, currency: String?)
    fun onCancel()
    fun onError(showPopUp: Boolean, error: String)
    fun onRemoveTicketMessage(title: String?, body: String?, removeButtonLabel: String?, cancelButtonLabel: String?, ticketId: String?)
    fun onTicketValidationFinishedMessage(title: String?, body: String?, buttonLabel: String?, validationStatus: String, isActivated: Boolean)
    fun onLoading(isLoading: Boolean)
    fun onEvent(analyticsAttributes: String)
    fun logDebug(data: String)
    fun getAppConfigurations()
}
