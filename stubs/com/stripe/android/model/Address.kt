// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the
// sources call. No payment server is reached; a confirmation is refused.
package com.stripe.android.model

/** A postal address. */
data class Address(
    val city: String? = null,
    val country: String? = null,
    val line1: String? = null,
    val line2: String? = null,
    val postalCode: String? = null,
) {
    class Builder {
        private var city: String? = null
        private var country: String? = null
        private var line1: String? = null
        private var line2: String? = null
        private var postalCode: String? = null

        fun setCity(city: String?) = apply { this.city = city }
        fun setCountry(country: String?) = apply { this.country = country }
        fun setLine1(line1: String?) = apply { this.line1 = line1 }
        fun setLine2(line2: String?) = apply { this.line2 = line2 }
        fun setPostalCode(postalCode: String?) = apply { this.postalCode = postalCode }
        fun build() = Address(city, country, line1, line2, postalCode)
    }
}
