/*
 * Holds the nullable filters for a detailed POI query. includeRelatedGeoObject defaults to true,
 * so it is sent unless a caller passes null.
 */
package via.rider.frontend.request.poi.query

import via.rider.frontend.entity.pois.enums.POIProjectionType
import via.rider.infra.frontend.IBaseReq

class DetailedPoiQuery (
    val projection: POIProjectionType?,
    val locale: String?,
    val bbox: String?,
    val objectPOIsUUID: String?,
    val includeRelatedGeoObject: Boolean? = true
): IBaseReq
