package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.support.SupportAction;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Response object for the "Get support actions list" event.
 *
 */
public class GetSupportActionsListResponse extends BaseResponse {

    /**
     * Read from "actions_list"; stored by reference, and null when the key is absent.
     */
    private List<SupportAction> mActions;

    /**
     * {@link GetSupportActionsListResponse} constructor.
     *
     * @param requestId requestId uniquely identify a request
     * @param actions actions
     */
    public GetSupportActionsListResponse(@JsonProperty("uuid") final String requestId,
                                         @JsonProperty("actions_list") final List<SupportAction> actions
    ) {
        super(requestId);
        mActions = actions;
    }

    /**
     * @return actions
     */
    @JsonProperty("actions_list")
    public List<SupportAction> getActions() {
        return mActions;
    }
}
