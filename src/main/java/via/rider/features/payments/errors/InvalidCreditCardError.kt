/*
 * Throwable type with no message or cause, recognised only by its class.
 */
package via.rider.features.payments.errors

class InvalidCreditCardError() : Throwable() {
}
