/*
 * Request body carrying the current and new password alongside the base identity, city and client
 * fields. Both strings are stored as given and written under current_password and new_password.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class ChangePasswordRequestBody extends BaseRequest2 {

    /**
     * Final and set only in the constructor, so a body holds one password pair for its whole life.
     * Neither value is checked for null or emptiness here.
     */
    private final String currentPassword;

    private final String newPassword;

    @JsonCreator
    public ChangePasswordRequestBody(
            @JsonProperty("whos_asking") WhoAmI whoAmI,
            @JsonProperty("city_id") Long cityId,
            @JsonProperty("current_password") String currentPassword,
            @JsonProperty("new_password") String newPassword,
            @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

    @JsonProperty("current_password")
    public String getCurrentPassword() {
        return currentPassword;
    }

    @JsonProperty("new_password")
    public String getNewPassword() {
        return newPassword;
    }
}
