/*
 * Combines the icon and label mappers into one PaymentMethodUiModel for a payment method at a
 * given icon size. The size affects only the icon, and the label may be null when every label
 * source is empty.
 */
package via.rider.features.payment_methods.mapper

import via.rider.features.payment_methods.model.PaymentMethodUiModel
import via.rider.frontend.entity.payment.PaymentMethodDetails

class PaymentMethodUiMapper(
    private val paymentMethodIconMapper: PaymentMethodIconMapper,
    private val paymentMethodLabelMapper: PaymentMethodLabelMapper,
) {

    fun toUiModel(
        paymentMethodDetails: PaymentMethodDetails,
        size: PaymentMethodUiModel.PaymentMethodIconSize,
    ) = PaymentMethodUiModel(
        paymentMethodIconMapper.getPaymentMethodIcon(
            paymentMethodDetails = paymentMethodDetails,
            size = size,
        ),
        paymentMethodLabelMapper.getPaymentMethodLabel(
            paymentMethodDetails = paymentMethodDetails,
        ),
    )
}
