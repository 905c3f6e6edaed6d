/*
 * Describes a web page to open for verification: the start url, the success redirect url, an
 * optional title, a web view type string and a list of domains allowed to run JavaScript. The
 * constructor stores each value as received. Because the list is declared as ArrayList, Jackson
 * builds that concrete type. The getter returns the same instance, so changes made through it
 * alter this response. The title is the only value marked Nullable.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import via.rider.infra.frontend.response.BaseResponse;

public class WebVerificationResponse extends BaseResponse {

    private String mUrl;
    private String mSuccessRedirectUrl;

    /**
     * The only value annotated Nullable; it is null when the title key is absent.
     */
    @Nullable
    private String mTitle;
    private String mWebViewType;
    /**
     * A concrete ArrayList, not List, so deserialization builds an ArrayList. It is null when
     * java_script_allowed_domains is missing.
     */
    private ArrayList<String> mJavaScriptAllowedDomains;

    @JsonCreator
    public WebVerificationResponse(@JsonProperty("uuid") String requestUUID,
                                   @JsonProperty("url") String url,
                                   @JsonProperty("success_redirect_url") String successRedirectUrl,
                                   @Nullable @JsonProperty("title") String title,
                                   @JsonProperty("webview_type") String webViewType,
                                   @JsonProperty("java_script_allowed_domains") ArrayList<String> javaScriptAllowedDomains) {
        super(requestUUID);

        this.mUrl = url;
        this.mSuccessRedirectUrl = successRedirectUrl;
        this.mTitle = title;
        this.mWebViewType = webViewType;
        this.mJavaScriptAllowedDomains = javaScriptAllowedDomains;

    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it also modify this
     * response.
     */
    @JsonProperty("java_script_allowed_domains")
    public ArrayList<String> getJavaScriptAllowedDomains() {
        return mJavaScriptAllowedDomains;
    }

    @JsonProperty("success_redirect_url")
    public String getSuccessRedirectUrl() {
        return mSuccessRedirectUrl;
    }


    @Nullable
    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }


    @JsonProperty("url")
    public String getUrl() {
        return mUrl;
    }

    /**
     * A plain string, passed through unchecked; nothing here limits it to a fixed set of values.
     */
    @JsonProperty("webview_type")
    public String getWebViewType() {
        return mWebViewType;
    }
}
