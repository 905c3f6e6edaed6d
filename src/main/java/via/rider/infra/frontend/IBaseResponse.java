/*
 * Contract that response bodies must meet: BaseRequest delivers a successful body to the response
 * listener only if it implements this, and otherwise treats it as an error.
 */
package via.rider.infra.frontend;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.infra.entity.announcement.Announcement;

public interface IBaseResponse extends Serializable {

    @JsonProperty("errorType")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    String getErrorType();

    @JsonProperty("announcement")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    Announcement getAnnouncement();
}
