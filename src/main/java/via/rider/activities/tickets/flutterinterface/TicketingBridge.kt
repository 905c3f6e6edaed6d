/*
 * Describes a native handle on the ticketing Flutter module. It exposes a tag, an invoker for
 * remote calls, an active check and disposal, and by default builds the outgoing callback sender
 * from an invoker.
 */
package via.rider.activities.tickets.flutterinterface

import via.rider.activities.tickets.flutterinterface.contract.FlutterCallbacksSender
import via.rider.activities.tickets.flutterinterface.contract.RemoteMethodInvoker
import via.rider.activities.tickets.flutterinterface.contract.TicketingFlutterCallbacks

interface TicketingBridge {
    fun getTag() : String
    val remoteMethodInvoker : RemoteMethodInvoker
    fun isActive() : Boolean
    fun dispose()

    /**
     * Makes a new sender on every call, wrapping whichever invoker is passed in rather than the
     * property.
     */
    fun createContract(
        remoteMethodInvoker: RemoteMethodInvoker
    ): TicketingFlutterCallbacks = FlutterCallbacksSender(remoteMethodInvoker)
}
