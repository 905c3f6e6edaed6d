// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core.model;

/** The chat user as the server knows it. */
public class AppUserDto {
    private String userId;
    private String externalId;

    public String getUserId() {
        return userId;
    }

    public String getExternalId() {
        return externalId;
    }
}
