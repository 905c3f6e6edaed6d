/*
 * Click sources; constant names are logged verbatim as the source parameter.
 */
package via.rider.features.delete_account.analytics

enum class DeleteAccountClickSource {
    profile,
}
