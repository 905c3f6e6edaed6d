/*
 * Checks whether Leanplum's current user id matches either the device id or the signed-in account
 * id.
 */
package via.rider.analytics.leanplum

import com.leanplum.Leanplum
import via.rider.repository.CredentialsRepository

class LeanplumIsValidUserUseCase(
    private val credentialsRepository: CredentialsRepository
) {
    fun isValidUser(): Boolean {
        val leanplumUserId = Leanplum.getUserId()
        val accountId = credentialsRepository.credentials
            .let { credentials -> if (credentials.isPresent) credentials.get().id else -1L }

        // For example, with account 42 a Leanplum user id of "42" passes.
        return (leanplumUserId == Leanplum.getDeviceId() || leanplumUserId == accountId.toString())
    }
}
