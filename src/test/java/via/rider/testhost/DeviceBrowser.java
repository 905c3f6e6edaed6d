package via.rider.testhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The device's web browser, which the host lacks. It opens the page that an app's VIEW intent names
 * (only the server stand-in's pages load here), follows one of the page's links (as the rider taps it,
 * with the form fields typed there), and opens the redirect that the page answers with as a browser
 * does: the system hands the app's deep link to the activity whose intent filter takes it.
 */
public final class DeviceBrowser {
    private DeviceBrowser() {
    }

    /** Follows the link of the page that the browser intent opens; the activity that the redirect reached. */
    public static Activity follow(Intent browser, String link, String formJson) {
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        JsonNode page = StandInServer.call("GET", path(browser.getData().toString()), null);
        JsonNode answer = StandInServer.call("POST", path(page.path(link).asText()), formJson == null ? "{}" : formJson);
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(answer.path("redirect").asText()))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        return AppLauncher.deliver(redirect);
    }

    private static String path(String url) {
        Uri page = Uri.parse(url);
        assertTrue(url + " is not a page of the stand-in", ("localhost".equals(page.getHost()) || "127.0.0.1".equals(page.getHost()))
                && page.getPort() == Uri.parse(StandInServer.BASE).getPort());
        return page.getEncodedPath() + (page.getEncodedQuery() == null ? "" : "?" + page.getEncodedQuery());
    }
}
