/*
 * Holds the delete-account repository privately and exposes the rider configuration repository to
 * callers.
 */
package via.rider.features.delete_account.di

import via.rider.features.common.repository.RiderConfigRepository
import via.rider.features.delete_account.repository.DeleteAccountRepository

class DeleteAccountDependencies(
    private val deleteAccountRepository: DeleteAccountRepository,
    val remoteRiderConfigurationRepository: RiderConfigRepository
)
