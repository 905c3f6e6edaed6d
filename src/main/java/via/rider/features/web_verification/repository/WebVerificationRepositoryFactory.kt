/*
 * Wires a WebVerificationLoader to the shared network dependencies and to a cache built on
 * persistent storage for the given context. Each call builds new objects.
 */
package via.rider.features.web_verification.repository

import android.content.Context
import via.rider.frontend.network.NetworkingProvider

class WebVerificationRepositoryFactory {
    companion object {

        @JvmStatic
        fun create(context: Context): WebVerificationLoader {
            return WebVerificationLoader(
                NetworkingProvider.get(),
                CachedWebVerificationRepository(
                    PersistentWebVerificationRepository(context)
                )
            )
        }
    }
}
