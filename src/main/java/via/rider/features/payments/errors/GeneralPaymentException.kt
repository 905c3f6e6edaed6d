/*
 * Illegal-state exception for payment failures, with required message and optional cause.
 */
package via.rider.features.payments.errors

class GeneralPaymentException(override val message: String, override val cause: Throwable? = null)
  : IllegalStateException() {

}
