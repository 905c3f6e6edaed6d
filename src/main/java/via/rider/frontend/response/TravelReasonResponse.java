/*
 * Carries the title for a travel-reason dialog and the list of TravelReason entries to show in it.
 * Both values are final and set once by the constructor from the travel_reasons_dialog_title and
 * travel_reasons keys. The list reference is kept exactly as passed, so it is null when the key is
 * absent.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.TravelReason;
import via.rider.infra.frontend.response.BaseResponse;

public class TravelReasonResponse extends BaseResponse {
    private final String mDialogTitle;
    private final List<TravelReason> mTravelReasonDetailsList;

    @JsonCreator
    public TravelReasonResponse(@JsonProperty("uuid") final String uuid,
                                @JsonProperty("travel_reasons_dialog_title") final String dialogTitle,
                                @JsonProperty("travel_reasons") final List<TravelReason> travelReasonDetailsList) {
        super(uuid);
        this.mDialogTitle = dialogTitle;
        this.mTravelReasonDetailsList = travelReasonDetailsList;
    }

    @JsonProperty("travel_reasons_dialog_title")
    public String getDialogTitle() {
        return mDialogTitle;
    }


    @JsonProperty("travel_reasons")
    public List<TravelReason> getTravelReasonDetailsList() {
        return mTravelReasonDetailsList;
    }
}
