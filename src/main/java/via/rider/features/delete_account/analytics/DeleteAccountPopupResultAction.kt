/*
 * Result-popup actions; constant names, including got_it and try_again, are logged verbatim.
 */
package via.rider.features.delete_account.analytics

enum class DeleteAccountPopupResultAction {
    confirm,
    ok,
    got_it,
    try_again
}
