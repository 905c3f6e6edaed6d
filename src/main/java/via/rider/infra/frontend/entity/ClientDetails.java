package via.rider.infra.frontend.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A holder of client details: the client spec (app version, device details)
 * and the client state (time stamp, location setting).
 */
public class ClientDetails {
	private final ClientSpec clientSpec;
	private final ClientState clientState;

	/**
	 * Jackson builds this object through this constructor, and any key missing from the JSON
	 * becomes a null field.
	 */
	@JsonCreator
	public ClientDetails(@JsonProperty("client_spec") ClientSpec clientSpec,
					 @JsonProperty("client_state") ClientState clientState) {
		this.clientSpec = clientSpec;
		this.clientState = clientState;
	}

	/**
	 * The getters repeat the property names so that serialized JSON uses the same snake_case keys
	 * that deserialization reads.
	 */
	@JsonProperty("client_spec")
	public ClientSpec getClientSpec() {
		return clientSpec;
	}

	@JsonProperty("client_state")
	public ClientState getClientState() {
		return clientState;
	}
}
