package via.rider.features.service_area.repo.polygons

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.splash.usecase.cache.CacheWriter
import via.rider.features.subservices.repository.SubServiceRepository

/**
 * Data source for caching polygon data.
 * 
 * This class provides storage and retrieval operations for service area polygon cache,
 * with version tracking and subservice-specific data separation.
 */
class PolygonsCacheDataSource(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val subserviceRepository: SubServiceRepository,
    @Volatile private var currentCache: PolygonCache? = null,
    private val accountManager: AccountDataSource,
) : CacheWriter<PolygonCacheModel> {
    /**
     * Map of subservice-specific cache instances.
     */
    private val subserviceCaches = ConcurrentHashMap<String, PolygonCache>()

    /**
     * Set once polygonsFlow has chosen a cache, so the saved-subservice load does not replace it.
     */
    private var flowSelected = false

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Flow of polygon cache models for the currently selected subservice.
     */
    val polygonsFlow: Flow<PolygonCacheModel?>

    init {

        scope.launch {
            accountManager
                .data
                .mapNotNull { accountResponse ->
                    accountResponse?.activeSubServices
                }
                .distinctUntilChanged()
                .collect { subServices ->
                    val subServiceTypes = subServices
                        .mapNotNull { subEntity ->
                            subEntity?.type
                        }

                    // putIfAbsent keeps existing instances, so a cache already followed by
                    // polygonsFlow or chosen as currentCache is not replaced when the active list
                    // re-emits.
                    subServiceTypes.forEach { subServiceType ->
                        subserviceCaches.putIfAbsent(subServiceType, PolygonCache(sharedPreferences, gson, subServiceType))
                    }
                }
        }

        scope.launch {
            val savedSubServiceId = subserviceRepository.getSavedSubServiceId()
            if (savedSubServiceId != null) {
                // Runs concurrently with the first launch and with polygonsFlow on a
                // concurrent map, so whichever path gets here first creates the cache for this
                // id and the others reuse it.
                val savedCache = subserviceCaches.getOrPut(savedSubServiceId) {
                    PolygonCache(sharedPreferences, gson, savedSubServiceId)
                }
                synchronized(this@PolygonsCacheDataSource) {
                    if (!flowSelected) currentCache = savedCache
                }
            }
        }


        polygonsFlow = subserviceRepository
            .selectedSubServiceIdFlow
                
            .map { subserviceId ->
                val id = subserviceId ?: "empty_subservice"

                subserviceCaches.getOrPut(id) {
                    PolygonCache(sharedPreferences, gson, id)
                }
            }
            // Switch to the cache flow for the selected subservice
            .flatMapLatest { cache ->
                synchronized(this@PolygonsCacheDataSource) {
                    flowSelected = true
                    currentCache = cache
                }
                cache.cacheState
            }
            // Emit unique cache models to reduce redundancy
            .distinctUntilChanged()
    }

    /**
     * Clears only caches created so far; subservices never seen in this process keep their stored
     * data.
     */
    fun invalidateAll() {
        for (cache in subserviceCaches) {
            cache.value.clear()
        }
    }

    /**
     * Retrieves the currently cached polygon response.
     *
     * @return PolygonCacheModel or null
     */
    fun getCachedResponse(): PolygonCacheModel? {
        return currentCache?.loadCachedModel()
    }

    /**
     * Gets the current cache version.
     *
     * @return Cache version or 0L
     */
    fun getCacheVersion(): Long {
        // With no current cache the version is 0L, the same value reported before anything is
        // stored.
        return currentCache?.cacheVersion ?: 0L
    }

    /**
     * Stores a polygon response for a specific subservice.
     *
     * @param subservice Subservice type
     * @param response PolygonCacheModel to store
     * @param localCacheVersion Optional cache version
     */
    fun storeResponse(subservice: String?, response: PolygonCacheModel?, localCacheVersion: Long?) {
        val id = subservice ?: "empty_subservice"

        val cache = subserviceCaches.getOrPut(id) {
            // The map key falls back to "empty_subservice", and the same id goes to
            // PolygonCache, so a null subservice is keyed the same here as in
            // polygonsFlow, which passes the fallback id itself.
            PolygonCache(sharedPreferences, gson, id)
        }

        cache.set(response, localCacheVersion)
    }

    /**
     * Stores a polygon response in the current cache.
     *
     * @param response PolygonCacheModel to store
     * @param localCacheVersion Optional cache version
     */
    override fun set(response: PolygonCacheModel?, localCacheVersion: Long?) {
        currentCache?.set(response, localCacheVersion)
    }
}
