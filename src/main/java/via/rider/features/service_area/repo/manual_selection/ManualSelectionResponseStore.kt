/*
 * Persists the manual-selection whitelists response under a fixed preferences name and key, and
 * gives the base repository its response class.
 */
package via.rider.features.service_area.repo.manual_selection

import android.content.Context
import via.rider.frontend.response.ManualSelectionWhitelistsResponse
import via.rider.repository.PersistentResponseRepository

class ManualSelectionResponseStore(context: Context) :
    PersistentResponseRepository<ManualSelectionWhitelistsResponse>(
        context,
        "via.rider.repository.MANUAL_SELECTION_RESPONSE_PREFS",
        "via.rider.repository.MANUAL_SELECTION_RESPONSE"
    ) {

    /**
     * Supplies the concrete class object, which the erased type parameter cannot provide at
     * runtime.
     */
    override fun getResponseClass(): Class<ManualSelectionWhitelistsResponse> {
        return ManualSelectionWhitelistsResponse::class.java
    }

    companion object
}
