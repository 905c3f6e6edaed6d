/*
 * Chooses the icon shown for a payment method, preferring a server-provided image URL over bundled
 * drawables. getPaymentMethodIcon takes the URL for the requested size and otherwise falls back in
 * a fixed order: generic methods, then card details, then the payment method type. Wallets also
 * look at the provider type. The class holds no state, so one instance can serve any number of
 * calls.
 */
package via.rider.features.payment_methods.mapper

import android.net.Uri
import com.pelvevan.design_system.atom.IconSource
import ridewithvia.mts.maricopamet.R
import via.rider.features.payment_methods.model.PaymentMethodUiModel.PaymentMethodIconSize
import via.rider.frontend.entity.card.CreditCardType
import via.rider.frontend.entity.creditcard.ViewableCardDetails
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType

class PaymentMethodIconMapper {

    fun getPaymentMethodIcon(
        paymentMethodDetails: PaymentMethodDetails,
        size: PaymentMethodIconSize,
    ): IconSource<*> {
        with(paymentMethodDetails) {
            // Only the URL for the requested size is considered; a Small request that has only
            // largeIconUrl set falls through to a local drawable instead of reusing the large URL.
            val providedIconUrl = when (size) {
                PaymentMethodIconSize.Large -> largeIconUrl
                PaymentMethodIconSize.Small -> smallIconUrl
            }
            // Order matters: a non-empty URL wins even for generic methods or cards, and
            // isGenericPaymentMethod is tested before card details, so a generic method that
            // carries card details still gets the generic icon.
            return when {
                !providedIconUrl.isNullOrEmpty() -> IconSource.UriIcon(Uri.parse(providedIconUrl))
                isGenericPaymentMethod -> IconSource.ResourceIcon(R.drawable.ic_generic_payment_method_24)
                // The null check in this branch guards the !! below; Kotlin does not smart-cast
                // this property, so the assertion is needed.
                viewableCardDetails != null -> IconSource.ResourceIcon(
                    getCardIconRes(viewableCardDetails!!),
                )
                else -> IconSource.ResourceIcon(
                    getPaymentMethodIconRes(paymentMethod, paymentProviderType),
                )
            }
        }
    }

    /**
     * isCorporateOnly is tested before isCommuterBenefit, so a card with both flags shows the
     * corporate icon; only when neither flag is set does the brand decide, and any brand not
     * listed gets the plain credit card icon.
     */
    private fun getCardIconRes(viewableCardDetails: ViewableCardDetails) =
        when {
            viewableCardDetails.isCorporateOnly -> R.drawable.ic_credit_corporate_24
            viewableCardDetails.isCommuterBenefit -> R.drawable.ic_credit_cb_24
            else -> when (viewableCardDetails.creditCardType) {
                CreditCardType.MASTER_CARD -> R.drawable.ic_mastercard_logo
                CreditCardType.VISA -> R.drawable.ic_visa_logo
                CreditCardType.DISCOVER -> R.drawable.ic_discover_logo
                CreditCardType.AMEX -> R.drawable.ic_amex_logo
                CreditCardType.ELO -> R.drawable.ic_elo_logo
                CreditCardType.JCB -> R.drawable.ic_jcb_logo
                else -> R.drawable.ic_credit_card_24
            }
        }

    /**
     * This when has no else branch, so it must cover every PaymentMethodType value, and a new enum
     * value stops this compiling until it is mapped. paymentProviderType matters only for WALLET.
     */
    private fun getPaymentMethodIconRes(paymentMethodType: PaymentMethodType, paymentProviderType: PaymentProviderType?) =
        when (paymentMethodType) {
            PaymentMethodType.CREDIT_CARD -> R.drawable.ic_credit_card_24
            PaymentMethodType.VAULTED_CREDIT_CARD -> R.drawable.ic_credit_card_24
            PaymentMethodType.GENERIC_PAYMENT_METHOD -> R.drawable.ic_generic_payment_method_24
            PaymentMethodType.GOOGLE_PAY -> R.drawable.ic_google_pay_24
            PaymentMethodType.APPLE_PAY -> R.drawable.ic_apple_pay_24
            PaymentMethodType.PAYPAL -> R.drawable.ic_paypal_24
            PaymentMethodType.VENMO -> R.drawable.ic_venmo_24
            PaymentMethodType.OPAL_PAY -> R.drawable.ic_opal_pay_24
            PaymentMethodType.CASH -> R.drawable.ic_cash_24
            PaymentMethodType.VOUCHER -> R.drawable.ic_voucher_24
            // Only GENERIC_WALLET has its own icon; every other provider, including null, gets the
            // other wallet drawable.
            PaymentMethodType.WALLET -> when(paymentProviderType) {
                PaymentProviderType.GENERIC_WALLET -> R.drawable.ic_generic_wallet_24
                else -> R.drawable.ic_opal_connect_24
            }
            PaymentMethodType.SEPA -> R.drawable.ic_sepa_24
            PaymentMethodType.NRCC -> R.drawable.ic_debit_card_24
        }
}
