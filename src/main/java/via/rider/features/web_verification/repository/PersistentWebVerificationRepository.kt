/*
 * Stores the cache's JSON string under a fixed preferences name and key through
 * EncryptedResponseRepository, and tells that base class the stored value is a String.
 */
package via.rider.features.web_verification.repository

import android.content.Context
import via.rider.features.common.repository.EncryptedResponseRepository

class PersistentWebVerificationRepository(context: Context) : EncryptedResponseRepository<String>(
    context,
    REPOSITORY_PREFS,
    RESPONSE_KEY
) {
    companion object {
        private const val REPOSITORY_PREFS = "via.rider.repository.WEB_VERIFICATION_RESPONSE_PREFS"
        private const val RESPONSE_KEY = "via.rider.repository.WEB_VERIFICATION_RESPONSE"
    }

    override fun getResponseClass(): Class<String>
        = String::class.java
}
