/*
 * Jackson data object for the client's timestamp and location flag, read and written under
 * "client_ts" and "location_enabled".
 */
package via.rider.infra.frontend.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Client time stamp and whether location is enabled on the device.
 */
public class ClientState {
	/**
	 * Boxed types let a missing JSON key become null rather than 0 or false, so callers must
	 * null-check before unboxing.
	 */
	private final Double clientTimeStamp;
	private final Boolean locationEnabled;

	@JsonCreator
	public ClientState(@JsonProperty("client_ts") Double clientTimeStamp,
					   @JsonProperty("location_enabled") Boolean locationEnabled) {
		this.clientTimeStamp = clientTimeStamp;
		this.locationEnabled = locationEnabled;
	}

	@JsonProperty("client_ts")
	public Double getClientTimeStamp() {
		return clientTimeStamp;
	}

	@JsonProperty("location_enabled")
	public Boolean getLocationEnabled() {
		return locationEnabled;
	}
}
