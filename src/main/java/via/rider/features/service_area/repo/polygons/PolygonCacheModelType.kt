/*
 * Gson type token that loadCachedModel passes to get.
 */
package via.rider.features.service_area.repo.polygons

import com.google.gson.reflect.TypeToken

class PolygonCacheModelType internal constructor() : TypeToken<PolygonCacheModel>()
