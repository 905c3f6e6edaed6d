package via.rider.model.payments

/**
 * A SEPA direct debit account entered by the rider, with its optional billing address.
 */
class SepaPaymentMethod @JvmOverloads constructor(
    val ibanNumber: String?,
    val ownerName: String?,
    val email: String?,
    streetAdressLine1: String? = null,
    streetAdressLine2: String? = null,
    townCity: String? = null,
    selectedCountry: String? = null,
    postalCode: String? = null,
) {
    val addressLine1: String? = streetAdressLine1
    val addressLine2: String? = streetAdressLine2
    val city: String? = townCity
    val country: String? = selectedCountry
    val postal: String? = postalCode
}
