/*
 * Request body that carries one route identifier string with the base identity, city and client
 * fields. The identifier maps to route_identifier in both directions.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class RouteRequestBody extends BaseRequest2 {
    /**
     * Final and set only in the constructor. A null identifier is stored as given.
     */
    private final String mRouteIdentifier;

    @JsonCreator
    public RouteRequestBody(@JsonProperty("whos_asking") WhoAmI whoAmI,
                              @JsonProperty("city_id") Long cityId,
                              @JsonProperty("route_identifier") String routeIdentifier,
                              @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);

        mRouteIdentifier = routeIdentifier;
    }

    @JsonProperty("route_identifier")
    public String getRouteIdentifier() {
        return mRouteIdentifier;
    }
}
