/*
 * Holds the visual template values shared across screens, parsed from JSON into one object per
 * configuration. Jackson calls the annotated constructor, and each accessor carries the same
 * snake_case key, so the object serializes back under identical names. Nothing here validates or
 * converts: colors stay strings, the percents and the bias stay raw floats, and the background
 * type is passed through as received, leaving interpretation to callers.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CommonTemplateConfigs implements Serializable {

    /**
     * Takes its type from TemplatesConfigs, so this class and OnboardingConfigs share one set of
     * background choices.
     */
    private final TemplatesConfigs.BackgroundType backgroundType;
    private final float backgroundGuidelinePercent;
    /**
     * Start and end colors are kept as received text; parsing them, and handling null when a key
     * is missing, falls to the code that reads them.
     */
    private final String backgroundStartColor;
    private final String backgroundEndColor;
    private final boolean showOptionalTopImage;
    private final boolean showAdditionalLogos;
    private final boolean moveAdditionalBottomLogos;
    private final float additionalBottomLogosBias;
    private final boolean showOptionalBottomImage;
    /**
     * The three height percents, like the other floats, arrive as 0.0 when their keys are missing,
     * so a zero cannot be told apart from an absent value.
     */
    private float logoOfServiceHeightPercent;
    private float separatorHeightPercent;
    private float additionalLogosHeightPercent;

    /**
     * Jackson matches arguments by key name, so argument order matters only to direct Java
     * callers; missing booleans default to false, and missing strings or enum values default to
     * null.
     */
    @JsonCreator
    public CommonTemplateConfigs(@JsonProperty("background_type") TemplatesConfigs.BackgroundType backgroundType,
                                 @JsonProperty("background_guideline_percent") float backgroundGuidelinePercent,
                                 @JsonProperty("background_start_color") String backgroundStartColor,
                                 @JsonProperty("background_end_color") String backgroundEndColor,
                                 @JsonProperty("show_optional_top_image") boolean showOptionalTopImage,
                                 @JsonProperty("show_additional_logos") boolean showAdditionalLogos,
                                 @JsonProperty("move_additional_bottom_logos") boolean moveAdditionalBottomLogos,
                                 @JsonProperty("additional_bottom_logos_bias") float additionalBottomLogosBias,
                                 @JsonProperty("show_optional_bottom_image") boolean showOptionalBottomImage,
                                 @JsonProperty("logo_of_service_height_percent") float logoOfServiceHeightPercent,
                                 @JsonProperty("separator_height_percent") float separatorHeightPercent,
                                 @JsonProperty("additional_logos_height_percent") float additionalLogosHeightPercent) {
        this.backgroundType = backgroundType;
        this.backgroundGuidelinePercent = backgroundGuidelinePercent;
        this.backgroundStartColor = backgroundStartColor;
        this.backgroundEndColor = backgroundEndColor;
        this.showOptionalTopImage = showOptionalTopImage;
        this.showAdditionalLogos = showAdditionalLogos;
        this.moveAdditionalBottomLogos = moveAdditionalBottomLogos;
        this.additionalBottomLogosBias = additionalBottomLogosBias;
        this.showOptionalBottomImage = showOptionalBottomImage;
        this.logoOfServiceHeightPercent = logoOfServiceHeightPercent;
        this.separatorHeightPercent = separatorHeightPercent;
        this.additionalLogosHeightPercent = additionalLogosHeightPercent;
    }

    @JsonProperty("additional_bottom_logos_bias")
    public float getAdditionalBottomLogosBias() {
        return additionalBottomLogosBias;
    }

    @JsonProperty("additional_logos_height_percent")
    public float getAdditionalLogosHeightPercent() {
        return additionalLogosHeightPercent;
    }

    @JsonProperty("background_end_color")
    public String getBackgroundEndColor() {
        return backgroundEndColor;
    }

    @JsonProperty("background_guideline_percent")
    public float getBackgroundGuidelinePercent() {
        return backgroundGuidelinePercent;
    }

    @JsonProperty("background_start_color")
    public String getBackgroundStartColor() {
        return backgroundStartColor;
    }

    @JsonProperty("background_type")
    public TemplatesConfigs.BackgroundType getBackgroundType() {
        return backgroundType;
    }

    @JsonProperty("logo_of_service_height_percent")
    public float getLogoOfServiceHeightPercent() {
        return logoOfServiceHeightPercent;
    }

    @JsonProperty("separator_height_percent")
    public float getSeparatorHeightPercent() {
        return separatorHeightPercent;
    }

    /**
     * Accessors without a get or is prefix, like this one and the show methods below, rely on the
     * annotation for Jackson to treat them as properties.
     */
    @JsonProperty("move_additional_bottom_logos")
    public boolean moveAdditionalBottomLogos() {
        return moveAdditionalBottomLogos;
    }

    @JsonProperty("show_additional_logos")
    public boolean showAdditionalLogos() {
        return showAdditionalLogos;
    }

    @JsonProperty("show_optional_bottom_image")
    public boolean showOptionalBottomImage() {
        return showOptionalBottomImage;
    }

    @JsonProperty("show_optional_top_image")
    public boolean showOptionalTopImage() {
        return showOptionalTopImage;
    }

}
