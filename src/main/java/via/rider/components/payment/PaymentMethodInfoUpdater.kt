/*
 * Copies the PaymentMethodInfo this payment input view holds into a new instance and attaches the
 * values held in the view's dynamicInputFields. Both paymentMethodInfo and dynamicInputFields come
 * from GenericPaymentInputView.
 */
package via.rider.components.payment

import android.annotation.SuppressLint
import android.content.Context

import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.infra.logging.ViaLogger

@SuppressLint("ViewConstructor")
class PaymentMethodInfoUpdater(
    context: Context?,
    paymentMethodInfo: PaymentMethodInfo?,
) :
    GenericPaymentInputView(context, paymentMethodInfo) {

    private val logger = ViaLogger.getLogger(PaymentMethodInfoUpdater::class.java)

    /**
     * Returns null when the view holds no payment method info. Otherwise it returns a freshly
     * built object, so setting dynamicInputFields below changes the copy and not the instance
     * given to the constructor.
     */
    override fun getUpdatedPaymentMethodInfo(): PaymentMethodInfo? {
        val updatedPaymentMethodInfo = paymentMethodInfo?.let {
            PaymentMethodInfo(
                it.paymentMethodType,
                it.name,
                it.purchaseLink,
                it.purchaseLinkText,
                it.isSupportRedeem,
                it.promoCodeFieldPlaceholder,
                it.isGenericPaymentMethod,
                it.isGenericNativePaymentMethod,
                it.paymentProviderString,
                it.isZipRequired,
                it.paymentProviderString,
                it.serverPaymentMethodType,
                it.dynamicFields,
                null,
                null,
                it.isBlockTicketPurchase
            )
        }
        updatedPaymentMethodInfo?.let {
            it.dynamicInputFields = dynamicInputFields
            // Logs the built copy on success, and the null case in the elvis branch.
            logger.warning("getUpdatedPaymentMethodInfo()::updatedPaymentMethodInfo$updatedPaymentMethodInfo")
        } ?: logger.warning("getUpdatedPaymentMethodInfo()::paymentMethodInfo is null")
        return updatedPaymentMethodInfo
    }
}
