/*
 * Reads and clears one stored sub service object, kept by BaseRepository under a single fixed key.
 * The same constant is also passed to the base constructor, so it serves as both the storage name
 * and the entry key.
 */
package via.rider.features.subservices.repository

import android.content.Context
import via.rider.frontend.entity.rider.services.AccountSubServiceEntity
import via.rider.infra.repository.BaseRepository

public class SelectedSubServiceRepository(context: Context) :
    BaseRepository(context, SUB_SERVICE_SELECTED_KEY) {
    public fun getSelectedSubService(): AccountSubServiceEntity? {
        return getObject(SUB_SERVICE_SELECTED_KEY, AccountSubServiceEntity::class.java)
    }

    public fun clearSelectedSubService() {
        remove(SUB_SERVICE_SELECTED_KEY)
    }

    private companion object {
        private const val SUB_SERVICE_SELECTED_KEY: String = "via.rider.repository.SUB_SERVICE_SELECTED"
    }
}
