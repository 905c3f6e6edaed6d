/*
 * Exception subclass without message or cause, matched by its type alone.
 */
package via.rider.features.payments.errors

class PaymentCancelFlowException : Exception() {
}
