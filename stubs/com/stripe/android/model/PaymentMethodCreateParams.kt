// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the
// sources call. No payment server is reached; a confirmation is refused.
package com.stripe.android.model

/** What a new payment method is made of: its type, the type's details and the billing details. */
class PaymentMethodCreateParams private constructor(
    val type: String,
    val card: Card? = null,
    val sepaDebit: SepaDebit? = null,
    val billingDetails: PaymentMethod.BillingDetails? = null,
) {
    class Card private constructor(
        val number: String?,
        val expiryMonth: Int?,
        val expiryYear: Int?,
        val cvc: String?,
    ) {
        class Builder {
            private var number: String? = null
            private var expiryMonth: Int? = null
            private var expiryYear: Int? = null
            private var cvc: String? = null

            fun setNumber(number: String?) = apply { this.number = number }
            fun setExpiryMonth(expiryMonth: Int?) = apply { this.expiryMonth = expiryMonth }
            fun setExpiryYear(expiryYear: Int?) = apply { this.expiryYear = expiryYear }
            fun setCvc(cvc: String?) = apply { this.cvc = cvc }
            fun build() = Card(number, expiryMonth, expiryYear, cvc)
        }
    }

    data class SepaDebit(val iban: String?)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(card: Card, billingDetails: PaymentMethod.BillingDetails? = null) =
            PaymentMethodCreateParams("card", card = card, billingDetails = billingDetails)

        @JvmStatic
        fun create(sepaDebit: SepaDebit, billingDetails: PaymentMethod.BillingDetails) =
            PaymentMethodCreateParams("sepa_debit", sepaDebit = sepaDebit, billingDetails = billingDetails)

        @JvmStatic
        @JvmOverloads
        fun createPayPal(billingDetails: PaymentMethod.BillingDetails? = null) =
            PaymentMethodCreateParams("paypal", billingDetails = billingDetails)
    }
}
