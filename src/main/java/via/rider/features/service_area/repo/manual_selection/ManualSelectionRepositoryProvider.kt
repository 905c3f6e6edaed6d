/*
 * Builds a ManualSelectionWhitelistsRepository from a preferences-backed response store for the
 * given context and the shared networking dependencies.
 */
package via.rider.features.service_area.repo.manual_selection

import android.content.Context
import via.rider.frontend.network.NetworkingProvider

class ManualSelectionRepositoryProvider {
    companion object {
        @JvmStatic
        fun create(context: Context): ManualSelectionWhitelistsRepository {
            return ManualSelectionWhitelistsRepository(
                ManualSelectionResponseStore(context),
                NetworkingProvider.get()
            )
        }
    }
}
