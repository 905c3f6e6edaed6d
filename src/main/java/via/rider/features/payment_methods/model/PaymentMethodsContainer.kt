/*
 * Serializable holder that wraps an untyped list of payment methods.
 */
package via.rider.features.payment_methods.model

import java.io.Serializable

class PaymentMethodsContainer(var paymentMethodsList: List<Any>) : Serializable {}
