/*
 * Jackson data object holding the app's major and minor version under "major_version" and
 * "minor_version".
 */
package via.rider.infra.frontend.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Major and minor version of the client app, part of {@link ClientSpec}.
 */
public class ClientVersion {
	/**
	 * Stored as strings, so any numeric ordering of versions must be parsed by the caller.
	 */
	private final String majorVersion;
	private final String minorVersion;

	@JsonCreator
	public ClientVersion(@JsonProperty("major_version") String majorVersion,
							 @JsonProperty("minor_version") String minorVersion) {
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
	}

	@JsonProperty("major_version")
	public String getMajorVersion() {
		return majorVersion;
	}

	@JsonProperty("minor_version")
	public String getMinorVersion() {
		return minorVersion;
	}
}
