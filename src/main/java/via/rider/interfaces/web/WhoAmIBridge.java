/*
 * Lets JavaScript in a web view ask for the stored credentials as a JSON string. The credentials
 * are returned only when the page passes the URL allow-list check inherited from WebViewUrlPolicy
 * and credentials are present; otherwise the caller gets an empty JSON object.
 */
package via.rider.interfaces.web;

import android.webkit.JavascriptInterface;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.CredentialsProvider;

public interface WhoAmIBridge extends WebViewUrlPolicy, CredentialsProvider {
    ViaLogger LOGGER = ViaLogger.getLogger(WhoAmIBridge.class);

    @JavascriptInterface
    default String getWhosAsking() {
        LOGGER.debug("JavascriptInterface getWhosAsking start");
        // This stays "{}" when the page is not allowed, no credentials are stored, or
        // serialization fails, so the page always receives a JSON object.
        String resultAsString = "{}";

        // The URL check runs first, so the credentials repository is not read for a page outside
        // the allow list.
        if (isAllowedJavaScriptUrl() && !getCredentialsRepository().getCredentials().equals(Optional.empty())) {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                // The credentials are read a second time here, after the emptiness check.
                resultAsString = objectMapper.writeValueAsString(getCredentialsRepository().getCredentials().get());
                LOGGER.debug("JavascriptInterface getWhosAsking credentials serialized");
            } catch (JsonProcessingException exception) {
                LOGGER.warning("JavascriptInterface getWhosAsking exception", exception);
            }
        }
        return resultAsString;
    }
}
