/*
 * Binds the generic SharedPrefsCache to the place type list, stored under one fixed preferences
 * key and serialised with the given Gson.
 */
package via.rider.features.poi.repository

import android.content.SharedPreferences
import com.google.gson.Gson
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.splash.usecase.cache.SharedPrefsCache

class PoiTypesSharedPrefsCache(sharedPreferences: SharedPreferences, gson: Gson) :
    SharedPrefsCache<List<PlaceTypeConfiguration>>(
        "poi_types_key", sharedPreferences, gson
    )
