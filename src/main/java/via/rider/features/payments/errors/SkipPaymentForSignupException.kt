/*
 * Fieldless Throwable with an empty constructor, matched by its type alone.
 */
package via.rider.features.payments.errors

class SkipPaymentForSignupException() : Throwable() {
}
