/*
 * JSON request body that identifies a polygon by id and a whitelist type for manual selection,
 * with identity, city and client details passed to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ManualSelectionWhitelistType;

public class ManualSelectionRequest extends BaseRequest2 {
    private int mPolygonId;
    private ManualSelectionWhitelistType mManualSelectionWhitelistType;

    /**
     * The argument order is whoAmI, clientInfo, polygonId, type, cityId, with cityId last. Callers
     * must not assume the order used by the other bodies.
     */
    @JsonCreator
    public ManualSelectionRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                                    @JsonProperty("client_details") ClientInfo clientInfo,
                                    @JsonProperty("polygon_id") int polygonId,
                                    @JsonProperty("whitelist_type") ManualSelectionWhitelistType manualSelectionWhitelistType,
                                  @JsonProperty("city_id") Long cityId) {
        super(whoAmI, cityId, clientInfo);
        // polygon_id is a primitive int, so a missing key reads as 0.
        mPolygonId = polygonId;
        mManualSelectionWhitelistType = manualSelectionWhitelistType;
    }

    @JsonProperty("whitelist_type")
    public ManualSelectionWhitelistType getManualSelectionWhitelistType() {
        return mManualSelectionWhitelistType;
    }

    /**
     * The blank line before the method does not detach the annotation; it still names
     * getPolygonId's output polygon_id.
     */
    @JsonProperty("polygon_id")

    public int getPolygonId() {
        return mPolygonId;
    }
}
