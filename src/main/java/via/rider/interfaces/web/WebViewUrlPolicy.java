/*
 * Decides whether the web view's current page may use the JavaScript bridge. Implementers supply
 * the page URL and an allow list. isAllowedJavaScriptUrl parses the URL once per entry and matches
 * its host and path prefix against that entry, stopping at the first match.
 */
package via.rider.interfaces.web;

import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import via.rider.infra.utils.ObjectUtils;

public interface WebViewUrlPolicy {

    String getUpdatedWebViewUrl();

    ArrayList<String> getAllowedJavaScriptUrlList();

    /**
     * Both sides are lowercased with Locale.US, so the comparison does not change with the
     * device's language settings.
     */
    private static Boolean startsWithIgnoreCase(String containingString, String containedString) {
        return containingString.toLowerCase(Locale.US).startsWith(containedString.toLowerCase(Locale.US));
    }

    private static Boolean matchesAllowedUrl(URL url, String allowedUrl) {
        // The text before the first slash is the host and the rest is the path prefix; an entry
        // with no slash leaves the prefix empty, so any path on that host matches.
        int slashIndex = allowedUrl.indexOf('/');
        String allowedHost = slashIndex < 0 ? allowedUrl : allowedUrl.substring(0, slashIndex);
        String allowedPath = slashIndex < 0 ? "" : allowedUrl.substring(slashIndex);
        return url.getHost().equalsIgnoreCase(allowedHost) && startsWithIgnoreCase(url.getPath(), allowedPath);
    }

    @Nullable
    default boolean isAllowedJavaScriptUrl() {
        ArrayList<String> allowedUrlList = getAllowedJavaScriptUrlList();
        // A null or empty allow list rejects every page.
        if (allowedUrlList == null || allowedUrlList.isEmpty()) {
            return false;
        }

        boolean result = false;
        for (String currentAllowedUrl : allowedUrlList) {
            try {
                // A URL that cannot be parsed ends the loop at once and the method returns false.
                URL url = new URL(getUpdatedWebViewUrl().toLowerCase(Locale.US));
                Boolean isContainedInUrl = ObjectUtils.resolveOrElse(() -> matchesAllowedUrl(url, currentAllowedUrl), false);
                if (isContainedInUrl) {
                    result = true;
                    break;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                result = false;
                break;
            }
        }
        return result;
    }
}
