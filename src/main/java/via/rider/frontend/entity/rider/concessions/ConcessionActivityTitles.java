/*
 * Carries the concession page's title and subtitle, which Jackson fills straight into the public
 * fields.
 */
package via.rider.frontend.entity.rider.concessions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ConcessionActivityTitles implements Serializable {

    @JsonProperty("sub_title")
    public String pageSubTitle;

    @JsonProperty("page_title")
    public String pageTitle;
}
