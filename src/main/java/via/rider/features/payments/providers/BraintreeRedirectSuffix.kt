/*
 * Maps each screen-named entry to the short suffix string it carries.
 */
package via.rider.features.payments.providers

enum class BraintreeRedirectSuffix(val redirectSuffix: String) {
    RideCreditActivity("ridecredit"),
    AddOnSignupActivity("add"),
    AddPaymentActivity("edit"),
    MapActivity("map")
}
