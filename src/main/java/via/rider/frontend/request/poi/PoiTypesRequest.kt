/*
 * Requests the available point-of-interest types from viaAlgoApi: projection and locale form a
 * BasicPoiQuery stored as requestBody, and getCall converts it with BasicPoiQueryConverter before
 * calling getPoiTypes.
 */
package via.rider.frontend.request.poi

import retrofit2.Call
import via.rider.frontend.entity.pois.enums.POIProjectionType
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.poi.query.BasicPoiQuery
import via.rider.frontend.request.poi.query.BasicPoiQueryConverter
import via.rider.frontend.response.poi.GetPoiTypesResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

/**
 * Private, so requests are created only through PoiTypesRequestFactory.
 */
class PoiTypesRequest private constructor(
    projection: POIProjectionType?,
    locale: String?,
    responseListener: ResponseListener<GetPoiTypesResponse>?,
    errorListener: ErrorListener?
) :
    RiderBaseRequest<GetPoiTypesResponse, BasicPoiQuery>(
        BasicPoiQuery(projection, locale),
        responseListener,
        errorListener
    ) {

    override fun getCall(): Call<GetPoiTypesResponse> =
        viaAlgoApi.getPoiTypes(BasicPoiQueryConverter.convert(requestBody as BasicPoiQuery))

    object PoiTypesRequestFactory {
        // Takes locale before projection, the reverse of the constructor, and swaps them back when
        // calling it; both must be non-null here, although the constructor allows null.
        fun createPoiTypesRequest(
            locale: String, projection: POIProjectionType,
            responseListener: ResponseListener<GetPoiTypesResponse>? = null,
            errorListener: ErrorListener? = null
        ) = PoiTypesRequest(projection, locale, responseListener, errorListener)
    }
}
