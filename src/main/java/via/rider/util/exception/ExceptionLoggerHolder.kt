/*
 * Holds a single shared logger used by the exception-logging extension.
 */
package via.rider.util.exception

import via.rider.infra.logging.ViaLogger

object ExceptionLoggerHolder {
    val logger = ViaLogger.getLogger(this::class.java)
}
