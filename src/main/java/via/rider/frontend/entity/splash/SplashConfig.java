/*
 * Pairs a default splash image with a temporary override, both read from JSON through the
 * constructor and only read afterwards. Choosing between them is left to callers, and either may
 * be null when its key is missing.
 */
package via.rider.frontend.entity.splash;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SplashConfig {
    @JsonProperty("default")
    private SplashImage defaultSplash;
    @JsonProperty("temporary_override")
    private SplashImage temporaryOverrideSplash;

    @JsonCreator
    public SplashConfig(@JsonProperty("default") SplashImage defaultSplash,
                        @JsonProperty("temporary_override") SplashImage temporaryOverrideSplash) {
        this.defaultSplash = defaultSplash;
        this.temporaryOverrideSplash = temporaryOverrideSplash;
    }

    @JsonProperty("default")
    public SplashImage getDefaultSplash() {
        return defaultSplash;
    }

    @JsonProperty("temporary_override")
    public SplashImage getTemporaryOverrideSplash() {
        return temporaryOverrideSplash;
    }
}
