/*
 * Stores a PolygonCacheModel in SharedPreferences through SharedPrefsCache and mirrors it in
 * cacheState. Each subservice key gets its own preference key, so "bus" gives
 * "get_polygons_key_bus". The flow is seeded from storage at construction, and every set writes
 * storage first, then the flow.
 */
package via.rider.features.service_area.repo.polygons

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.features.splash.usecase.cache.SharedPrefsCache
import via.rider.infra.logging.ViaLogger

class PolygonCache(
  sharedPreferences: SharedPreferences,
  gson: Gson,
  subserviceKey: String?,
) : SharedPrefsCache<PolygonCacheModel>(
  "get_polygons_key" + (subserviceKey?.let { "_$it" }),
  sharedPreferences,
  gson
) {
  val cacheState : MutableStateFlow<PolygonCacheModel?> = MutableStateFlow(null)

  private val logger = ViaLogger.getLogger(PolygonCache::class.java)

  init {
    cacheState.value = loadCachedModel()
  }

  // Any read or parse exception is logged and becomes null, so construction never fails on bad
  // stored data.
  fun loadCachedModel() : PolygonCacheModel? {
    return try {
      this.get(PolygonCacheModelType())
    } catch (e: Exception) {
      logger.error("dataSource.getCachedValue() is missing, ${e.message}")
      null
    }
  }

  override fun set(response: PolygonCacheModel?, localCacheVersion: Long?) {
    super.set(response, localCacheVersion)
    cacheState.value = response
  }

  val cacheVersion = 2L
}
