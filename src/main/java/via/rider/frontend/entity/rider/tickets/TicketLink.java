/*
 * Holds a single link URL bound to the JSON key url.
 */
package via.rider.frontend.entity.rider.tickets;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TicketLink {
    @JsonProperty("url")
    public String url;
}
