/*
 * Fetches lists of points of interest from viaAlgoApi and times each request. The private
 * constructor packs its many filters into a PoiListQuery; getCall then splits out the list and
 * array filters as separate arguments and converts the rest with PoiListQueryConverter. send
 * stamps the start time and handleResponse compares the current time against it, so send must run
 * before handleResponse for the measured duration to mean anything. PoiRequestFactory offers a map
 * variant and a search variant, each of which fixes a different set of filters.
 */
package via.rider.frontend.request.poi

import retrofit2.Call
import retrofit2.Response
import via.rider.frontend.entity.pois.enums.DisplayOnMapType
import via.rider.frontend.entity.pois.enums.POIProjectionType
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.request.poi.query.PoiListQuery
import via.rider.frontend.request.poi.query.PoiListQueryConverter
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger

/**
 * request for getting the poi points and meta-data.
 * Responses that take five seconds or more are logged with their request id.
 */
class PoiRequest private constructor(
    projection: POIProjectionType?,
    locale: String?,
    minItemsForGeoClustering: Int?,
    bbox: String?,
    pageSize: Int?,
    pageNumber: Int?,
    objectTypeNames: List<String>?,
    searchQuery: List<String>?,
    objectSubservices: List<String>?,
    objectSubserviceMatchMethod: String?,
    sortByDistanceFromPoint: String? = null,
    responseListener: ResponseListener<GetPoiResponse>?,
    errorListener: ErrorListener?,
    hubType: String?,
    displayOnMapMultiType: Array<DisplayOnMapType>?,
    isSuggestedInSearch: Boolean?
) : RiderBaseRequest<GetPoiResponse, PoiListQuery>(
    PoiListQuery(
        projection,
        locale,
        minItemsForGeoClustering,
        bbox,
        pageSize,
        pageNumber,
        searchQuery,
        objectTypeNames,
        objectSubservices,
        objectSubserviceMatchMethod,
        sortByDistanceFromPoint,
        hubType,
        displayOnMapMultiType,
        isSuggestedInSearch
    ),
    responseListener,
    errorListener
) {

    companion object {
        /**
         * Threshold in milliseconds, matching the System.currentTimeMillis differences it is
         * compared with.
         */
        const val FIVE_SECONDS = 5000L
        val log: ViaLogger = ViaLogger.getLogger(PoiRequest::class.java)
    }

    /**
     * Set by send and read by handleResponse; it stays 0 until send runs.
     */
    private var startRequestTime: Long = 0L

    override fun getCall(): Call<GetPoiResponse> {
        // Null filters become empty collections, so getPois always receives non-null lists and a
        // non-null array.
        val objectTypeNames: List<String> = (requestBody as PoiListQuery).objectTypeNames ?: emptyList()
        val searchQuery: List<String> = (requestBody as PoiListQuery).searchQuery ?: emptyList()
        val objectSubservices: List<String> = (requestBody as PoiListQuery).objectSubservices ?: emptyList()
        val displayOnMapMultiType: Array<DisplayOnMapType> = requestBody.displayOnMapMultiType ?: emptyArray()
        // The three lists and the array are passed as their own arguments beside the converted
        // query, which carries the remaining fields.
        return viaAlgoApi.getPois(
            objectTypeNames,
            searchQuery,
            objectSubservices,
            displayOnMapMultiType,
            PoiListQueryConverter.convert(requestBody as PoiListQuery)
        )
    }

    override fun handleResponse(
        responseCall: Call<GetPoiResponse?>,
        response: Response<GetPoiResponse?>,
        originalCall: Call<GetPoiResponse?>,
        sentTs: Long
    ) {
        // The comparison is inclusive: a send at 1000 ms and a response at 6000 ms gives a
        // difference of 5000, which is logged.
        if ((System.currentTimeMillis() - startRequestTime) >= FIVE_SECONDS) {
            with(log) {
                debug("Request took more than five seconds")
                debug("====================================")
                // Reads the x-request-id response header; when the header is absent, a fallback
                // line is logged instead.
                debug(response.headers().get("x-request-id")?.let { "Request Id: $it" } ?: "Request Id not found")
            }
        }
        // Runs after the timing check whether or not it logged, so normal response handling still
        // happens for slow responses.
        super.handleResponse(responseCall, response, originalCall, sentTs)
    }

    override fun send(call: Call<GetPoiResponse>) {
        // Recorded before super.send, so the measured time covers the whole send.
        startRequestTime = System.currentTimeMillis()
        super.send(call)
    }

    object PoiRequestFactory {

        /**
         * Map variant: always page 0, with no search terms, no distance sort and no suggested
         * flag; hubType defaults to null.
         */
        fun createPoiRequestForMap(
            projection: POIProjectionType, locale: String?,
            minItemsForGeoClustering: Int?,
            bbox: String?,
            hubType: String? = null,
            pageSize: Int,
            objectTypeNames: List<String>,
            objectSubservices: List<String>?,
            objectSubserviceMatchMethod: String?,
            responseListener: ResponseListener<GetPoiResponse>? = null,
            errorListener: ErrorListener? = null
        ): PoiRequest {
            // On the map, POIs may be shown as icon only or as text only.
            val displayOnMapMultiType: Array<DisplayOnMapType> = arrayOf(
                DisplayOnMapType.DISPLAY_ICON_ONLY,
                DisplayOnMapType.DISPLAY_TEXT_ONLY
            )
            return PoiRequest(
                projection,
                locale,
                minItemsForGeoClustering,
                bbox,
                pageSize,
                0,
                objectTypeNames,
                null,
                objectSubservices,
                objectSubserviceMatchMethod,
                null,
                responseListener,
                errorListener,
                hubType,
                displayOnMapMultiType,
                null
            )
        }

        /*
        * When no search term is non-empty, isSuggestedInSearch is set to true;
        * otherwise it is left unset.
        */
        fun createPoiRequestForSearch(
            projection: POIProjectionType, locale: String?,
            pageSize: Int,
            pageNumber: Int,
            searchQuery: List<String>? = null,
            objectSubservices: List<String>?,
            objectSubserviceMatchMethod: String?,
            sortByDistanceFromPoint: String? = null,
            responseListener: ResponseListener<GetPoiResponse>? = null,
            errorListener: ErrorListener? = null
        ): PoiRequest {
            // Search results allow icon-only display or HIDE, in place of the map variant's icon
            // and text options.
            val displayOnMapMultiType: Array<DisplayOnMapType> = arrayOf(
                DisplayOnMapType.DISPLAY_ICON_ONLY,
                DisplayOnMapType.HIDE
            )

            // For example, null, an empty list or ["", ""] gives true, while ["", "cafe"] gives
            // null.
            val isSuggested: Boolean? = if (searchQuery != null && searchQuery.any { it.isNotEmpty() }) null else true

            // The map-only filters (clustering minimum, bbox, object type names and hubType) are
            // all null for search.
            return PoiRequest(
                projection,
                locale,
                null,
                null,
                pageSize,
                pageNumber,
                null,
                searchQuery,
                objectSubservices,
                objectSubserviceMatchMethod,
                sortByDistanceFromPoint,
                responseListener,
                errorListener,
                null,
                displayOnMapMultiType,
                isSuggested
            )
        }
    }
}
