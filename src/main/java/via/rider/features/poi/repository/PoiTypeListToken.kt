package via.rider.features.poi.repository

import com.google.gson.reflect.TypeToken
import via.rider.features.poi.entity.PlaceTypeConfiguration

/**
 * The subclass keeps the generic list type, so Gson can deserialise the elements as
 * PlaceTypeConfiguration.
 */
class PoiTypeListToken : TypeToken<List<PlaceTypeConfiguration>>()
