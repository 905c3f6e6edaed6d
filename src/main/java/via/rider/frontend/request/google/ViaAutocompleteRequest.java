/*
 * Sends an autocomplete query through the proxy geocode search API. The inputs are stored in a
 * PlacesAutocompleteRequest like the direct request's, and at call time the string location and
 * radius are parsed into numbers that the proxy endpoint takes, with the device client ID and
 * session token added.
 */
package via.rider.frontend.request.google;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Optional;

import retrofit2.Call;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.PlacesAutocompleteRequest;
import via.rider.frontend.response.geocode.search.SearchResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.util.DeviceInfo;

class ViaAutocompleteRequest extends ViaBaseRequest<SearchResponse, PlacesAutocompleteRequest> {

    ViaAutocompleteRequest(WhoAmI whoAsking, Long cityId, ClientInfo clientInfo,
                           final String address, String key, String radius, String location,
                           final ResponseListener<SearchResponse> responseListener,
                           final ErrorListener errorListener,
                           String sessionToken) {
        super(new PlacesAutocompleteRequest(key, address, radius, location, sessionToken), whoAsking, cityId, clientInfo, responseListener, errorListener);
    }

    /**
     * Turns a "lat,lng" string into a (latitude, longitude) pair; for example "40.7,-73.9" gives
     * latitude 40.7 and longitude -73.9.
     */
    private Pair<Double, Double> parseRequestLocation(PlacesAutocompleteRequest body) {
        Double longitude = null, latitude = null;
        String location = body.getLocation();
        if (location != null) {
            // A null location leaves both values null; the proxy call then gets null coordinates.
            String[] latLngStrings = location.split(",");
            // Any split that does not give exactly two parts, such as "40.7" or "1,2,3", also
            // gives two nulls; a two-part string with a non-numeric part throws
            // NumberFormatException from parseDouble.
            if (latLngStrings.length == 2) {
                latitude = Double.parseDouble(latLngStrings[0]);
                longitude = Double.parseDouble(latLngStrings[1]);
            }
        }

        // The Pair's first element is the latitude, matching the argument order used in getCall.
        return new Pair<>(latitude, longitude);
    }

    @NonNull
    @Override
    protected Call<SearchResponse> getCall() {
        PlacesAutocompleteRequest body = getRequestBody();
        Pair<Double, Double> requestLocation = parseRequestLocation(body);

        // Radius "500" becomes 500 and null stays null; a non-numeric radius throws
        // NumberFormatException while the call is being built.
        Integer radius = Optional.ofNullable(body.getRadius()).map(Integer::parseInt).orElse(null);

        // Latitude and longitude come from the parsed pair in that order; the device client ID is
        // looked up through getContext() each time a call is built.
        return getViaGeocodeApi().getGeocodeSearch("lite", body.getAddress(), "places_only", "autocomplete", radius,
                5,"google", requestLocation.first, requestLocation.second, DeviceInfo.getClientId(getContext()), body.getSessionToken());
    }
}
