/*
 * Maps each query parameter name to its first value only, so ?a=1&a=2&b=3 becomes {a=1, b=3};
 * values are Strings stored as Object.
 */
package via.rider.util;

import java.util.HashMap;

import okhttp3.HttpUrl;

public class UrlQueryParser {

    public static HashMap<String, Object> parseQueryParameters(HttpUrl url) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        for (String queryParam : url.queryParameterNames()) {
            String val = url.queryParameterValues(queryParam).get(0);
            paramsMap.put(queryParam, val);
        }
        return paramsMap;
    }
}
