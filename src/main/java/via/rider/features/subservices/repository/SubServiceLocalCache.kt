/*
 * Stores the rider's selected sub-service id as a string in a named repository store handled by
 * BaseRepository, and reads it back on request.
 */
package via.rider.features.subservices.repository

import android.content.Context
import via.rider.infra.repository.BaseRepository

class SubServiceLocalCache(
    context: Context
) : BaseRepository(context, REPOSITORY_NAME) {

    /**
     * Returns null until setSelectedSubServiceId has saved a value.
     */
    fun getSelectedSubServiceId(): String? {
        return getString(KEY_SELECTED_SUB_SERVICE, null)
    }

    fun setSelectedSubServiceId(subServiceId: String) {
        setString(KEY_SELECTED_SUB_SERVICE, subServiceId)
    }

    private companion object {
        const val REPOSITORY_NAME = "via.rider.repository.SUB_SERVICE_REPOSITORY"
        private const val KEY_SELECTED_SUB_SERVICE = "via.rider.repository.SUB_SERVICE_ID_SELECTED"
    }
}
