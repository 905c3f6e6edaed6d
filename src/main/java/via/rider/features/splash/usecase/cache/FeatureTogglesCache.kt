/*
 * Caches the feature toggles response as JSON in shared preferences under get_feature_toggles,
 * with all behavior inherited from SharedPrefsCache.
 */
package via.rider.features.splash.usecase.cache

import android.content.SharedPreferences
import com.google.gson.Gson
import via.rider.frontend.response.FeatureTogglesResponse

class FeatureTogglesCache(
    sharedPreferences: SharedPreferences,
    gson: Gson,
) : SharedPrefsCache<FeatureTogglesResponse>("get_feature_toggles", sharedPreferences, gson) {
}
