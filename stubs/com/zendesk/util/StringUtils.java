// Stand-in for the Zendesk SDK's utilities (com.zendesk.util, not served by the registry).
package com.zendesk.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null or "" (no characters). */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
