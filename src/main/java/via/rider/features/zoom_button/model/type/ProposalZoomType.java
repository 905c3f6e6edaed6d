package via.rider.features.zoom_button.model.type;

import java.io.Serializable;

/**
 * Proposal map zoom modes
 */
public enum ProposalZoomType implements Serializable {

    /**
     * PICKUP zoom mode
     */
    PICKUP("pickup"),

    /**
     * ORIGIN_PICKUP zoom mode
     */
    ORIGIN_PICKUP("origin-pickup"),

    /**
     * ORIGIN_DESTINATION zoom mode
     */
    ORIGIN_DESTINATION("origin-destination");

    /**
     * Holds the lowercase hyphenated label, for example "origin-pickup" for ORIGIN_PICKUP. It is
     * assigned only in the constructor.
     */
    private String mParticleZoomMode;

    ProposalZoomType(String value) {
        mParticleZoomMode = value;
    }

    /**
     * Returns the hyphenated label, not name(); ORIGIN_DESTINATION yields "origin-destination".
     */
    public String getmParticleZoomMode() {
        return mParticleZoomMode;
    }

}
