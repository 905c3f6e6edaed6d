/*
 * Pairs a header text with the list of TripSupportAction entries read from header_for_actions and
 * action_list. The request uuid goes to BaseResponse. The list field carries the action_list key
 * on the field, the constructor parameter and the getter alike. Values are stored as received,
 * with no copying.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.support.trip.TripSupportAction;
import via.rider.infra.frontend.response.BaseResponse;

public class TripSupportActionsResponse extends BaseResponse {

    private String mHeaderText;

    @JsonProperty("action_list")
    private List<TripSupportAction> mSupportActionsList;

    @JsonCreator
    public TripSupportActionsResponse(@JsonProperty("uuid") String uuid,
                                      @JsonProperty("header_for_actions") String headerText,
                                      @JsonProperty("action_list") List<TripSupportAction> supportActionsList) {
        super(uuid);
        mHeaderText = headerText;
        mSupportActionsList = supportActionsList;
    }

    @JsonProperty("header_for_actions")
    public String getHeaderText() {
        return mHeaderText;
    }


    @JsonProperty("action_list")
    public List<TripSupportAction> getSupportActionsList() {
        return mSupportActionsList;
    }
}
