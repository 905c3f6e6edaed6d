package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.ExecuteAction;
import via.rider.frontend.entity.support.RideSummary;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Response object for the "Get support action details" event.
 *
 */
public class GetSupportActionDetailsResponse extends BaseResponse implements Serializable {

    /**
     * Fields are not final, although nothing in the class reassigns them after construction.
     */
    private String mHeader;
    private String mSubHeader;
    /**
     * Filled from the "action_button_title" key; the constructor parameter is named actionTitle.
     */
    private String mActionButtonTitle;

    private RideSummary mRideSummary;
    /**
     * The action the button runs; it may be null when the key is missing.
     */
    private ExecuteAction mExecuteAction;

    private String mGoToRideHistoryLinkText;

    /**
     * {@link GetSupportActionDetailsResponse} constructor.
     *
     * @param requestId               requestId uniquely identify a request
     * @param header                  header text
     * @param subHeader               sub header text
     * @param actionTitle             the action button title
     * @param rideSummary             ride summary
     * @param executeAction           the action to execute when clicking the button
     * @param goToRideHistoryLinkText link text for the go to rides history link
     */
    @JsonCreator
    public GetSupportActionDetailsResponse(@JsonProperty("uuid") final String requestId,
                                           @JsonProperty("header") final String header,
                                           @JsonProperty("sub_header") final String subHeader,
                                           @JsonProperty("action_button_title") final String actionTitle,
                                           @JsonProperty("ride_summary") final RideSummary rideSummary,
                                           @JsonProperty("execute_action") final ExecuteAction executeAction,
                                           @JsonProperty("go_to_history_text") final String goToRideHistoryLinkText) {

        // Implements Serializable, so RideSummary and ExecuteAction must be serializable too, or
        // Java serialization of this response fails.
        super(requestId);
        mHeader = header;
        mSubHeader = subHeader;
        mActionButtonTitle = actionTitle;
        mRideSummary = rideSummary;
        mExecuteAction = executeAction;
        mGoToRideHistoryLinkText = goToRideHistoryLinkText;
    }

    /**
     * @return action button title
     */
    @JsonProperty("action_button_title")
    public String getActionButtonTitle() {
        return mActionButtonTitle;
    }

    /**
     * @return execute action
     */
    @JsonProperty("execute_action")
    public ExecuteAction getExecuteAction() {
        return mExecuteAction;
    }

    /**
     * @return link text for the go to rides history link
     */
    @JsonProperty("go_to_history_text")
    public String getGoToRideHistoryLinkText() {
        return mGoToRideHistoryLinkText;
    }

    /**
     * @return header text
     */
    @JsonProperty("header")
    public String getHeader() {
        return mHeader;
    }

    /**
     * @return ride summary
     */
    @JsonProperty("ride_summary")
    public RideSummary getRideSummary() {
        return mRideSummary;
    }

    /**
     * @return sub header text
     */
    @JsonProperty("sub_header")
    public String getSubHeader() {
        return mSubHeader;
    }
}
