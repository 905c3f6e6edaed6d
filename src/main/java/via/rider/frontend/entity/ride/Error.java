/*
 * Error payload that carries at most one announcement, read from and written to JSON under the key
 * "announcement".
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.infra.entity.announcement.Announcement;

public class Error implements Serializable {

    /**
     * With NON_NULL on this property, a null announcement is left out of serialized output instead
     * of being written as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("announcement")
    private Announcement mAnnouncement;

    @JsonCreator
    public Error(
            @JsonProperty("announcement")
                    Announcement announcement) {
        mAnnouncement = announcement;
    }

    @JsonProperty("announcement")
    public Announcement getAnnouncement() {
        return mAnnouncement;
    }
}
