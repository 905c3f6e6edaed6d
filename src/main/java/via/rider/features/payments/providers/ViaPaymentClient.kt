/*
 * Offers cash, voucher and Opal Pay as local payment methods that need no provider flow. A type is
 * offered only when the rider's profile does not already hold a method of that type.
 */
package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.util.ProfileUtils

  class ViaPaymentClient : PaymentClient {

    val supportedTypes = listOf(
        PaymentMethodType.CASH,
        PaymentMethodType.VOUCHER,
        PaymentMethodType.OPAL_PAY)

    override fun getProviderType(): PaymentProviderType
        = PaymentProviderType.VIA_PAYMENT_CLIENT

    override fun getFlowType(paymentMethodType: PaymentMethodType?): PaymentFlowType {
        return PaymentFlowType.NONE
    }

    override suspend fun canUsePaymentMethod(activity: FragmentActivity, paymentMethodType: PaymentMethodType?, paymentMethodInfo: PaymentMethodInfo): Boolean {
        // For example, CASH gives false when the profile already has a cash method, and null
        // always gives false.
        return paymentMethodType != null && supportedTypes.contains(paymentMethodType) && !ProfileUtils.hasPaymentMethodOfType(paymentMethodType)
    }

}
