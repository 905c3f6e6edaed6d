package via.rider.features.poi.repository

import com.google.gson.reflect.TypeToken
import via.rider.features.poi.entity.PoiTypeConfiguration

/**
 * The subclass keeps the generic list type, so Gson can deserialise the elements as
 * PoiTypeConfiguration.
 */
class PoiTypeListToken : TypeToken<List<PoiTypeConfiguration>>()
