/*
 * Closed set of dialog sources; each object holds the string sent as the source parameter.
 */
package via.rider.analytics.logs.billing

/**
 * Various BookRideDialog source.
 */
sealed class BookRideDialogSource(val analyticsName: String) {

    object BookWithDebit : BookRideDialogSource("book_with_debit")

    object BookWithoutPm : BookRideDialogSource("book_without_pm")
}
