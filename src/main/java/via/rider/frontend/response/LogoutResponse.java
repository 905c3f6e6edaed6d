/*
 * Models a logout reply that carries only the uuid, which the constructor passes to the base
 * response.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

public class LogoutResponse extends BaseResponse {
    @JsonCreator
    public LogoutResponse(@JsonProperty("uuid") String uuid) {
        super(uuid);
    }
}
