/*
 * Write side of a cache; the version argument is optional and defaults to null.
 */
package via.rider.features.splash.usecase.cache

interface CacheWriter<T> {
    fun set(response: T?, localCacheVersion: Long? = null)
}
