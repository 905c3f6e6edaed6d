package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

public class GetSSOLoginUrlResponse extends BaseResponse {

    /**
     * Holds the raw value of "sso_saml_login_url"; it is not parsed or validated here and may be
     * null.
     */
    private final String mUrl;

    /**
     * {@link GetSSOLoginUrlResponse} constructor.
     *
     * @param requestId uniquely identify a request
     * @param url SSO login url
     */
    @JsonCreator
    public GetSSOLoginUrlResponse(
        @JsonProperty("uuid") String requestId,
        @JsonProperty("sso_saml_login_url") String url) {

        super(requestId);
        mUrl = url;
    }

    /**
     * @return SSO login url
     */
    @JsonProperty("sso_saml_login_url")
    public String getUrl() {
        return mUrl;
    }
}
