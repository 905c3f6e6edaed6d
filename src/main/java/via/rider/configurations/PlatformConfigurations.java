/*
 * Top-level, read-only record of a platform's settings: the app name, an Instagram username, and
 * the features and templates sections as nested objects. Jackson builds it in one constructor
 * call, and each getter serializes its part back under the key it was read from.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PlatformConfigurations implements Serializable {
    private final String appName;
    private final Features features;
    private final String instagramUsername;
    private final TemplatesConfigs templates;

    /**
     * Object and string keys that are absent from the JSON reach this constructor as null, so
     * callers must check a section such as templates before descending into it.
     */
    @JsonCreator
    public PlatformConfigurations(@JsonProperty("app_name") String appName,
                                  @JsonProperty("features") Features features,
                                  @JsonProperty("instagram_username") String instagramUsername,
                                  @JsonProperty("templates") TemplatesConfigs templates) {
        this.appName = appName;
        this.features = features;
        this.instagramUsername = instagramUsername;
        this.templates = templates;
    }

    @JsonProperty("app_name")
    public String getAppName() {
        return appName;
    }

    @JsonProperty("features")
    public Features getFeatures() {
        return features;
    }

    @JsonProperty("instagram_username")
    public String getInstagramUsername() {
        return instagramUsername;
    }

    @JsonProperty("templates")
    public TemplatesConfigs getTemplates() {
        return templates;
    }
}
