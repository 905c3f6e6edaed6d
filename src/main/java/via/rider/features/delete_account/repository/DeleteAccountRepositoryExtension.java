/*
 * Interface adding no members; it only inherits those of DeleteAccountRepositoryProvider.
 */
package via.rider.features.delete_account.repository;

public interface DeleteAccountRepositoryExtension extends DeleteAccountRepositoryProvider {
}
