/*
 * Holds the settings for an account integration read from JSON: disabled and hidden account field
 * lists, login and redirect URLs, a client key, error text and a response flag. Only the
 * constructor parameters name the keys to read, and the annotated getters name the same keys for
 * writing. The login URL is the one value callers can replace after parsing, through setLoginUrl.
 */
package via.rider.frontend.entity.rider.configurations;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.rider.DisabledAccountFields;

public class Integration implements Serializable {

    /**
     * The fields carry no JSON annotations; their keys appear only on the constructor parameters
     * and the getters.
     */
    private final String webIntegrationType;

    private List<DisabledAccountFields> mDisabledAccountFields;

    private final List<HiddenAccountFields> mHiddenAccountFields;

    private String mRedirectUrl;

    private String webClientKey;

    private String mLoginUrl;

    private String loginErrorMessage;

    /**
     * Read from the "response_mode" key despite the field's name; a missing key gives false.
     */
    private final boolean responseCode;

    private String proxyWebUrlRedirect;

    @JsonCreator
    public Integration(@JsonProperty("disabled_account_fields") List<DisabledAccountFields> disabledAccountFields,
                       @JsonProperty("hidden_account_fields") List<HiddenAccountFields> hiddenAccountFields,
                       @JsonProperty("redirect_url") String redirectUrl,
                       @JsonProperty("login_url") String loginUrl,
                       @JsonProperty("integration_type") String webIntegrationType,
                       @JsonProperty("web_client_key") String webClientKey,
                       @JsonProperty("login_error_message") String loginErrorMessage,
                       @JsonProperty("response_mode") boolean responseCode,
                       @JsonProperty("proxy_web_url_redirect") String proxyWebUrlRedirect) {
        mDisabledAccountFields = disabledAccountFields;
        mHiddenAccountFields = hiddenAccountFields;
        mRedirectUrl = redirectUrl;
        mLoginUrl = loginUrl;
        this.webIntegrationType = webIntegrationType;
        this.webClientKey = webClientKey;
        this.loginErrorMessage = loginErrorMessage;
        this.responseCode = responseCode;
        this.proxyWebUrlRedirect = proxyWebUrlRedirect;
    }

    /**
     * Null when the key was absent; no empty list is substituted.
     */
    @Nullable
    @JsonProperty("disabled_account_fields")
    public List<DisabledAccountFields> getDisabledAccountFields() {
        return mDisabledAccountFields;
    }

    @Nullable
    @JsonProperty("hidden_account_fields")
    public List<HiddenAccountFields> getHiddenAccountFields() {
        return mHiddenAccountFields;
    }

    @JsonProperty("login_error_message")
    public String getLoginErrorMessage() {
        return loginErrorMessage;
    }

    @JsonProperty("login_url")
    public String getLoginUrl() {
        return mLoginUrl;
    }

    @JsonProperty("proxy_web_url_redirect")
    public String getProxyWebUrlRedirect() {
        return proxyWebUrlRedirect;
    }

    @JsonProperty("redirect_url")
    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    @JsonProperty("web_client_key")
    public String getWebClientKey() {
        return webClientKey;
    }

    @JsonProperty("integration_type")
    public String getWebIntegrationType() {
        return webIntegrationType;
    }

    /**
     * Written back under "response_mode", matching the key it was read from.
     */
    @JsonProperty("response_mode")
    public boolean isResponseCode() {
        return responseCode;
    }

    /**
     * Replaces the parsed login URL, and later getLoginUrl calls see the new value.
     */
    public void setLoginUrl(String url) {
        mLoginUrl = url;
    }
}
