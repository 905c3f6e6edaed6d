/*
 * Sends a call to the Flutter side over a MethodChannel after logging the method and value. No
 * result callback is given, so replies are never handled.
 */
package via.rider.activities.tickets.flutterinterface.contract

import io.flutter.plugin.common.MethodChannel
import via.rider.infra.logging.ViaLogger

class MethodChannelInvoker(private val methodChannel: MethodChannel, private val logger: ViaLogger) : RemoteMethodInvoker {
    override fun invoke(method: String, value: Any?) {
        logger.info("Native method channel app to flutter $method with value = $value")
        methodChannel.invokeMethod(method, value)
    }
}
