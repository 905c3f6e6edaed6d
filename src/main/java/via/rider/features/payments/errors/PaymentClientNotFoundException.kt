/*
 * Illegal-state exception whose message names the provider string that had no client.
 */
package via.rider.features.payments.errors

class PaymentClientNotFoundException(paymentProvider: String) :
  IllegalStateException("Payment client not found for $paymentProvider") {
}
