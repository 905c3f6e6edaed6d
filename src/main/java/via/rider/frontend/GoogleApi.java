/*
 * Declares Retrofit calls to Google Maps web services: walking directions, snapping a path to
 * roads, forward and reverse geocoding, place autocomplete, place details and Street View
 * metadata. Every endpoint is written as a full URL, which Retrofit uses in place of the client's
 * base URL. The API key is passed as a query parameter on each call. Each method only builds a
 * Call; nothing is sent until the caller executes or enqueues it.
 */
package via.rider.frontend;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import via.rider.frontend.response.GoogleDirectionsResponse;
import via.rider.frontend.response.GoogleGeocodeResponse;
import via.rider.frontend.response.GoogleGeocodeWebResponse;
import via.rider.frontend.response.GooglePlacesResponse;
import via.rider.frontend.response.GoogleSnapToRoadResponse;

public interface GoogleApi {
    /**
     * Mode and alternatives are fixed in the URL, so only one walking route is requested; origin
     * takes the latitude and longitude as text.
     */
    @GET("https://maps.googleapis.com/maps/api/directions/json?mode=walking&alternatives=false")
    Call<GoogleDirectionsResponse> getDirections(@Query("origin") String lat_long,
                                              @Query("destination") String destination,
                                              @Query("key") String key);

    @GET("https://roads.googleapis.com/v1/snapToRoads")
    Call<GoogleSnapToRoadResponse> getSnapToRoad(@Query("path") String path,
                                              @Query("interpolate") boolean interpolate,
                                              @Query("key") String key);

    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Call<GoogleGeocodeResponse> getGoogleGeocode(@Query("key") String key,
                                              @Query("address") String address);

    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Call<GoogleGeocodeResponse> getGoogleReverseGeocode(@Query("key") String key,
                                                     @Query("latlng") String latlng);

    /**
     * The sessiontoken query parameter also appears on getPlaces, so an autocomplete request and
     * its details lookup can carry the same token.
     */
    @GET("https://maps.googleapis.com/maps/api/place/autocomplete/json")
    Call<GoogleGeocodeWebResponse> getAutocomplete(@Query("input") String input,
                                                @Query("key") String key,
                                                @Query("location") String location,
                                                @Query("radius") String radius,
                                                @Query("sessiontoken") String sessionToken);

    /**
     * The fields query limits the details response to address, geometry and name.
     */
    @GET("https://maps.googleapis.com/maps/api/place/details/json?fields=formatted_address,geometry,name")
    Call<GooglePlacesResponse> getPlaces(@Query("placeid") String placeId,
                                      @Query("key") String key,
                                      @Query("sessiontoken") String sessionToken);

    /**
     * The response is left untyped as Object; heading is a boxed Double, and Retrofit leaves a
     * null query value out of the URL.
     */
    @GET("https://maps.googleapis.com/maps/api/streetview/metadata")
    Call<Object> getStreetViewMetadata(@Query("location") String latlng,
                                    @Query("key") String key,
                                    @Query("heading") Double heading);

}
