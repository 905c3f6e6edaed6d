/*
 * Closed set of purchase-popup outcomes; analyticsName becomes the result parameter.
 */
package via.rider.analytics.logs.billing

sealed class PurchaseConfirmationResult(val analyticsName: String) {
    object Cancel : PurchaseConfirmationResult("cancel")
    object Confirm : PurchaseConfirmationResult("confirm")
}
