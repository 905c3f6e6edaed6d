/*
 * Holds two toolbar logo switches, set once through the annotated constructor and serialized back
 * under the keys they were read from.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Toolbar implements Serializable {
    private final boolean showLogoNearHamburger;
    private final boolean showLogoShadow;

    /**
     * Both parameters are primitives, so with Jackson's defaults a missing key yields false and
     * the logo option stays off.
     */
    @JsonCreator
    public Toolbar(@JsonProperty("show_logo_near_hamburger") boolean showLogoNearHamburger,
                   @JsonProperty("show_logo_shadow") boolean showLogoShadow) {
        this.showLogoNearHamburger = showLogoNearHamburger;
        this.showLogoShadow = showLogoShadow;
    }

    @JsonProperty("show_logo_near_hamburger")
    public boolean showLogoNearHamburger() {
        return showLogoNearHamburger;
    }

    @JsonProperty("show_logo_shadow")
    public boolean showLogoShadow() {
        return showLogoShadow;
    }
}
