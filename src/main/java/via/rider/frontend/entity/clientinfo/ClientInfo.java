/*
 * Pairs the description of the client app and device (ClientSpec) with its timestamp and location
 * setting (ClientState) under the keys client_spec and client_state; both are final and set once
 * through the Jackson constructor.
 */
package via.rider.frontend.entity.clientinfo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientInfo {

    private final ClientSpec clientSpec;
    private final ClientState clientState;

    @JsonCreator
    public ClientInfo(@JsonProperty("client_spec") ClientSpec clientSpec,
                      @JsonProperty("client_state")ClientState clientState) {
        this.clientSpec  = clientSpec;
        this.clientState = clientState;
    }

    @JsonProperty("client_spec")
    public ClientSpec getClientSpec() { return clientSpec; }

    @JsonProperty("client_state")
    public ClientState getClientState() { return clientState; }
}
