/*
 * Holds one page of PoiObject entries that Jackson reads from the objects, page_num and page_total
 * keys, and implements IBaseResponse; the list may be null, but both page counters are non-null
 * Ints.
 */
package via.rider.frontend.response.poi

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.pois.PoiObject
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.IBaseResponse

class GetPoiResponse (
    @JsonProperty("objects")
    var poiObjects: List<PoiObject>?,

    @JsonProperty("page_num")
    var pageNum: Int,

    @JsonProperty("page_total")
    var pageTotal: Int
): IBaseResponse {
    override fun getAnnouncement(): Announcement {
        TODO("Not yet implemented")
    }
    override fun getErrorType(): String {
        TODO("Not yet implemented")
    }
}
