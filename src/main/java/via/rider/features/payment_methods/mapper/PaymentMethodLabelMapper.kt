/*
 * Builds a payment method's display label from the card's last four digits, else its name, else
 * the localized name of its type. Empty strings count as missing, so null is possible.
 */
package via.rider.features.payment_methods.mapper

import android.content.res.Resources
import via.rider.frontend.entity.payment.PaymentMethodDetails

class PaymentMethodLabelMapper(private val lokaliseResources: Resources) {
    fun getPaymentMethodLabel(paymentMethodDetails: PaymentMethodDetails): String? {
        return paymentMethodDetails.viewableCardDetails?.lastFourDigits?.ifEmpty { null }
            ?: paymentMethodDetails.name?.ifEmpty { null }
            ?: lokaliseResources.getString(paymentMethodDetails.paymentMethod.paymentMethodName)
            .ifEmpty { null }
    }
}
