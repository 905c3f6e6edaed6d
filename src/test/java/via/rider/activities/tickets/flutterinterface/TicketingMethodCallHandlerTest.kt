/*
 * Feeds MethodCall objects straight into the static TicketingMethodCallHandler and records what
 * reaches a TicketingFlutterListener and what goes back through a MethodChannel.Result. The
 * listener records only the purchase and activation callbacks into calls, and answers
 * getWhosAsking with a fixed JSON string. The result records each reply as text in replies. The
 * handler's listener is shared state across tests, so each test sets it first and detach clears it
 * afterwards.
 */
package via.rider.activities.tickets.flutterinterface

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import via.rider.activities.tickets.flutterinterface.contract.TicketingFlutterListener

/** Calls from the tickets module reach the screen's listener, and the reply goes back. */
class TicketingMethodCallHandlerTest {

    private val calls = mutableListOf<String>()
    private val replies = mutableListOf<String>()

    private val listener = object : TicketingFlutterListener {
        override fun getWhosAsking() = "{\"rider_id\":7}"
        override fun onScanTicket() {}
        override fun onBackPress() {}
        override fun onConfirmActivated(ticketId: String, ticketDuration: String) { calls += "activate $ticketId $ticketDuration" }
        override fun getTicketActivated() {}
        override fun getDefaultPaymentMethod() {}
        override fun onPaymentMethodsClicked() {}
        override fun onTitleChange(title: String) {}
        override fun onPurchaseMake(purchaseData: String, amount: Double, currency: String?) { calls += "buy $purchaseData $amount $currency" }
        override fun onCancel() {}
        override fun onError(showPopUp: Boolean, error: String) {}
        override fun onRemoveTicketMessage(title: String?, body: String?, removeButtonLabel: String?, cancelButtonLabel: String?, ticketId: String?) {}
        override fun onTicketValidationFinishedMessage(title: String?, body: String?, buttonLabel: String?, validationStatus: String, isActivated: Boolean) {}
        override fun onLoading(isLoading: Boolean) {}
        override fun onEvent(analyticsAttributes: String) {}
        override fun logDebug(data: String) {}
        override fun getAppConfigurations() {}
    }

    private val result = object : MethodChannel.Result {
        // Replies are stored as text, so a success with no value reads ok null.
        override fun success(result: Any?) { replies += "ok $result" }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += "error" }
        override fun notImplemented() { replies += "not implemented" }
    }

    @After
    fun detach() = TicketingMethodCallHandler.setListener(null)

    @Test
    fun purchaseAndActivationAreParsedForTheScreen() {
        TicketingMethodCallHandler.setListener(listener)
        TicketingMethodCallHandler.onMethodCall(
            MethodCall("onPurchaseMake", listOf("{\"tickets\":{\"day\":2},\"total_price\":5.5,\"currency\":\"USD\"}")), result)
        TicketingMethodCallHandler.onMethodCall(
            MethodCall("onConfirmActivated", listOf("{\"ticket_id\":\"t1\",\"ticket_duration\":\"90 min\"}")), result)
        assertEquals(listOf("buy {\"day\":2} 5.5 USD", "activate t1 90 min"), calls)
        // Both calls are answered with success and no value.
        assertEquals(listOf("ok null", "ok null"), replies)
    }

    @Test
    fun whoIsAskingIsAnsweredAndUnknownCallsAreRefused() {
        TicketingMethodCallHandler.setListener(listener)
        TicketingMethodCallHandler.onMethodCall(MethodCall("getWhosAsking", null), result)
        // A method name the handler does not know gets notImplemented.
        TicketingMethodCallHandler.onMethodCall(MethodCall("openDoors", null), result)
        TicketingMethodCallHandler.setListener(null)
        // With no listener, getWhosAsking still succeeds, with a null value instead of an error.
        TicketingMethodCallHandler.onMethodCall(MethodCall("getWhosAsking", null), result)
        assertEquals(listOf("ok {\"rider_id\":7}", "not implemented", "ok null"), replies)
    }
}
