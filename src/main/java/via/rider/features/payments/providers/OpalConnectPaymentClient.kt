/*
 * Implements the payment client for the OPAL_CONNECT provider. It never starts a flow of its own
 * and decides availability from the saved profile alone.
 */
package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.infra.logging.ViaLogger
import via.rider.util.ProfileUtils

/**
 * OpalConnect payment client. It has no payment flow of its own and only allows
 * adding a wallet when the profile does not already have one.
 */
class OpalConnectPaymentClient : PaymentClient {

    override fun getProviderType(): PaymentProviderType {
        return PaymentProviderType.OPAL_CONNECT
    }

    /**
     * NONE is returned for every method type, null included.
     */
    override fun getFlowType(paymentMethodType: PaymentMethodType?): PaymentFlowType = PaymentFlowType.NONE

    override suspend fun canUsePaymentMethod(
        activity: FragmentActivity,
        paymentMethodType: PaymentMethodType?,
        paymentMethodInfo: PaymentMethodInfo
    ): Boolean {
        val canAdd =
            when (paymentMethodType) {
                // WALLET is usable only while ProfileUtils finds no method of that type on the
                // profile. Null and all other types give false. The activity and paymentMethodInfo
                // arguments are not read.
                PaymentMethodType.WALLET ->
                    !ProfileUtils.hasPaymentMethodOfType(paymentMethodType)

                else -> false
            }
        logger.debug("canAddPaymentMethod for $paymentMethodType is $canAdd")
        return canAdd
    }

    companion object {
        private val logger = ViaLogger.getLogger(OpalConnectPaymentClient::class.java)
    }
}
