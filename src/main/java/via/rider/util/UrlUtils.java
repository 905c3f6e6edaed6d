/*
 * A string counts as a valid URL when OkHttp's HttpUrl can parse it.
 */
package via.rider.util;

import okhttp3.HttpUrl;

public class UrlUtils {

    public static boolean isValidUrl(String urlString){
        return HttpUrl.parse(urlString) != null;
    }
}
