/*
 * Shared-preferences cache of city details stored under its own key. On construction it also
 * deletes the city fields held in an older, separate preferences file.
 */
package via.rider.features.splash.usecase.cache

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import via.rider.frontend.entity.location.CityDetails

/**
 * Suppresses the lint warning because the cleanup below uses commit, a synchronous write, rather
 * than apply.
 */
@SuppressLint("ApplySharedPref")
class CityCache(
    sharedPreferences: SharedPreferences,
    gson: Gson,
    context: Context,
) : SharedPrefsCache<CityDetails>("via.rider.repository.CITY", sharedPreferences, gson) {
    init {
        // Remove data left in the old preferences file, if any
        val oldPrefs = context.getSharedPreferences("via.rider.repository.CITY_PREFS", Context.MODE_PRIVATE)

        // Only the id key is checked. If it is absent, none of the other old keys are removed.
        // Once removed, later constructions skip the write.
        if (oldPrefs.contains("via.rider.repository.CITY_ID")) {
            oldPrefs
                .edit()
                .remove("via.rider.repository.CITY_ID")
                .remove("via.rider.repository.CITY_NAME")
                .remove("via.rider.repository.CITY_CENTER_LAT")
                .remove("via.rider.repository.CITY_CENTER_LON")
                .remove("via.rider.repository.CITY_MIN_PT_LAT")
                .remove("via.rider.repository.CITY_MIN_PT_LON")
                .remove("via.rider.repository.CITY_MAX_PT_LAT")
                .remove("via.rider.repository.CITY_MAX_PT_LON")
                .commit()
        }
    }

    /**
     * Empty companion: it declares nothing, but gives CityCache.Companion as a target for
     * extension members.
     */
    companion object
}
