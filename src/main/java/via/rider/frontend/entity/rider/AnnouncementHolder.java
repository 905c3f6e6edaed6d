/*
 * Wraps a single announcement under the JSON key announcement so it can be read and written as one
 * object; when the announcement is null, the key is left out of the output.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.entity.announcement.Announcement;

public class AnnouncementHolder {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("announcement")
    Announcement announcement;

    @JsonCreator
    public AnnouncementHolder(@JsonProperty("announcement") Announcement announcement) {
        this.announcement = announcement;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("announcement")
    public Announcement getAnnouncement() {
        return announcement;
    }
}
