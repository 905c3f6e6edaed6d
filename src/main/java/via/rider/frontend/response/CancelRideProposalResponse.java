/*
 * Parses the reply to cancelling a ride proposal, which carries only a message beside the uuid
 * kept by BaseResponse. Jackson fills it through the annotated constructor and writes it back
 * under the same "message" key.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

public class CancelRideProposalResponse extends BaseResponse {

    private String message;

    @JsonCreator
    public CancelRideProposalResponse(@JsonProperty("uuid") final String uuid,
                                      @JsonProperty("message") final String message) {
        super(uuid);
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() { return message; }
}
