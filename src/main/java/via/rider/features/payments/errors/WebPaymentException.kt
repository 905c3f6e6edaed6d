package via.rider.features.payments.errors

/**
 * Throwable that keeps an optional error string in its own property, not in its message.
 */
class WebPaymentException(val error: String?): Throwable() {

}
