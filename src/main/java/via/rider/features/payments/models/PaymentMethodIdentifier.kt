/*
 * Pair of nullable provider and method types, compared by value as a data class.
 */
package via.rider.features.payments.models

import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType

data class PaymentMethodIdentifier(
  val paymentProvider: PaymentProviderType?,
  val paymentMethodType: PaymentMethodType?
) {

}
