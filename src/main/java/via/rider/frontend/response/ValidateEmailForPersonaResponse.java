/*
 * Carries only the request uuid, passed to BaseResponse; it adds no fields of its own.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.infra.frontend.response.BaseResponse;

public class ValidateEmailForPersonaResponse extends BaseResponse implements Serializable {

    public ValidateEmailForPersonaResponse(@JsonProperty("uuid") String requestUUID) {
        super(requestUUID);
    }
}
