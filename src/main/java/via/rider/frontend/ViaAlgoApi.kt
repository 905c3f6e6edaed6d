/*
 * Declares Retrofit GET calls for map layer data: object types by customer, objects by geography
 * with filters, and object details by UUID. Every call carries an x-via-actor header. When a
 * Kotlin caller omits it, the header defaults to the app's package name.
 */
package via.rider.frontend

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.QueryMap
import via.rider.ViaRiderApplication
import via.rider.frontend.entity.pois.enums.DisplayOnMapType
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.frontend.response.poi.GetPoiTypesResponse

interface ViaAlgoApi {
    @GET("/layers/geo-object-types/by-customer")
    fun getPoiTypes(
        @QueryMap queryParamsGetPoiTypes: Map<String, @JvmSuppressWildcards Any>,
        @Header("x-via-actor") actor: String = ViaAlgoApi.actor
    ): Call<GetPoiTypesResponse>

    /**
     * Each list or array query parameter is sent as one repeated key per element, and the map adds
     * any further parameters.
     */
    @GET("/layers/non-snappable-geo-objects/by-geo")
    fun getPois(
        @Query("object_type_names") types: List<String>,
        @Query("search_query") searchQuery: List<String>,
        @Query("object_subservice") subservices: List<String>,
        @Query("display_on_map_multi") displayOnMapMultiType: Array<@JvmSuppressWildcards DisplayOnMapType>,
        @QueryMap queryParamsGetPOI: Map<String, @JvmSuppressWildcards Any>,
        @Header("x-via-actor") actor: String = ViaAlgoApi.actor
    ): Call<GetPoiResponse>

    @GET("/layers/non-snappable-geo-objects/by-uuids")
    fun getPoiDetails(
        @QueryMap queryParamsGetPOIsDetails: Map<String, @JvmSuppressWildcards Any>,
        @Header("x-via-actor") actor: String = ViaAlgoApi.actor
    ): Call<GetPoiResponse>

    companion object {
        // The actor header value is the application's package name
        @JvmStatic
        val actor: String
            get() {
                // Computed on every access rather than cached, so the ViaRiderApplication instance
                // must exist by the first call.
                val context = ViaRiderApplication.getInstance()
                return context.packageName
            }
    }
}
