package via.rider.interfaces

import via.rider.repository.CredentialsRepository

/**
 * Provides access to the [CredentialsRepository].
 */
interface CredentialsProvider {

    /**
     * Function for getting [CredentialsRepository] object
     */
    fun getCredentialsRepository(): CredentialsRepository
}
