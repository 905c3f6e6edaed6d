/*
 * Wraps the GeoObjectType list that Jackson reads from the geo_object_types key and implements
 * IBaseResponse; the list is nullable, so callers must handle its absence.
 */
package via.rider.frontend.response.poi

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.pois.GeoObjectType
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.IBaseResponse

class GetPoiTypesResponse (
    @JsonProperty("geo_object_types")
    var geoObjectTypes: List<GeoObjectType>?,
): IBaseResponse {
    override fun getAnnouncement(): Announcement {
        TODO("Not yet implemented")
    }

    override fun getErrorType(): String {
        TODO("Not yet implemented")
    }
}
