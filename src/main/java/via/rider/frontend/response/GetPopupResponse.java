package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

/**
 * Response object for the "Get Popup" event.
 *
 */
public class GetPopupResponse extends BaseResponse {

    /**
     * Unlike the other responses, these fields have no "m" prefix; all three are plain strings
     * that may be null.
     */
    private final String showMethod;
    private final String popupHeader;
    private final String popupMessage;

    /***
     * {@link GetPopupResponse} constructor.
     *
     * @param requestId uniquely identify a request
     * @param showMethod show method
     * @param popupHeader popup header
     * @param popupMessage popup message
     */
    @JsonCreator
    public GetPopupResponse(@JsonProperty("uuid") final String requestId,
                            @JsonProperty("show_method") final String showMethod,
                            @JsonProperty("popup_header") final String popupHeader,
                            @JsonProperty("popup_message") final String popupMessage
    ) {
        // Values are stored unchanged; the show method is a raw string that this class never
        // checks against any fixed set.
        super(requestId);
        this.showMethod = showMethod;
        this.popupHeader = popupHeader;
        this.popupMessage = popupMessage;
    }

    /**
     * @return popup header
     */
    @JsonProperty("popup_header")
    public String getPopupHeader() {
        return popupHeader;
    }

    /**
     * @return popup message
     */
    @JsonProperty("popup_message")
    public String getPopupMessage() {
        return popupMessage;
    }

    /**
     * @return show method
     */
    @JsonProperty("show_method")
    public String getShowMethod() {
        return showMethod;
    }
}
