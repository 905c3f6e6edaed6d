/*
 * Requests details for points of interest from viaAlgoApi. A DetailedPoiQuery built from the
 * projection, locale, bounding box, POI UUID and related-geo-object flag is stored as requestBody,
 * and getCall converts it with DetailedPoiQueryConverter before making the call. The constructor
 * is private, so code outside the class creates requests only through PoiDetailsRequestFactory.
 */
package via.rider.frontend.request.poi

import retrofit2.Call
import via.rider.frontend.entity.pois.enums.POIProjectionType
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.poi.query.DetailedPoiQuery
import via.rider.frontend.request.poi.query.DetailedPoiQueryConverter
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

/**
 * includeRelatedGeoObject defaults to true when it is not given.
 */
class PoiDetailsRequest private constructor(
    projection: POIProjectionType?, locale: String?, bbox: String?, objectPOIsUUID: String?,
    includeRelatedGeoObject: Boolean? = true,
    responseListener: ResponseListener<GetPoiResponse>? = null,
    errorListener: ErrorListener? = null
) :
    RiderBaseRequest<GetPoiResponse, DetailedPoiQuery>(
        DetailedPoiQuery(projection, locale, bbox, objectPOIsUUID, includeRelatedGeoObject),
        responseListener,
        errorListener
    ) {

    /**
     * The cast is to the same type the constructor stored, and getPoiDetails receives the
     * converter's output rather than the query object itself.
     */
    override fun getCall(): Call<GetPoiResponse> =
        viaAlgoApi.getPoiDetails(DetailedPoiQueryConverter.convert(requestBody as DetailedPoiQuery))

    object PoiDetailsRequestFactory {
        // Requires non-null projection and locale even though the constructor accepts nulls, and
        // never passes includeRelatedGeoObject, so every request it builds has that flag set to
        // true.
        fun createPoiDetailsRequest(
            projection: POIProjectionType, locale: String,
            bbox: String?, objectPOIsUUID: String?,
            responseListener: ResponseListener<GetPoiResponse>? = null,
            errorListener: ErrorListener? = null
        ) =
            PoiDetailsRequest(projection, locale, bbox, objectPOIsUUID, responseListener = responseListener, errorListener = errorListener)
    }
}
