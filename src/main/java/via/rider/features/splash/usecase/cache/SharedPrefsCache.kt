/*
 * Generic cache that keeps one value as Gson JSON in shared preferences, with a write timestamp,
 * an optional local cache version and an in-memory copy. set writes all of these and updates
 * memory. get reads memory first and parses the stored JSON only on a miss. clear empties both
 * memory and preferences.
 */
package via.rider.features.splash.usecase.cache

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

abstract class SharedPrefsCache<T>(
    private val key: String,
    private val sharedPrefs: SharedPreferences,
    private val gson: Gson
) : CacheWriter<T> {

    private var cachedValue: T? = null
    private val timestampKey = "${key}_timestamp"
    /**
     * For key get_rider_config, the two extra keys are get_rider_config_timestamp and
     * get_rider_configlocal_cache_version.
     */
    private val localCacheVersionKey = "${key}local_cache_version"

    override fun set(response: T?, localCacheVersion: Long?) {
        val timestamp = System.currentTimeMillis()
        // A null response is serialized by Gson as the text null, which get later parses back to
        // null.
        getCacheLogger().debug(
            "Setting cached value for key $key\nset time: $timestamp\nset data: $response"
        )
        sharedPrefs.edit()
            .putLong(timestampKey, timestamp)
            .putString(key, gson.toJson(response))
            .apply {
                // This apply is Kotlin's scope function and adds the version only when one is
                // given. The trailing apply is the asynchronous SharedPreferences write. A null
                // version leaves any earlier stored version in place.
                localCacheVersion?.let {
                    putLong(localCacheVersionKey, it)
                }
            }
            .apply()
        // The in-memory copy is set after the write is queued, so later get calls on this instance
        // return it without parsing.
        cachedValue = response
    }

    open fun clear() {
        cachedValue = null
        sharedPrefs
            .edit()
            .remove(key)
            .remove(timestampKey)
            .remove(localCacheVersionKey)
            .apply()
    }

    open fun get(typeToken: TypeToken<T>): T? {
        // A cached null counts as a miss, so an absent or null entry is read from preferences
        // again on every call.
        if (cachedValue == null) {
            val result = runCatching {
                sharedPrefs.getString(key, null)?.let { json ->
                    gson.fromJson<T>(json, typeToken.type)
                }
            }
            // A parse failure, such as JSON that no longer matches T, leaves the value null
            // instead of throwing.
            cachedValue = result.getOrNull().takeIf { result.isSuccess }
        }
        return cachedValue
    }

    /**
     * Returns 0 when no version was ever stored, while getTimestamp returns -1 when nothing was
     * written.
     */
    open fun getLocalCacheVersion(): Long = sharedPrefs.getLong(localCacheVersionKey, 0)

    open fun getTimestamp(): Long = sharedPrefs.getLong(timestampKey, -1)
}
