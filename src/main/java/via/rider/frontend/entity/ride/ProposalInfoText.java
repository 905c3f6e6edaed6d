/*
 * Header and body text pair for a proposal, built by Jackson from the "header" and "body" keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ProposalInfoText implements Serializable {
    private final String header;
    private final String body;

    /**
     * Either string may be null when its key is missing; no default is supplied.
     */
    @JsonCreator
    public ProposalInfoText(
            @JsonProperty("header")
                    String header,
            @JsonProperty("body")
                    String body) {
        this.header = header;
        this.body = body;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    @JsonProperty("header")
    public String getHeader() {
        return header;
    }
}
