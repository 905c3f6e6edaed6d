/*
 * Holds the nullable paging, area, search, sorting and type filters for a POI list query.
 */
package via.rider.frontend.request.poi.query

import via.rider.frontend.entity.pois.enums.DisplayOnMapType
import via.rider.frontend.entity.pois.enums.POIProjectionType
import via.rider.infra.frontend.IBaseReq

/**
 * No parameter has a default, so every caller must name each field and pass null to leave it out
 * of the converted map.
 */
class PoiListQuery (
    val projection: POIProjectionType?,
    val locale: String?,
    val minItemsForGeoClustering: Int?,
    val bbox: String?,
    val pageSize: Int?,
    val pageNumber: Int?,
    val searchQuery: List<String>?,
    val objectTypeNames: List<String>?,
    val objectSubservices: List<String>?,
    val objectSubserviceMatchMethod: String?,
    val sortByDistanceFromPoint: String?,
    val hubType: String?,
    val displayOnMapMultiType: Array<DisplayOnMapType>?,
    val isSuggestedInSearch: Boolean?

): IBaseReq
