/*
 * Serves the generic-wallet provider: it reports the GENERIC_WALLET provider type, needs no
 * payment flow, and approves every payment method without looking at the activity, type or info
 * passed in.
 */
package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.infra.logging.ViaLogger

class GenericWalletPaymentClient : PaymentClient{
    private val logger = ViaLogger.getLogger(CreditGuardPaymentClient::class.java)

    override fun getProviderType(): PaymentProviderType = PaymentProviderType.GENERIC_WALLET

    /**
     * Returns NONE for every method type, null included.
     */
    override fun getFlowType(paymentMethodType: PaymentMethodType?): PaymentFlowType =
        PaymentFlowType.NONE

    override suspend fun canUsePaymentMethod(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType?,
        paymentMethodInfo: PaymentMethodInfo
    ): Boolean {
        logger.debug("canAddPaymentMethod payment type is $paymentMethodType, so returning true")
        // The result is unconditional, so this provider never rejects a payment method.
        return true

    }
}
