/*
 * Holds the optional projection and locale used to build a basic POI query.
 */
package via.rider.frontend.request.poi.query

import via.rider.frontend.entity.pois.enums.POIProjectionType
import via.rider.infra.frontend.IBaseReq

class BasicPoiQuery (
    val projection: POIProjectionType?,
    val locale: String?,

): IBaseReq
