package via.rider.frontend;

import retrofit2.d;
import retrofit2.http.f;
import retrofit2.http.t;

import via.rider.frontend.response.GoogleDirectionsResponse;
import via.rider.frontend.response.GoogleGeocodeResponse;
import via.rider.frontend.response.GoogleGeocodeWebResponse;
import via.rider.frontend.response.GooglePlacesResponse;
import via.rider.frontend.response.GoogleSnapToRoadResponse;

/**
 * Retrofit calls to public Google Maps web services. Each URL is absolute, so it overrides any
 * base URL, and every call needs an API key.
 */
public interface GoogleApi {
    /**
     * Walking mode with no alternatives is fixed, so a single walking route comes back. origin and
     * destination are "lat,lng" strings.
     */
    @f("https://maps.googleapis.com/maps/api/directions/json?mode=walking&alternatives=false")
    d<GoogleDirectionsResponse> getDirections(@t("origin") String lat_long,
                                              @t("destination") String destination,
                                              @t("key") String key);

    /**
     * path takes the Roads API form of "lat,lng" points separated by "|". interpolate asks for
     * extra points that follow the road shape.
     */
    @f("https://roads.googleapis.com/v1/snapToRoads")
    d<GoogleSnapToRoadResponse> getSnapToRoad(@t("path") String path,
                                              @t("interpolate") boolean interpolate,
                                              @t("key") String key);

    @f("https://maps.googleapis.com/maps/api/geocode/json")
    d<GoogleGeocodeResponse> getGoogleGeocode(@t("key") String key,
                                              @t("address") String address);

    /**
     * Same endpoint as forward geocoding. Sending latlng instead of address makes it a reverse
     * lookup.
     */
    @f("https://maps.googleapis.com/maps/api/geocode/json")
    d<GoogleGeocodeResponse> getGoogleReverseGeocode(@t("key") String key,
                                                     @t("latlng") String latlng);

    /**
     * The same sessiontoken should be passed to getPlaces, so the autocomplete and details
     * requests form one session.
     */
    @f("https://maps.googleapis.com/maps/api/place/autocomplete/json")
    d<GoogleGeocodeWebResponse> getAutocomplete(@t("input") String input,
                                                @t("key") String key,
                                                @t("location") String location,
                                                @t("radius") String radius,
                                                @t("sessiontoken") String sessionToken);

    /**
     * The fields list limits the details response to address, geometry and name.
     */
    @f("https://maps.googleapis.com/maps/api/place/details/json?fields=formatted_address,geometry,name")
    d<GooglePlacesResponse> getPlaces(@t("placeid") String placeId,
                                      @t("key") String key,
                                      @t("sessiontoken") String sessionToken);

    /**
     * A null heading leaves the parameter out, because Retrofit skips null query values. The
     * response is left untyped.
     */
    @f("https://maps.googleapis.com/maps/api/streetview/metadata")
    d<Object> getStreetViewMetadata(@t("location") String latlng,
                                    @t("key") String key,
                                    @t("heading") Double heading);

}
