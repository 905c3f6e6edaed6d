package via.rider.activities.tickets.flutterinterface

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import via.rider.activities.tickets.flutterinterface.contract.TicketingFlutterListener

internal object TicketingChannels {
    // Provide path for input channel to communicate with Ticketing module
    // This will handle listener and is entry point of operation which Ticketing support
    lateinit var inputChannel: MethodChannel

    // Channel for calls from native code to the Ticketing module
    lateinit var outputChannel: MethodChannel

    /**
     * The input handler is registered before the output channel exists, so a call arriving in
     * between finds outputChannel not yet set.
     */
    internal fun attach(flutterEngine: FlutterEngine, inputInterface: TicketingFlutterListener) {
        inputChannel = MethodChannel(
            flutterEngine.dartExecutor,
            "com.ridewithvia.rider/ticketing_to_native"
        )

        inputInterface.also {
            val listenerSetterHandler = inputChannel
            // The listener is set before the handler is attached, so the first incoming call
            // already sees it.
            TicketingMethodCallHandler.setListener(it)
            listenerSetterHandler.setMethodCallHandler(TicketingMethodCallHandler)
        }

        outputChannel = MethodChannel(
            flutterEngine.dartExecutor,
            "com.ridewithvia.rider/ticketing_to_flutter"
        )

    }

    @Suppress("unused")
    internal fun detach(inputInterface: TicketingFlutterListener) {
        // Only the listener that is currently registered can detach; a stale listener leaves a
        // newer attach untouched.
        if (TicketingMethodCallHandler.getListener() == inputInterface) {
            inputChannel.setMethodCallHandler(null)
            TicketingMethodCallHandler.setListener(null)
        }
    }

}
