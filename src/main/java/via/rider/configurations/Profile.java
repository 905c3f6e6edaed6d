/*
 * Carries a single footer-image switch read through the annotated constructor; because the
 * parameter is a primitive, a missing key arrives as false under Jackson's default settings.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Profile implements Serializable {
    private final boolean showFooterImage;

    @JsonCreator
    public Profile(@JsonProperty("show_footer_image") boolean showFooterImage) {
        this.showFooterImage = showFooterImage;
    }

    @JsonProperty("show_footer_image")
    public boolean showFooterImage() {
        return showFooterImage;
    }
}
