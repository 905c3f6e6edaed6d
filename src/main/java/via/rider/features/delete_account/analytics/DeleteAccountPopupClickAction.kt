/*
 * Popup button actions; constant names are logged verbatim as the action parameter.
 */
package via.rider.features.delete_account.analytics

enum class DeleteAccountPopupClickAction {
    keep,
    delete,
    ok
}
