/*
 * Stores and reads one ServiceAreaResponse in a Gson-backed shared-preferences cache under a fixed
 * key, and judges the stored copy by its age and version.
 */
package via.rider.features.service_area.repo

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import via.rider.features.splash.usecase.cache.SharedPrefsCache
import via.rider.frontend.response.ServiceAreaResponse

class AutoSelectorPolygonsCache(
    sharedPreferences: SharedPreferences,
    gson: Gson,
) : SharedPrefsCache<ServiceAreaResponse?>(
    "get_polygons_for_auto_selector_key", sharedPreferences, gson
) {

    /**
     * Checked against the stored cache version in isCacheValid, so changing this value invalidates
     * entries written under another version.
     */
    val version: Long = 1L

    fun load(): ServiceAreaResponse? {
        return get(object : TypeToken<ServiceAreaResponse?>() {})
    }

    // Valid for one day (in ms) and only while the stored version matches this one
    val isCacheValid: Boolean
        get() = System.currentTimeMillis() - getTimestamp() <= 86400000L && version == getLocalCacheVersion()
}
