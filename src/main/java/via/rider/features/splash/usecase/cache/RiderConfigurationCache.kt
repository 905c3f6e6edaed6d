/*
 * Caches the rider configuration response as JSON in shared preferences under get_rider_config;
 * CacheEntryPoint exposes this cache outside injection.
 */
package via.rider.features.splash.usecase.cache

import android.content.SharedPreferences
import com.google.gson.Gson
import via.rider.frontend.response.GetRiderConfigurationResponse

class RiderConfigurationCache(
    sharedPreferences: SharedPreferences,
    gson: Gson,
) : SharedPrefsCache<GetRiderConfigurationResponse>("get_rider_config", sharedPreferences, gson)
