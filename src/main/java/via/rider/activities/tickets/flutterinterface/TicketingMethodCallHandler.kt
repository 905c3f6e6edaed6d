/*
 * Receives method calls from the ticketing Flutter module, forwards each to one registered
 * listener, then replies to the Dart side. TicketingChannels sets the listener before installing
 * this object on its input channel, and clears both on detach. Calls that carry data send their
 * first argument as a JSON string, which Gson turns into a model whose fields become the
 * listener's parameters. Every known method replies success, with null except getWhosAsking, and
 * unknown names reply notImplemented.
 */
package via.rider.activities.tickets.flutterinterface

import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import via.rider.activities.tickets.flutterinterface.contract.TicketingFlutterListener
import via.rider.activities.tickets.flutterinterface.model.TicketingConfirmActivated
import via.rider.activities.tickets.flutterinterface.model.TicketingError
import via.rider.activities.tickets.flutterinterface.model.TicketingLoading
import via.rider.activities.tickets.flutterinterface.model.TicketingParticleAttributes
import via.rider.activities.tickets.flutterinterface.model.TicketingPurchase
import via.rider.activities.tickets.flutterinterface.model.TicketingRemoveTicketMessage
import via.rider.activities.tickets.flutterinterface.model.TicketingTicketValidationFinishedMessage

internal object TicketingMethodCallHandler : MethodChannel.MethodCallHandler {

    /**
     * Held by a singleton, so attaching again replaces the previous listener. While it is null,
     * calls are still acknowledged but nothing is forwarded.
     */
    private var listener: TicketingFlutterListener? = null

    internal fun setListener(listener: TicketingFlutterListener?) {
        this.listener = listener
    }

    internal fun getListener(): TicketingFlutterListener? = listener

    /**
     * If data() or parsing throws, the exception leaves this method before result is called.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        // Matching uses the exact method name strings sent on the input channel.
        when (call.method) {
            "getAppConfigurations" -> {
                // The reply goes out once the listener returns and carries nothing, so this call's
                // own result holds no configuration.
                listener?.getAppConfigurations()
                result.success(null)
            }

            "onScanTicket" -> {
                listener?.onScanTicket()
                result.success(null)
            }

            "onTitleChange" -> {
                listener?.onTitleChange(call.data())
                result.success(null)
            }

            "onPurchaseMake" -> {
                // The purchase payload comes from getPurchaseData on the parsed model, while price
                // and currency are passed as the fields hold them.
                val arg = call.data()
                val purchase = Gson().fromJson(arg, TicketingPurchase::class.java)
                listener?.onPurchaseMake(purchase.getPurchaseData(), purchase.totalPrice, purchase.currency)
                result.success(null)
            }

            "onPaymentMethodsClicked" -> {
                listener?.onPaymentMethodsClicked()
                result.success(null)
            }

            "onBackPress" -> {
                listener?.onBackPress()
                result.success(null)
            }

            "getDefaultPaymentMethod" -> {
                listener?.getDefaultPaymentMethod()
                result.success(null)
            }

            "onTicketValidationFinishedMessage" -> {
                val args = call.data()
                // The ?. chain turns a missing announcement or button list into null arguments,
                // and only the first button's label is forwarded.
                val pursel = Gson().fromJson(args, TicketingTicketValidationFinishedMessage::class.java)
                listener?.onTicketValidationFinishedMessage(
                    pursel.announcement?.title,
                    pursel.announcement?.body,
                    pursel.announcement?.buttons?.get(0)?.label,
                    pursel.validationStatus,
                    pursel.activated
                )
                result.success(null)
            }

            "onRemoveTicketMessage" -> {
                val args = call.data()
                // Passes the labels of the first and second buttons by position, together with the
                // ticket id.
                val pursel = Gson().fromJson(args, TicketingRemoveTicketMessage::class.java)
                listener?.onRemoveTicketMessage(
                    pursel.announcement?.title,
                    pursel.announcement?.body,
                    pursel.announcement?.buttons?.get(0)?.label,
                    pursel.announcement?.buttons?.get(1)?.label,
                    pursel.ticketId
                )
                result.success(null)
            }

            "getTicketActivated" -> {
                listener?.getTicketActivated()
                result.success(null)
            }

            "onConfirmActivated" -> {
                val args = call.data()
                val purcel = Gson().fromJson(args, TicketingConfirmActivated::class.java)
                listener?.onConfirmActivated(purcel.ticketId, purcel.ticketDuration)
                result.success(null)
            }

            "getWhosAsking" -> {
                // The only branch that returns a value to Dart: the listener's answer, or null
                // when no listener is set.
                val whosAsking = listener?.getWhosAsking()
                result.success(whosAsking)
            }

            "onCancel" -> {
                listener?.onCancel()
                result.success(null)
            }

            "onLoading" -> {
                // Only the loading flag of the parsed model reaches the listener.
                listener?.onLoading(Gson().fromJson(call.data(), TicketingLoading::class.java).loading)
                result.success(null)
            }

            "onEvent" -> {
                // The parsed attributes go through getAnalyticsAttributes and are handed on as one
                // argument.
                listener?.onEvent(
                    Gson().fromJson(call.data(), TicketingParticleAttributes::class.java).getAnalyticsAttributes()
                )
                result.success(null)
            }

            "onError" -> {
                val args = call.data()
                val purcel = Gson().fromJson(args, TicketingError::class.java)
                // Whether to show a popup and the error details are forwarded unchanged.
                listener?.onError(purcel.showPopUp,purcel.details)
                result.success(null)
            }

            "logDebug" -> {
                // The raw first argument is passed on without JSON parsing, as with onTitleChange.
                listener?.logDebug(call.data())
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }


}
