/*
 * Reports a throwable to the exception handler, then warns with its message when present.
 */
package via.rider.util.exception

import via.rider.infra.exception.ExceptionHandlerWrapper

fun <T : Throwable> T.logThrowable() {
    ExceptionHandlerWrapper.getInstance().logException(this)
    this.message?.let { msg ->
        ExceptionLoggerHolder.logger.warning(msg)
    }
}
