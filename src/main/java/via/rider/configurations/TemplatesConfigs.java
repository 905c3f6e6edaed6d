/*
 * Groups three template sections (common, splash and onboarding), each read by Jackson into its
 * own object, and declares the background styles as an enum.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TemplatesConfigs implements Serializable {
    private final CommonTemplateConfigs commonConfigs;
    private final SplashConfigs splashConfigs;
    private final OnboardingConfigs onboardingConfigs;

    /**
     * Sections missing from the JSON arrive as null, so getSplashConfigs() may return null and
     * callers must check it before calling getLayoutId().
     */
    @JsonCreator
    public TemplatesConfigs(@JsonProperty("common") CommonTemplateConfigs commonConfigs,
                            @JsonProperty("splash") SplashConfigs splashConfigs,
                            @JsonProperty("onboarding") OnboardingConfigs onboardingConfigs) {
        this.commonConfigs = commonConfigs;
        this.splashConfigs = splashConfigs;
        this.onboardingConfigs = onboardingConfigs;
    }

    @JsonProperty("common")
    public CommonTemplateConfigs getCommonConfigs() {
        return commonConfigs;
    }

    @JsonProperty("onboarding")
    public OnboardingConfigs getOnboardingConfigs() {
        return onboardingConfigs;
    }

    @JsonProperty("splash")
    public SplashConfigs getSplashConfigs() {
        return splashConfigs;
    }

    /**
     * Declares four background styles as constants, with no fields or JSON naming of their own.
     */
    public enum BackgroundType {
        GRADIENT,
        SOLID_COLOR,
        TWO_SOLID_COLORS,
        IMAGE
    }
}
