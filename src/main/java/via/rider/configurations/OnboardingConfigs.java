/*
 * Describes the onboarding screen: which layout to inflate, how the top and bottom backgrounds and
 * the bottom logo are styled, and whether the header and subheader appear. Jackson fills it once
 * through the annotated constructor. Most accessors return raw values. getLayoutId turns the
 * configured layout name into a resource id with a built-in fallback, and the header and subheader
 * accessors treat a missing key as true.
 */
package via.rider.configurations;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;

public class OnboardingConfigs implements Serializable {

    /**
     * Stored as a resource name rather than an id; getLayoutId does the lookup on each call.
     */
    private String layoutName;
    private boolean showOptionalSeparator;
    private float topSectionPercent;
    private boolean showCustomBackground;
    /**
     * Shares its background type with CommonTemplateConfigs; the bottom guideline and bottom
     * colors are values separate from the top ones and are passed through unchanged.
     */
    private final TemplatesConfigs.BackgroundType backgroundType;
    private final float backgroundGuidelinePercent;
    private final float bottomBackgroundGuidelinePercent;
    private final String backgroundStartColor;
    private final String backgroundEndColor;
    private final String backgroundBottomStartColor;
    private final String backgroundBottomEndColor;
    private final String bottomLogoTintColor;
    /**
     * Boxed types: bottomLogoAlpha is null when its key is absent, and the two Boolean flags use
     * null to mean show.
     */
    private final Float bottomLogoAlpha;
    private final Boolean showHeader;
    private final Boolean showSubheader;


    /**
     * Some keys do not mirror the Java names; for instance, show_onboarding_header feeds
     * showHeader. Jackson matches by key, so renaming a parameter is harmless, but changing a key
     * string is not.
     */
    @JsonCreator
    public OnboardingConfigs(@JsonProperty("layout_name") String layoutName,
                             @JsonProperty("show_optional_separator") boolean showOptionalSeparator,
                             @JsonProperty("top_section_percent") float topSectionPercent,
                             @JsonProperty("show_custom_background") boolean showCustomBackground,
                             @JsonProperty("background_type") TemplatesConfigs.BackgroundType backgroundType,
                             @JsonProperty("background_guideline_percent") float backgroundGuidelinePercent,
                             @JsonProperty("bottom_background_guideline_percent") float bottomBackgroundGuidelinePercent,
                             @JsonProperty("background_start_color") String backgroundStartColor,
                             @JsonProperty("background_end_color") String backgroundEndColor,
                             @JsonProperty("background_bottom_start_color") String backgroundBottomStartColor,
                             @JsonProperty(value = "background_bottom_end_color") String backgroundBottomEndColor,
                             @JsonProperty("bottom_logo_tint_color") String bottomLogoTintColor,
                             @JsonProperty("bottom_logo_alpha") Float bottomLogoAlpha,
                             @JsonProperty("show_onboarding_header") Boolean showHeader,
                             @JsonProperty("show_onboarding_subheader") Boolean showSubheader) {
        this.layoutName = layoutName;
        this.showOptionalSeparator = showOptionalSeparator;
        this.topSectionPercent = topSectionPercent;
        this.showCustomBackground = showCustomBackground;
        this.backgroundType = backgroundType;
        this.backgroundGuidelinePercent = backgroundGuidelinePercent;
        this.bottomBackgroundGuidelinePercent = bottomBackgroundGuidelinePercent;
        this.backgroundStartColor = backgroundStartColor;
        this.backgroundEndColor = backgroundEndColor;
        this.backgroundBottomStartColor = backgroundBottomStartColor;
        this.backgroundBottomEndColor = backgroundBottomEndColor;
        this.bottomLogoTintColor = bottomLogoTintColor;
        this.bottomLogoAlpha = bottomLogoAlpha;
        this.showHeader = showHeader;
        this.showSubheader = showSubheader;
    }

    @JsonProperty("background_bottom_end_color")
    public String getBackgroundBottomEndColor() {
        return backgroundBottomEndColor;
    }

    @JsonProperty("background_bottom_start_color")
    public String getBackgroundBottomStartColor() {
        return backgroundBottomStartColor;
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

    @JsonProperty("bottom_background_guideline_percent")
    public float getBottomBackgroundGuidelinePercent() {
        return bottomBackgroundGuidelinePercent;
    }

    /**
     * May return null, and callers must then choose their own alpha.
     */
    @JsonProperty("bottom_logo_alpha")
    public Float getBottomLogoAlpha() {
        return bottomLogoAlpha;
    }

    @JsonProperty("bottom_logo_tint_color")
    public String getBottomLogoTintColor() {
        return bottomLogoTintColor;
    }

    /**
     * Looks up the identifier on every call rather than caching it, and depends on
     * ViaRiderApplication.getInstance() for both the resources and the package name searched.
     */
    public int getLayoutId() {
        // Resolves the layout name at call time; getIdentifier returns 0 for an unknown name.
        final Resources resources = ViaRiderApplication.getInstance().getResources();
        // A null, empty or unknown name falls back to the built-in onboarding template layout.
        final int layoutId = !TextUtils.isEmpty(layoutName) ?
                resources.getIdentifier(layoutName, "layout", ViaRiderApplication.getInstance().getPackageName())
                : 0;
        // Zero is never a valid resource id, which is why it doubles as the not-found marker.
        return layoutId != 0 ? layoutId : R.layout.onboarding_template_layout;
    }

    /**
     * Like the other primitive floats, this is 0.0 when the key is missing.
     */
    @JsonProperty("top_section_percent")
    public float getTopSectionPercent() {
        return topSectionPercent;
    }

    /**
     * A primitive, so a missing key reads as false, unlike the Boolean header flags.
     */
    @JsonProperty("show_custom_background")
    public boolean showCustomBackground() {
        return showCustomBackground;
    }

    @JsonProperty("show_onboarding_header")
    public boolean showHeader() {
        // Null means the key was absent and is read as true, so only an explicit false hides the
        // header. Example: a missing key gives null and the result is true; false gives false.
        return showHeader == null || showHeader;
    }

    @JsonProperty("show_optional_separator")
    public boolean showOptionalSeparator() {
        return showOptionalSeparator;
    }

    @JsonProperty("show_onboarding_subheader")
    public boolean showSubheader() {
        // Same rule as showHeader: an absent or true value shows the subheader, and only false
        // hides it.
        return showSubheader == null || showSubheader;
    }

}
