/*
 * Holds a header, title and subtitle read from JSON by key and returned unchanged by the getters.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PurchaseMessage implements Serializable {

    private final String header;
    private final String title;
    private final String subtitle;

    /**
     * Jackson matches arguments by key, but all three are strings, so Java callers must keep the
     * header, title, subtitle order.
     */
    @JsonCreator
    public PurchaseMessage(@JsonProperty("header") String header, @JsonProperty("title") String title,
                           @JsonProperty("subtitle") String subtitle) {
        this.header = header;
        this.title = title;
        this.subtitle = subtitle;
    }

    @JsonProperty("header")
    public String getHeader() {
        return header;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
        return subtitle;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }
}
