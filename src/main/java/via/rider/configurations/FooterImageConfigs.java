/*
 * Holds one footer-image switch that Jackson creates through the annotated constructor and writes
 * back under the same key, so reading and writing share one JSON shape.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FooterImageConfigs implements Serializable {
    private final boolean showFooterImage;

    @JsonCreator
    public FooterImageConfigs(@JsonProperty("show_footer_image") boolean showFooterImage) {
        this.showFooterImage = showFooterImage;
    }

    @JsonProperty("show_footer_image")
    public boolean showFooterImage() {
        return showFooterImage;
    }
}
