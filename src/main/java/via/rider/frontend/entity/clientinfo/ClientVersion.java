/*
 * Version of the client app as two strings, major_version and minor_version, bound by Jackson
 * through the constructor and written back by the getters.
 */
package via.rider.frontend.entity.clientinfo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientVersion {

    /**
     * Kept as strings, so no numeric parsing or comparison happens here.
     */
    private final String majorVersion;
    private final String minorVersion;

    @JsonCreator
    public ClientVersion(@JsonProperty(value = "major_version") String majorVersion,
                         @JsonProperty(value = "minor_version") String minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    @JsonProperty(value = "major_version")
    public String getMajorVersion() { return majorVersion; }

    @JsonProperty(value = "minor_version")
    public String getMinorVersion() { return minorVersion; }

}
