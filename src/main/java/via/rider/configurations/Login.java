/*
 * Carries the web-login settings from the configuration: a support switch, plus the base address,
 * redirect address and resource that go with it. All are set once by the Jackson constructor.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Login implements Serializable {
    /**
     * False when the key is missing under default Jackson settings, while the three strings become
     * null.
     */
    private final boolean supportWebLogin;
    private final String webLoginBaseUrl;
    private final String webLoginRedirectUrl;
    private final String webLoginResource;

    @JsonCreator
    public Login(@JsonProperty("support_web_login") boolean supportWebLogin,
                 @JsonProperty("web_login_base_url") String webLoginBaseUrl,
                 @JsonProperty("web_login_redirect_url") String webLoginRedirectUrl,
                 @JsonProperty("web_login_resource") String webLoginResource) {
        this.supportWebLogin = supportWebLogin;
        this.webLoginBaseUrl = webLoginBaseUrl;
        this.webLoginRedirectUrl = webLoginRedirectUrl;
        this.webLoginResource = webLoginResource;
    }

    @JsonProperty("web_login_base_url")
    public String getWebLoginBaseUrl() {
        return webLoginBaseUrl;
    }

    @JsonProperty("web_login_redirect_url")
    public String getWebLoginRedirectUrl() {
        return webLoginRedirectUrl;
    }

    @JsonProperty("web_login_resource")
    public String getWebLoginResource() {
        return webLoginResource;
    }

    /**
     * The method has an is prefix, but the annotation still pins the key to support_web_login
     * instead of the name Jackson would derive.
     */
    @JsonProperty("support_web_login")
    public boolean isSupportWebLogin() {
        return supportWebLogin;
    }
}
