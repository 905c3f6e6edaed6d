/*
 * Declares Retrofit GET calls to the geocoding service: reverse geocoding, address lookup,
 * free-text search, walking directions between two points and place lookup. Unlike the map layer
 * API, none of these supplies a default for the X-Via-Actor or session-token header, so every
 * caller passes both explicitly. Retrofit leaves a nullable query value out of the URL when it is
 * null.
 */
package via.rider.frontend

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import via.rider.frontend.response.geocode.address_of_location.AddressOfLocationResponse
import via.rider.frontend.response.geocode.location_of_address.LocationOfAddressResponse
import via.rider.frontend.response.geocode.location_of_place.LocationOfPlaceResponse
import via.rider.frontend.response.geocode.search.SearchResponse
import via.rider.frontend.response.geocode.walking_directions_by_locations.WalkingDirectionsByLocationsResponse

interface ViaGeocodeApi {
    @GET("/geocoding-service/address-of-location")
    fun getAddressOfLocation(
        @Query("location_lat") locationLat: Double,
        @Query("location_lng") locationLng: Double,
        @Query("projection") projection: String,
        @Query("limit") limit: Int,
        @Query("map_to_display_on") mapToDisplayOn: String,
        @Header("X-Via-Actor") xViaActor: String,
        @Header("session-token") sessionToken: String
    ): Call<AddressOfLocationResponse>

    /**
     * searchText goes out under the query key address, not search_text as in the search call.
     */
    @GET("/geocoding-service/location-of-address")
    fun getLocationOfAddress(
        @Query("projection") projection: String,
        @Query("address") searchText: String,
        @Query("search_mode") searchMode: String,
        @Query("limit") limit: Int,
        @Query("map_to_display_on") mapToDisplayOn: String,
        @Header("X-Via-Actor") xViaActor: String,
        @Header("session-token") sessionToken: String
    ): Call<LocationOfAddressResponse>

    /**
     * filterByRadius and the focus point are optional. Passing null for focusPointLat and
     * focusPointLng sends a search with no focus point, and both must be non-null for the full
     * point to be sent.
     */
    @GET("/geocoding-service/search")
    fun getGeocodeSearch(
        @Query("projection") projection: String,
        @Query("search_text") searchText: String,
        @Query("search_of") searchOf: String,
        @Query("search_mode") searchMode: String,
        @Query("filter_by_radius") filterByRadius: Int?,
        @Query("limit") limit: Int,
        @Query("map_to_display_on") mapToDisplayOn: String,
        @Query("focus_point_lat") focusPointLat: Double?,
        @Query("focus_point_lng") focusPointLng: Double?,
        @Header("X-Via-Actor") xViaActor: String,
        @Header("session-token") sessionToken: String
    ): Call<SearchResponse>

    /**
     * The Boolean named radius is sent as suggest_alternative_routing, as the string true or
     * false.
     */
    @GET("/geocoding-service/walking-directions-by-locations")
    fun getWalkingDirectionsByLocations(
        @Query("projection") projection: String,
        @Query("origin_lat") originLat: Double,
        @Query("origin_lng") originLng: Double,
        @Query("destination_lat") destinationLat: Double,
        @Query("destination_lng") destinationLng: Double,
        @Query("units") units: String,
        @Query("suggest_alternative_routing") radius: Boolean,
        @Header("X-Via-Actor") xViaActor: String,
        @Header("session-token") sessionToken: String
    ): Call<WalkingDirectionsByLocationsResponse>

    /**
     * Each entry of place becomes its own place query parameter, so a list of two names yields
     * place twice in the URL.
     */
    @GET("/geocoding-service/location-of-place")
    fun getLocationOfPlace(
        @Query("projection") projection: String,
        @Query("focus_point_lat") lat: Double?,
        @Query("focus_point_lng") lng: Double?,
        @Query("place") place: List<String>,
        @Header("X-Via-Actor") xViaActor: String,
        @Header("session-token") sessionToken: String
    ): Call<LocationOfPlaceResponse>
}
